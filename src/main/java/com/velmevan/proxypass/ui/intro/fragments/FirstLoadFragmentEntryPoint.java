/*
 * Empty marker type that the first-load fragment's component is cast to when it attaches.
 */
package com.velmevan.proxypass.ui.intro.fragments;

public interface FirstLoadFragmentEntryPoint {
}
