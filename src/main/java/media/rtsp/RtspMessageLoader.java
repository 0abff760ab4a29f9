/*
 * Reads the RTSP socket stream on the receiver loader's thread until cancelled. Each frame starts
 * with one byte: '$' marks an interleaved binary frame whose payload is added to the matching
 * track in the channel's map. Any other byte begins text that is fed through messageParser until a
 * message comes out, with a body read in one piece when the parser's state calls for it. Each
 * complete message is posted to the channel dispatcher's handler as an RtspResponseTask, and the
 * parser is reset for the next one.
 */
package media.rtsp;

import android.os.Handler;

import com.google.common.collect.o0_2;
import com.google.common.primitives.c_2;
import com.google.crypto.tink.shaded.protobuf.d_2;

import event.EventDispatcher;

import loading.Loadable;

import app.rtsp.RtspResponseTask;

import util.ErrorLogger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class RtspMessageLoader implements Loadable {

    /**
     * A DataInputStream provides unsigned reads and readFully, which block until all requested
     * bytes arrive or throw EOFException at the end of the stream.
     */
    public final DataInputStream inputStream;

    public final RtspMessageChannel channel;
    public final d_2 messageParser;

    /**
     * Volatile so that cancelLoad on another thread stops the loop; the flag is only checked
     * between frames, so a read already blocked keeps waiting.
     */
    public volatile boolean canceled;

    public RtspMessageLoader(RtspMessageChannel channel, InputStream inputStream) {
        super();
        this.channel = channel;
        this.inputStream = new DataInputStream(inputStream);
        d_2 parser = new d_2();
        // c collects the current message's parts and a starts at 1; the body branch in load clears
        // c and sets a back to 1 after each message, restoring this state.
        parser.c = new ArrayList<>();
        parser.a = 1;
        messageParser = parser;
    }

    @Override
    public final void cancelLoad() {
        canceled = true;
    }

    @Override
    public final void load() throws IOException {
        while (!canceled) {
            // readByte throws EOFException once the peer closes the stream, so load ends with an
            // exception instead of looping on a dead stream.
            byte first = inputStream.readByte();

            if (first == '$') {
                // Interleaved.
                int channelNumber = inputStream.readUnsignedByte();
                // The channel is one unsigned byte (0 to 255) and the length is an unsigned 16-bit
                // value (0 to 65535); for example, bytes 24 01 00 10 give channel 1 followed by 16
                // payload bytes.
                int length = inputStream.readUnsignedShort();
                byte[] data = new byte[length];

                // MUST read. 使用 DataInputStream 不会提前返回.
                inputStream.readFully(data, 0, data.length);

                // channelNumber is autoboxed to an Integer key; a channel with no registered track
                // gives null.
                InterleavedTrack trackInfo = (InterleavedTrack) channel.channels.get(channelNumber);
                // The payload was already read in full even if it is dropped here, so the stream
                // stays aligned at the first byte of the next frame.
                if (trackInfo != null && !channel.released) {
                    trackInfo.payloads.add(data);
                }

                continue;
            }

            // After release, text bytes are read and discarded one at a time, while interleaved
            // frames are still consumed whole above.
            if (channel.released) {
                continue;
            }

            // eventDispatcher's handler is where the finished message is posted, as an
            // RtspResponseTask, once the loop below produces one.
            EventDispatcher eventDispatcher = channel.listener;
            d_2 msgParser = this.messageParser;
            DataInputStream input = this.inputStream;

            // A null result means no complete message yet; the loop below keeps feeding bytes, or
            // reads a body, until one is produced.
            o0_2 message = msgParser.a(d_2.b(first, input));
            while (message == null) {
                if (msgParser.a == 3) {
                    // Reading the message body.
                    long length = msgParser.b;
                    // The body length is taken from b; zero or less is rejected before any array
                    // is allocated.
                    if (length <= 0L) {
                        throw new IllegalStateException("Expects a greater than zero Content-Length.");
                    }
                    // The long is narrowed through c_2.b; a result of -1 fails the check below, so
                    // no array of that size is ever created.
                    int intLength = c_2.b(length);
                    ErrorLogger.checkArgument(intLength != -1);
                    byte[] bodyBytes = new byte[intLength];
                    // readFully blocks until exactly intLength bytes have arrived, so the whole
                    // body is read in one call.
                    input.readFully(bodyBytes, 0, intLength);

                    ArrayList portion = (ArrayList) msgParser.c;
                    ErrorLogger.checkArgument(msgParser.a == 3);
                    // The body must end with LF, because the line ending is stripped below.
                    if (intLength <= 0 || bodyBytes[intLength - 1] != '\n') {
                        throw new IllegalArgumentException("Message body is empty or does not end with a LF.");
                    }
                    // Worked example: the 4-byte body "ok\r\n" keeps 4-2 = 2 bytes, and the 3-byte
                    // body "ok\n" keeps 3-1 = 2 bytes; both give "ok".
                    String body = intLength > 1 && bodyBytes[intLength - 2] == '\r'
                            ? new String(bodyBytes, 0 /* offset */, intLength - 2,
                            RtspMessageChannel.CHARSET)
                            // Also accept CR-less LFs.
                            : new String(bodyBytes, 0 /* offset */, intLength - 1,
                            RtspMessageChannel.CHARSET);
                    portion.add(body);
                    // The body is appended last to the collected list, the whole list is passed to
                    // o0_2.G, and the list is then cleared for the next message.
                    message = o0_2.G(portion);
                    ((ArrayList) msgParser.c).clear();

                    // End of body.
                    msgParser.a = 1;
                    // b is cleared so no length carries over into the next message; message is now
                    // non-null, so continue ends the inner loop.
                    msgParser.b = 0L;
                    continue;
                }
                // Otherwise one more byte is read and fed, together with the stream, to the parser
                // in the same way as the first byte.
                message = msgParser.a(d_2.b(input.readByte(), input));
            }

            ((Handler) eventDispatcher.handler).post(new RtspResponseTask(4, eventDispatcher, message));
        }
    }
}
