package com.velmevan.proxypass.ui.main.fragments;

/**
 * Implemented by the fragment component to inject ServersFragment.
 */
public interface ServersEntryPoint {
}
