/*
 * Creates one of five player components from a stored Context when get is called. The kind set at
 * construction decides which PlayerComponents factory method runs. This class keeps no result, so
 * each get call invokes the factory again.
 */
package app.dispatch2;

import android.content.Context;

import yads.InstanceSupplier;
import yads.PlayerComponents;

public final class ContextSupplier implements InstanceSupplier {
   public final Context context;
   public final int kind;

   public ContextSupplier(Context context, int kind) {
      this.kind = kind;
      this.context = context;
   }

   @Override
   public final Object get() {
      Object instance;
      // Kind 0 gives a renderers factory, 1 a media source factory, 2 a track selector and 3 a
      // bandwidth meter. Any other kind yields a load control.
      switch(this.kind) {
      case 0:
         instance = PlayerComponents.createRenderersFactory(this.context);
         break;
      case 1:
         instance = PlayerComponents.createMediaSourceFactory(this.context);
         break;
      case 2:
         instance = PlayerComponents.createTrackSelector(this.context);
         break;
      case 3:
         instance = PlayerComponents.createBandwidthMeter(this.context);
         break;
      default:
         instance = PlayerComponents.createLoadControl(this.context);
      }

      return instance;
   }
}
