/*
 * Empty interface with no members; it declares nothing to implement.
 */
package com.velmevan.proxypass.ui.main.fragments;

public interface FragmentMarkerM {
}
