/*
 * Builds once, during class initialization, a table from VPNState.State ordinals to fixed case
 * numbers 1 to 15 for a switch on the state. Any state not listed keeps 0, which no case matches.
 * Each entry sits in its own try, so a constant that is missing at run time (NoSuchFieldError)
 * leaves only that slot at 0 while the others are still filled.
 */
package com.velmevan.proxypass.ui.main.fragments;

import com.brilelin.ovpn.core.VPNState;

/**
 * Maps VPNState.State ordinals to switch case indices.
 */
public abstract class VpnStateSwitchMap {
    /**
     * Indexed by state.ordinal(); the result is the case number, with 0 meaning no case.
     */
    public static final int[] $SwitchMap$com$brilelin$ovpn$core$VPNState$State;

    static {
        // Sized from values().length, so every ordinal of the current enum is a valid index.
        int[] map = new int[VPNState.State.values().length];
        try {
            // For example, VPN_PERMISSION_REJECTED maps to case 1 at whatever ordinal it has.
            map[VPNState.State.VPN_PERMISSION_REJECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.ACQUIRING_SERVER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_STARTING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_RESOLVE_REMOTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_WAIT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_REMOTE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_GET_CONFIG.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_ASSIGN_IP.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.REQUESTING_VPN_PERMISSION.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.DISCONNECTED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.RECONNECTING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.PAUSED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTED_WITH_TIME_LEFT.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.USER_VPN_AUTHENTICATION.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        // Published only after every entry has been tried.
        $SwitchMap$com$brilelin$ovpn$core$VPNState$State = map;
    }
}
