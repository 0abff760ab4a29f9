package com.velmevan.proxypass.ui.main.fragments;

/**
 * Has no members, so any class can implement it as is.
 */
public interface ServersEntryPointMarker {
}
