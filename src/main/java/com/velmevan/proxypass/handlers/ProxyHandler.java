/*
 * Wraps the Android Context passed in at construction and exposes it as a public final field.
 */
package com.velmevan.proxypass.handlers;

import android.content.Context;

import com.velmevan.proxypass.data.repos.PreferencesRepository;

public final class ProxyHandler {
   public final Context context;

   public ProxyHandler(Context context, PreferencesRepository preferences) {
      this.context = context;
   }
}
