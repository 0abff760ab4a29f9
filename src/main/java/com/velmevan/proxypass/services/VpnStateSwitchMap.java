/*
 * Maps each VPNState.State ordinal to the case number from 1 to 22 that a switch over the VPN
 * state branches on. The static initializer fills the array once and then publishes it through the
 * final field. Code switching on a state indexes it with state.ordinal() and jumps on the number
 * found. Any ordinal left unassigned stays 0, which matches no case and so takes the default
 * branch.
 */
package com.velmevan.proxypass.services;

import com.brilelin.ovpn.core.VPNState;

public abstract class VpnStateSwitchMap {

    // Maps each VPN state to its case index in a switch statement.
    public static final int[] $SwitchMap$com$brilelin$ovpn$core$VPNState$State;

    static {
        // The array is sized from the enum itself, so every ordinal of the loaded enum is a valid
        // index, including any constant not listed below.
        int[] map = new int[VPNState.State.values().length];
        try {
            // Each store sits in its own try. If the loaded enum lacks this constant, the
            // NoSuchFieldError is swallowed and only this entry is lost, leaving it 0, while the
            // remaining states are still mapped.
            map[VPNState.State.VPN_PERMISSION_REJECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.NO_SERVERS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.NOT_FREE_SERVER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.NO_DEFAULT_SERVER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.PROFILE_PARSE_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECT_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.AUTH_FAILED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // Example: DISCONNECTED is numbered 8 here, so a switch over DISCONNECTED reads
            // map[DISCONNECTED.ordinal()], gets 8, and runs the eighth case.
            map[VPNState.State.DISCONNECTED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.REQUESTING_VPN_PERMISSION.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.ACQUIRING_SERVER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.USER_VPN_AUTHENTICATION.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_STARTING.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_WAIT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_RESOLVE_REMOTE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_REMOTE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_GET_CONFIG.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_ASSIGN_IP.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CHANGING_SERVER.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.RECONNECTING.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTED.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTED_WITH_TIME_LEFT.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.PAUSED.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        // The static field is set only after every entry has been written, so the whole table is
        // complete when the class finishes initializing.
        $SwitchMap$com$brilelin$ovpn$core$VPNState$State = map;
    }
}
