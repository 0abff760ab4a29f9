package com.velmevan.proxypass.data.remote.adapters;

/**
 * Declares no fields or methods, so instances carry no state or behaviour.
 */
public final class BooleanTypeAdapter {
}
