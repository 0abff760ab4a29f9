/*
 * Serves an in-memory ByteBuffer to Cronet as a request body. getLength reports the buffer's
 * limit. Each read copies as much as fits into Cronet's buffer and advances the source position,
 * and rewind moves the position back to 0 so the body can be sent again.
 */
package cronet.upload;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;

public final class ByteBufferUploadProvider extends UploadDataProvider {
   public final ByteBuffer buffer;

   public ByteBufferUploadProvider(final ByteBuffer buffer) {
      this.buffer = buffer;
   }

   /**
    * The limit counts bytes from index 0, which matches rewind resetting the position to 0.
    */
   public long getLength() {
      return (long)this.buffer.limit();
   }

   public void read(final UploadDataSink uploadDataSink, final ByteBuffer bodyBuffer) {
      if (!bodyBuffer.hasRemaining()) {
         throw new IllegalStateException("Cronet passed a buffer with no bytes remaining");
      } else {
         if (bodyBuffer.remaining() >= this.buffer.remaining()) {
            bodyBuffer.put(this.buffer);
         } else {
            // Cronet's buffer has less room than is left, so the limit is narrowed to exactly that
            // room. Example: position 10 and 4 bytes of room give limit 14, so 4 bytes are copied,
            // the position ends at 14, and the old limit is restored.
            int originalLimit = this.buffer.limit();
            int originalPosition = this.buffer.position();
            // Called through Buffer so the call links on runtimes without the covariant ByteBuffer overrides
            ((Buffer) this.buffer).limit(originalPosition + bodyBuffer.remaining());
            bodyBuffer.put(this.buffer);
            ((Buffer) this.buffer).limit(originalLimit);
         }

         // false because the total length is already known from getLength.
         uploadDataSink.onReadSucceeded(false);
      }
   }

   public void rewind(final UploadDataSink uploadDataSink) {
      ((Buffer) this.buffer).position(0);
      uploadDataSink.onRewindSucceeded();
   }
}
