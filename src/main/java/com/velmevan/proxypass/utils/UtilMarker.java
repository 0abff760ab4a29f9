/*
 * Empty interface; inject casts the generated component to it.
 */
package com.velmevan.proxypass.utils;

public interface UtilMarker {}
