/*
 * A stateless class that implements many callback interfaces. The int kind given at construction
 * picks, inside each interface method, which helper receives the call. A kind number means
 * something only for the method that reads it, so the same number can stand for different things
 * in accept, apply or fromBundle. The matches, onApplyWindowInsets and release methods ignore
 * kind. apply with kind 23 builds a second instance with kind 25 to map elements.
 */
package app.dispatch2;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import analytics.AnalyticsObserver;

import data.ValueHolder;

import decode.DecoderHolder;

import hooks.ActionHook;

import layout.LayoutCallback;

import observe.LiveDataObserver;

import select.ItemSelector;

import source.PeriodSource;
import source.SourceEntry;

import yads.AdtsExtractors;
import yads.AnalyticsEventCollector;
import yads.BundleCreator;
import yads.BundleRestorable;
import yads.CodecInfo;
import yads.CodecRanking;
import yads.ContainerExtractor;
import yads.DrmEventDispatcher;
import yads.DrmSessionEvents;
import yads.ExtractorFactory;
import yads.HeaderCheck;
import yads.HeaderMatcher;
import yads.Id3FrameFilter;
import yads.InsetsApplier;
import yads.ItemConsumer;
import yads.ItemTransformer;
import yads.ListenerEvent;
import yads.MediaItemSpec;
import yads.MediaMetadataSpec;
import yads.Mp3Extractors;
import yads.OggExtractors;
import yads.PlaybackErrorSpec;
import yads.ReleaseCallback;
import yads.ScoreProvider;
import yads.TimeSource;
import yads.ValueFunction;
import yads.VideoListener;
import yads.VideoListenerCalls;
import yads.VideoSizeSpec;

public final class MultiDispatcher implements BundleCreator, ExtractorFactory, ReleaseCallback, ItemConsumer, HeaderMatcher, OnApplyWindowInsetsListener, ScoreProvider, ListenerEvent, Id3FrameFilter, ValueFunction, ItemTransformer, ActionHook, Function, LayoutCallback, LiveDataObserver, ItemSelector {
   public final int kind;

   public MultiDispatcher(int kind) {
      this.kind = kind;
   }

   /**
    * Kinds 15 to 18 expect a DrmEventDispatcher and fire a DRM notification on it; every other
    * kind expects a SourceEntry.
    */
   @Override
   public final void accept(Object item) {
      DrmEventDispatcher dispatcher;
      switch(this.kind) {
      case 15:
         dispatcher = (DrmEventDispatcher)item;
         int state = 3;
         DrmSessionEvents.notifyAcquired(state, dispatcher);
         break;
      case 16:
         dispatcher = (DrmEventDispatcher)item;
         dispatcher.keysLoaded();
         break;
      case 17:
         dispatcher = (DrmEventDispatcher)item;
         dispatcher.keysRemoved();
         break;
      case 18:
         dispatcher = (DrmEventDispatcher)item;
         dispatcher.keysRestored();
         break;
      default:
         // only fails fast when the entry has no source
         ((SourceEntry)item).source.getClass();
      }

   }

   /**
    * Every kind gives the same result here: the five ints go straight to
    * HeaderCheck.isValidFrameHeader.
    */
   @Override
   public final boolean matches(int first, int second, int third, int fourth, int fifth) {
      boolean matched = HeaderCheck.isValidFrameHeader(first, second, third, fourth, fifth);
      return matched;
   }

   @Override
   public final int getScore(Object codec) {
      int score;
      // Kind 9 ranks a codec with the preferred score and all other kinds with the fallback score.
      // The argument must be a CodecInfo.
      switch(this.kind) {
      case 9:
         score = CodecRanking.preferredScore((CodecInfo)codec);
         break;
      default:
         score = CodecRanking.fallbackScore((CodecInfo)codec);
      }

      return score;
   }

