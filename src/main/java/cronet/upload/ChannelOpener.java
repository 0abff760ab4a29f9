/*
 * Opens a FileChannel on demand, so FileUploadProvider can delay opening the file until first use.
 */
package cronet.upload;

import java.io.IOException;
import java.nio.channels.FileChannel;

public interface ChannelOpener {
   FileChannel open() throws IOException;
}
