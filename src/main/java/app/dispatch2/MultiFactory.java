/*
 * Like MultiDispatcher, one class implements several factory and callback interfaces. The kind
 * chosen at construction picks the branch in createExtractors, fromBundle, onApplyWindowInsets and
 * getConstructor. accept, matches, apply, execute and onIterationDone ignore kind and each forward
 * to one fixed helper. Kind numbers overlap across methods: 12 restores a percent rating in
 * fromBundle but gives Matroska extractors in createExtractors.
 */
package app.dispatch2;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import yads.Ac4Extractors;
import yads.AmrExtractors;
import yads.AnalyticsEventCollector;
import yads.AnalyticsEventListener;
import yads.AudioAttributesSpec;
import yads.BundleCreator;
import yads.BundleRestorable;
import yads.ConstructorSupplier;
import yads.ContainerExtractor;
import yads.DeferredAction;
import yads.DeviceInfoSpec;
import yads.EventFlagSet;
import yads.ExtensionConstructors;
import yads.ExtractorFactory;
import yads.FlvExtractors;
import yads.FormatSample;
import yads.FormatSupport;
import yads.HeaderMatcher;
import yads.HeartRatingSpec;
import yads.InsetsHandlers;
import yads.ItemConsumer;
import yads.ItemTransformer;
import yads.IterationDoneEvent;
import yads.MatroskaExtractors;
import yads.MpegAudioSupport;
import yads.PercentRatingSpec;
import yads.PlaybackParametersSpec;
import yads.PsExtractors;
import yads.QueueProcessor;
import yads.QueuedItem;
import yads.StarRatingSpec;
import yads.StaticResetter;
import yads.ThumbRatingSpec;
import yads.TrackGroupArraySpec;
import yads.TrackGroupSpec;
import yads.TrackOverrideSpec;
import yads.TracksSpec;
import yads.TsExtractors;
import yads.WavExtractors;

public final class MultiFactory implements OnApplyWindowInsetsListener, ExtractorFactory, BundleCreator, HeaderMatcher, IterationDoneEvent, ItemConsumer, ItemTransformer, ConstructorSupplier, DeferredAction {
   public final int kind;

   public MultiFactory(int kind) {
      this.kind = kind;
   }

   /**
    * Every kind hands the item to QueueProcessor.process; the item must be a QueuedItem or the
    * cast fails.
    */
   @Override
   public final void accept(Object item) {
      QueueProcessor.process((QueuedItem)item);
   }

   /**
    * Kind is not read; MpegAudioSupport.isSyncWord checks the five ints.
    */
   @Override
   public final boolean matches(int first, int second, int third, int fourth, int fifth) {
      boolean matched = MpegAudioSupport.isSyncWord(first, second, third, fourth, fifth);
      return matched;
   }

   /**
    * Kind is not read; the input must be a FormatSample, and FormatSupport describes it.
    */
   @Override
   public final Object apply(Object input) {
      return FormatSupport.describe((FormatSample)input);
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      WindowInsetsCompat result;
      // Kind 0 applies system bar insets, 1 IME insets, and any other kind the display cutout. The
      // chosen helper's return value becomes the result.
      switch(this.kind) {
      case 0:
         result = InsetsHandlers.applySystemBarInsets(view, insets);
         break;
      case 1:
         result = InsetsHandlers.applyImeInsets(view, insets);
         break;
      default:
         result = InsetsHandlers.applyDisplayCutoutInsets(view, insets);
      }

      return result;
   }

   @Override
   public final BundleRestorable fromBundle(Bundle bundle) {
      Object restored;
      // Ten listed kinds each map to one spec's fromBundle, and any unlisted kind, such as 0 or 5,
      // restores playback parameters. The result is held as an Object and cast at the return, so
      // each helper must return a BundleRestorable.
      switch(this.kind) {
      case 4:
         restored = AudioAttributesSpec.fromBundle(bundle);
         break;
      case 6:
         restored = TrackGroupSpec.fromBundle(bundle);
         break;
      case 9:
         restored = TrackGroupArraySpec.fromBundle(bundle);
         break;
      case 12:
         restored = PercentRatingSpec.fromBundle(bundle);
         break;
      case 13:
         restored = StarRatingSpec.fromBundle(bundle);
         break;
      case 20:
         restored = HeartRatingSpec.fromBundle(bundle);
         break;
      case 21:
         restored = ThumbRatingSpec.fromBundle(bundle);
         break;
      case 22:
         restored = TracksSpec.fromBundle(bundle);
         break;
      case 23:
         restored = DeviceInfoSpec.fromBundle(bundle);
         break;
      case 26:
         restored = TrackOverrideSpec.fromBundle(bundle);
         break;
      default:
         restored = PlaybackParametersSpec.fromBundle(bundle);
      }

      return (BundleRestorable)restored;
   }

   /**
    * Kind is not read; execute always calls StaticResetter.reset.
    */
   @Override
   public final void execute() {
      StaticResetter.reset();
   }

   @Override
   public final Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      Constructor constructor;
      // Kind 24 loads the primary constructor and all other kinds the secondary one. Reflection
      // failures are not caught here and surface as the declared checked exceptions.
      switch(this.kind) {
      case 24:
         constructor = ExtensionConstructors.loadPrimaryConstructor();
         break;
      default:
         constructor = ExtensionConstructors.loadSecondaryConstructor();
      }

      return constructor;
   }

   /**
    * Kind is not read; the listener is cast to AnalyticsEventListener and reported together with
    * the flag set.
    */
   @Override
   public final void onIterationDone(Object listener, EventFlagSet flags) {
      AnalyticsEventCollector.reportEvents((AnalyticsEventListener)listener, flags);
   }

   @Override
   public final ContainerExtractor[] createExtractors() {
      ContainerExtractor[] extractors;
      // Cases 11 to 15 and 19 share the default label, so they and every unlisted kind get
      // Matroska extractors. Putting default in the middle does not affect 16, 17 and 18, which
      // still match their own cases. For example, kind 12 and kind 99 both return Matroska, while
      // kind 17 returns TS.
      switch(this.kind) {
      case 3:
         extractors = Ac4Extractors.create();
         break;
      case 5:
         extractors = FlvExtractors.create();
         break;
      case 7:
         extractors = WavExtractors.create();
         break;
      case 8:
         extractors = AmrExtractors.create();
         break;
      case 10:
         extractors = MpegAudioSupport.createExtractors();
         break;
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 19:
      default:
         extractors = MatroskaExtractors.create();
         break;
      case 16:
         extractors = FormatSupport.createExtractors();
         break;
      case 17:
         extractors = TsExtractors.create();
         break;
      case 18:
         extractors = PsExtractors.create();
      }

      return extractors;
   }
}
