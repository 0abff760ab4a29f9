/*
 * Pre-draw hook with no state; whether drawing proceeds is decided entirely by
 * PreDrawHandler.handlePreDraw.
 */
package app.dispatch2;

import android.view.ViewTreeObserver;

import yads.PreDrawHandler;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   @Override
   public final boolean onPreDraw() {
      boolean proceed = PreDrawHandler.handlePreDraw();
      return proceed;
   }
}
