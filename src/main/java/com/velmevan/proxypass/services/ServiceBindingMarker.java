/*
 * Marker interface for service binding; it declares no members at all.
 */
package com.velmevan.proxypass.services;

public interface ServiceBindingMarker {
}
