/*
 * Loading the class builds a SecureRandom without keeping it; DEFAULT_FLAGS is zero.
 */
package com.velmevan.proxypass.utils;

import java.security.SecureRandom;

public abstract class SecureRandomHolder {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        new SecureRandom();
    }
}
