/*
 * Bridges MediaCodec's frame-rendered callback to a codec adapter. It passes along a stored
 * FrameRenderCallback plus the codec, the presentation time in microseconds and the system nano
 * time, all unchanged.
 */
package app.dispatch2;

import android.media.MediaCodec;

import yads.AsyncCodecAdapter;
import yads.CodecAdapter;
import yads.FrameRenderCallback;
import yads.SyncCodecAdapter;

public final class FrameRenderedListener implements MediaCodec.OnFrameRenderedListener {
   public final CodecAdapter adapter;
   public final FrameRenderCallback callback;
   public final int kind;

   public FrameRenderedListener(CodecAdapter adapter, FrameRenderCallback callback, int kind) {
      this.kind = kind;
      this.adapter = adapter;
      this.callback = callback;
   }

   @Override
   public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
      // The kind must agree with the adapter's concrete type: 0 needs a SyncCodecAdapter and any
      // other value an AsyncCodecAdapter. If they do not match, the cast throws ClassCastException
      // when the first frame is rendered.
      switch(this.kind) {
      case 0:
         SyncCodecAdapter syncAdapter = (SyncCodecAdapter)this.adapter;
         FrameRenderCallback syncCallback = this.callback;
         syncAdapter.handleFrameRendered(syncCallback, codec, presentationTimeUs, nanoTime);
         break;
      default:
         AsyncCodecAdapter asyncAdapter = (AsyncCodecAdapter)this.adapter;
         FrameRenderCallback asyncCallback = this.callback;
         asyncAdapter.handleFrameRendered(asyncCallback, codec, presentationTimeUs, nanoTime);
      }

   }
}
