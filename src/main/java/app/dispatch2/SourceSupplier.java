package app.dispatch2;

import yads.InstanceSupplier;
import yads.PlayerComponents;
import yads.RenderersSource;

/**
 * Supplies either renderers or a renderers factory built from a stored RenderersSource. Each get
 * call runs the PlayerComponents method again, since this class keeps no result.
 */
public final class SourceSupplier implements InstanceSupplier {
   public final RenderersSource source;
   public final int kind;

   public SourceSupplier(RenderersSource source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Object get() {
      Object instance;
      // Kind 0 yields the renderers themselves; any other value yields the renderers factory.
      switch(this.kind) {
      case 0:
         instance = PlayerComponents.provideRenderers(this.source);
         break;
      default:
         instance = PlayerComponents.provideRenderersFactory(this.source);
      }

      return instance;
   }
}
