/*
 * Maps each VPNState.State ordinal to the case number from 1 to 22 used by a second switch over
 * the VPN state, whose cases come in a different order. The numbering differs from
 * VpnStateSwitchMap: CONNECTED is 9 here but 20 there, and NO_DEFAULT_SERVER is 1 here but 4
 * there. A table must therefore only be used with the switch it was numbered for. Unassigned
 * ordinals stay 0 and fall to the default branch.
 */
package com.velmevan.proxypass.services;

import com.brilelin.ovpn.core.VPNState;

public abstract class VpnStateSwitchMapAlt {

    // Maps each VPN state to its case index in a switch statement.
    public static final int[] $SwitchMap$com$brilelin$ovpn$core$VPNState$State;

    static {
        // Sized by the loaded enum's length, so any ordinal, listed or not, indexes safely and
        // defaults to 0.
        int[] map = new int[VPNState.State.values().length];
        try {
            // A missing constant raises NoSuchFieldError, which is caught per entry, so one absent
            // state leaves just its own slot at 0 and does not stop the other twenty-one from
            // being mapped.
            map[VPNState.State.NO_DEFAULT_SERVER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.NO_SERVERS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.NOT_FREE_SERVER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.AUTH_FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.PROFILE_PARSE_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECT_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CHANGING_SERVER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.DISCONNECTED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // Example: a state of CONNECTED reads map[CONNECTED.ordinal()], finds 9, and runs the
            // ninth case of this switch.
            map[VPNState.State.CONNECTED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.VPN_PERMISSION_REJECTED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.REQUESTING_VPN_PERMISSION.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.ACQUIRING_SERVER.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTED_WITH_TIME_LEFT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.RECONNECTING.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.USER_VPN_AUTHENTICATION.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_STARTING.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_RESOLVE_REMOTE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_WAIT.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_REMOTE.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_GET_CONFIG.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.CONNECTING_ASSIGN_IP.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            map[VPNState.State.PAUSED.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        // The table is published only once all entries are written.
        $SwitchMap$com$brilelin$ovpn$core$VPNState$State = map;
    }
}
