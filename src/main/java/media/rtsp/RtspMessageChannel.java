/*
 * Runs one RTSP connection over a socket. open gives the socket's output stream to an
 * RtspMessageSender and starts an RtspMessageLoader on the receiver Loader to read the input
 * stream. sendMessage encodes a message with CHARSET and posts the write to the sender's handler
 * thread. The loader reads the released flag and the channels map to route interleaved payloads by
 * channel number, and close tears down the sender, the loader and the socket, in that order, only
 * once.
 */
package media.rtsp;

import android.os.Handler;

import callback.LoadCallback;

import com.google.common.base.g_2;
import com.google.common.base.i_2;
import com.google.common.collect.k1_2;

import dispatch.SendMessageTask;

import event.EventDispatcher;

import loading.Loader;

import util.ErrorLogger;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RtspMessageChannel implements Closeable {

    /**
     * The charset used by Rtsp.
     */
    public static final Charset CHARSET = g_2.c;

    /**
     * Receives parsed responses: the loader posts each complete message to this dispatcher's
     * handler.
     */
    public final EventDispatcher listener;

    /**
     * Maps interleaved channel numbers (0 to 255 as read by the loader) to InterleavedTrack; the
     * synchronizedMap wrapper makes each single get or put thread-safe, since the loader reads it
     * from its own thread.
     */
    public final Map channels;

    public final Loader loader;

    /**
     * Both this field and sender stay null until open is called; close checks each for null, so it
     * also works on a channel that was never opened.
     */
    public Socket socket;
    public RtspMessageSender sender;

    /**
     * Volatile because the loader thread checks it in its read loop while close sets it on the
     * calling thread.
     */
    public volatile boolean released;

    /**
     * Creates a new instance.
     */
    public RtspMessageChannel(EventDispatcher listener) {
        super();
        this.listener = listener;
        loader = new Loader("ExoPlayer:RtspMessageChannel:ReceiverLoader");
        channels = Collections.synchronizedMap(new HashMap());
    }

    /**
     * Opens and starts the receiving.
     */
    public void open(Socket socket) throws IOException {
        // Must run before sendMessage, because sendMessage requires sender to be set.
        this.socket = socket;
        sender = new RtspMessageSender(this, socket.getOutputStream());
        RtspMessageLoader msgLoader = new RtspMessageLoader(this, socket.getInputStream());
        LoadCallback loadCb = new LoadCallback(0);
        loader.startLoading(msgLoader, loadCb, 0);
    }

    /**
     * Closes the connection and stops the receiving.
     *
     * @throws IOException If the closing of the socket fails.
     */
    @Override
    public void close() throws IOException {
        // A repeated close returns at once, so calling it twice does nothing extra.
        if (released) {
            return;
        }
        try {
            // The sender goes first: its quit task is queued behind any pending writes, and its
            // close waits for the thread to end, so those writes run before the socket is closed
            // below.
            if (sender != null) {
                sender.close();
            }
            loader.release(null);
            if (socket != null) {
                // Closing the socket makes a read blocked in the loader throw, so the read loop
                // ends even while it is waiting for data.
                socket.close();
            }
        } finally {
            // Set in finally so a failure above still marks the channel as released; any later
            // close then skips the teardown.
            released = true;
        }
    }

    /**
     * Asynchronously sends a Rtsp message.
     *
     * @param message The {@link k1_2} to send.
     */
    public void sendMessage(k1_2 message) {
        // sender is null until open, so this call is only valid after open.
        ErrorLogger.checkState(sender);
        String delimiter = RtspConstants.LINE_END;
        i_2 joiner = new i_2(delimiter);
        String msgString = joiner.b(message);
        // Encoding on the caller's thread hands raw bytes to the sender, so the caller does no
        // socket I/O itself.
        byte[] data = msgString.getBytes(CHARSET);
        RtspMessageSender msgSender = sender;
        Handler handler = msgSender.handler;
        // A Handler runs posted tasks in order on its thread, so messages posted from one thread
        // are written in the order sendMessage is called.
        handler.post(new SendMessageTask(msgSender, data, message, 13));
    }
}
