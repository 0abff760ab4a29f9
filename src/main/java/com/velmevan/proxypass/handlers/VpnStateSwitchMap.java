/*
 * Builds a lookup table from VPNState.State ordinals to case numbers 1 to 22 once, during class
 * initialisation, so code that switches on a state can index this array by ordinal and branch on a
 * stable integer. Each entry is set in its own guarded block, and the finished array is published
 * through a public static field.
 */
package com.velmevan.proxypass.handlers;

import com.brilelin.ovpn.core.VPNState;

// Maps each VPN state ordinal to the case index used by switches over the state.
public abstract class VpnStateSwitchMap {
   /**
    * Indexed by State.ordinal(); an entry of 0 matches none of the cases 1 to 22, so a switch on
    * it falls to its default branch.
    */
   public static final int[] $SwitchMap$com$brilelin$ovpn$core$VPNState$State;

   static {
      // Sized from values() at run time, so every ordinal of the enum actually loaded is in range,
      // even if that enum has more or fewer constants than are listed here.
      int[] map = new int[VPNState.State.values().length];
      // If the loaded enum lacks a constant, naming it throws NoSuchFieldError; catching the error
      // skips only that entry, which stays 0, and the remaining states are still mapped.
      try {
         // For example, if REQUESTING_VPN_PERMISSION has ordinal 3, then map[3] becomes 1.
         map[VPNState.State.REQUESTING_VPN_PERMISSION.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.ACQUIRING_SERVER.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.CHANGING_SERVER.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.USER_VPN_AUTHENTICATION.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.CONNECTING_STARTING.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.CONNECTING_RESOLVE_REMOTE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.CONNECTING_REMOTE.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.CONNECTING_WAIT.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.CONNECTING_GET_CONFIG.ordinal()] = 9;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.CONNECTING_ASSIGN_IP.ordinal()] = 10;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.RECONNECTING.ordinal()] = 11;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.CONNECTED.ordinal()] = 12;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.CONNECTED_WITH_TIME_LEFT.ordinal()] = 13;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.PAUSED.ordinal()] = 14;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.VPN_PERMISSION_REJECTED.ordinal()] = 15;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.NO_SERVERS.ordinal()] = 16;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.NO_DEFAULT_SERVER.ordinal()] = 17;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.PROFILE_PARSE_ERROR.ordinal()] = 18;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.CONNECT_ERROR.ordinal()] = 19;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.AUTH_FAILED.ordinal()] = 20;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.NOT_FREE_SERVER.ordinal()] = 21;
      } catch (NoSuchFieldError e) {}
      try {
         map[VPNState.State.DISCONNECTED.ordinal()] = 22;
      } catch (NoSuchFieldError e) {}
      // The field is assigned only after every entry has been filled, so it never holds a partly
      // built table.
      $SwitchMap$com$brilelin$ovpn$core$VPNState$State = map;
   }
}
