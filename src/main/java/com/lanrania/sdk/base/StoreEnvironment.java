/*
 * Classifies where the app was installed from as one of the StoreType int codes. getStoreType
 * checks the developer switch first (the static devMode flag or the onestore:dev_option meta-data)
 * and only then asks for the installer package name, matching it against the TrustedStores lists
 * and then the vending package.
 */
package com.lanrania.sdk.base;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import store.StoreConfig;
import store.TrustedStores;

/**
 * This class find where this user is installed from.
 *
 */
public final class StoreEnvironment {

  /**
   * SOURCE retention drops the annotation at compile time, so callers see plain ints and nothing
   * checks that a value is one of these four.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface StoreType {
    int UNKNOWN = 0;
    int ONESTORE = 1;
    int VENDING = 2;
    int ETC = 3;
  }

  private static boolean isVendingPackage(String pkgName) {
    return "com.android.vending".equals(pkgName);
  }

  // check for developer mode
  private static boolean isOneStoreInstall(StoreConfig storeConfig) {
    return StoreConfig.devMode
        || !((String) Utils.getMetaData(storeConfig.context, storeConfig.context.getPackageName(),
        "onestore:dev_option", "unknown")).equals("unknown");
  }

  /**
   * Returns the field that indicates this user is installed from.
   */
  public static int getStoreType(Context context) {
    int storeType;
    StoreConfig storeConfig = StoreConfig.getInstance(context);


    if (isOneStoreInstall(storeConfig)) {
      Logger.v("StoreEnvironment", "Installed from ONE Store");
      return StoreType.ONESTORE;
    }

    String installerPkgName = Utils.getInstallerPackageName(context);

    Logger.v("StoreEnvironment", "Installer package name: " + installerPkgName);

    if (installerPkgName == null) {
      return StoreType.UNKNOWN;
    } else if (TrustedStores.packageNames.contains(installerPkgName)
        || TrustedStores.packageUris.containsValue(installerPkgName)) {
      Logger.v("StoreEnvironment", "Installed from trusted store");
      storeType = StoreType.ONESTORE;
    } else if (isVendingPackage(installerPkgName)) {
      storeType = StoreType.VENDING;
    } else {
      storeType = StoreType.ETC;
    }

    return storeType;
  }
}