   /**
    * Kind is not read; the view and insets go to InsetsApplier.applyInsets, and its result is
    * returned.
    */
   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      return InsetsApplier.applyInsets(view, insets);
   }

   @Override
   public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
      boolean commentFrame;
      boolean accepted;
      // Kind 21 rejects every frame; other kinds test the four id bytes against the version.
      switch(this.kind) {
      case 21:
         accepted = false;
         break;
      default:
         // 'C','O','M','M' frames, or 'M','L','L','T' frames
         if (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2)) {
            commentFrame = true;
         } else {
            commentFrame = false;
         }

         // For major version 2 the fourth byte is not checked for either id, so C,O,M followed by
         // any byte is accepted. For other versions all four bytes must match. For example,
         // version 3 with C,O,M,X gives commentFrame false; then id0 is not 77, so the frame is
         // rejected.
         if (!commentFrame && (id0 != 77 || id1 != 76 || id2 != 76 || id3 != 84 && majorVersion != 2)) {
            accepted = false;
         } else {
            accepted = true;
         }
      }

      return accepted;
   }

   @Override
   public final Object apply(Object input) {
      Object result;
      // Kind 3 wraps a TimeSource in a new AnalyticsEventCollector, and 22 returns the simple
      // class name of a holder's decoder. Kind 23 lists track groups. Any other kind, including
      // 25, unwraps a ValueHolder's value.
      switch(this.kind) {
      case 3:
         result = new AnalyticsEventCollector((TimeSource)input);
         break;
      case 22:
         result = ((DecoderHolder)input).getDecoder().getClass().getSimpleName();
         break;
      case 23:
         // Iterables.transform returns a lazy view, and copyOf reads it once into an immutable
         // list. The nested instance with kind 25 takes the default branch, so each track group is
         // replaced by its value field; this requires every element to be a ValueHolder.
         result = ImmutableList.copyOf(Iterables.transform(((PeriodSource)input).getTrackGroups().trackGroups, new MultiDispatcher(25)));
         break;
      default:
         result = ((ValueHolder)input).value;
      }

      return result;
   }

   @Override
   public final BundleRestorable fromBundle(Bundle bundle) {
      BundleRestorable restored;
      // Kinds 0 and 4 leave the labeled block and return at the end, and kind 8 returns at once
      // with the same outcome. All other kinds restore a playback error.
      label25: {
         switch(this.kind) {
         case 0:
            restored = VideoSizeSpec.fromBundle(bundle);
            break label25;
         case 4:
            restored = MediaItemSpec.fromBundle(bundle);
            break label25;
         case 8:
            restored = MediaMetadataSpec.fromBundle(bundle);
            return restored;
         default:
            restored = PlaybackErrorSpec.fromBundle(bundle);
         }
      }

      return restored;
   }

   @Override
   public final void invoke(Object listener) {
      VideoListener videoListener;
      // Kind 11 tells a VideoListener that the first frame was rendered, and kind 20 passes the
      // listener to VideoListenerCalls for a size change. Kinds 27, 28 and all others only cast
      // the listener to AnalyticsObserver and call getClass. The only visible effect is an
      // exception for a listener of the wrong type or a null listener.
      switch(this.kind) {
      case 11:
         videoListener = (VideoListener)listener;
         videoListener.onRenderedFirstFrame();
         break;
      case 20:
         videoListener = (VideoListener)listener;
         VideoListenerCalls.notifyVideoSizeChanged(videoListener);
         break;
      case 27:
         ((AnalyticsObserver)listener).getClass();
         break;
      case 28:
         ((AnalyticsObserver)listener).getClass();
         break;
      default:
         ((AnalyticsObserver)listener).getClass();
      }

   }

   /**
    * Kind is not read; every call runs the same static routine on ReleaseCallback.
    */
   @Override
   public final void release() {
      ReleaseCallback._lambda$static$0();
   }

   @Override
   public final ContainerExtractor[] createExtractors() {
      ContainerExtractor[] extractors;
      // Kind 1 gives ADTS extractors, 5 gives MP3 extractors, and every other kind gives Ogg
      // extractors.
      switch(this.kind) {
      case 1:
         extractors = AdtsExtractors.create();
         break;
      case 5:
         extractors = Mp3Extractors.create();
         break;
      default:
         extractors = OggExtractors.create();
      }

      return extractors;
   }
}
