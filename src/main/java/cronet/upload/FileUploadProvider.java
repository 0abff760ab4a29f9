/*
 * Streams a file to Cronet as a request body. The channel opens lazily through ChannelOpener on
 * the first call to getLength, read or rewind, and getChannel guards this with a volatile field
 * and a lock. close only closes a channel that was actually opened.
 */
package cronet.upload;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;

public final class FileUploadProvider extends UploadDataProvider {
   public final ChannelOpener channelOpener;
   public volatile FileChannel channel;
   public final Object lock = new Object();

   public FileUploadProvider(final ChannelOpener channelOpener) {
      this.channelOpener = channelOpener;
   }

   public long getLength() throws IOException {
      return this.getChannel().size();
   }

   public void read(final UploadDataSink uploadDataSink,
      final ByteBuffer bodyBuffer) throws IOException {
      if (!bodyBuffer.hasRemaining()) {
         throw new IllegalStateException("Cronet passed a buffer with no bytes remaining");
      } else {
         FileChannel fileChannel = this.getChannel();
         int bytesRead = 0;
         // Keep reading until at least one byte arrives or the end of the file is reached
         while(bytesRead == 0) {
            // A FileChannel read may return 0 bytes, so the loop retries. -1 means end of file and
            // stops it.
            bytesRead = fileChannel.read(bodyBuffer);
            if (bytesRead == -1) {
               break;
            }
         }

         // Success is reported even when the end of file was reached with no bytes copied.
         uploadDataSink.onReadSucceeded(false);
      }
   }

   public void rewind(final UploadDataSink uploadDataSink) throws IOException {
      this.getChannel().position(0L);
      uploadDataSink.onRewindSucceeded();
   }

   public void close() throws IOException {
      FileChannel currentChannel = this.channel;
      // If nothing opened the channel, nothing is closed. The field keeps its value after closing.
      if (currentChannel != null) {
         currentChannel.close();
      }
   }

   public final FileChannel getChannel() throws IOException {
      if (this.channel == null) {
         Object monitor = this.lock;
         synchronized(monitor) {
            // Checked again under the lock so that two threads racing past the first check open
            // the file only once.
            if (this.channel == null) {
               this.channel = this.channelOpener.open();
            }
         }
      }

      return this.channel;
   }
}
