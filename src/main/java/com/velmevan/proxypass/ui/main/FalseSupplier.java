/*
 * Stateless callback whose invoke always yields Boolean.FALSE, shared through the single INSTANCE.
 */
package com.velmevan.proxypass.ui.main;

import functions.VoidCallback;

public final class FalseSupplier implements VoidCallback {
  public static final FalseSupplier INSTANCE = new FalseSupplier();

  @Override
  public final Object invoke() {
    return Boolean.FALSE;
  }
}
