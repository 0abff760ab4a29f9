/*
 * Owns a dedicated HandlerThread whose Handler runs write tasks against the socket's output
 * stream. RtspMessageChannel.sendMessage posts those tasks to handler, and close stops the thread
 * once the tasks queued before it have run.
 */
package media.rtsp;

import android.os.Handler;
import android.os.HandlerThread;

import threads.ThreadQuitTask;

import java.io.Closeable;
import java.io.OutputStream;
import java.util.Objects;

public final class RtspMessageSender implements Closeable {

    public final HandlerThread thread;
    public final Handler handler;
    public final OutputStream outputStream;

    public RtspMessageSender(RtspMessageChannel channel, OutputStream outputStream) {
        super();
        this.outputStream = outputStream;
        thread = new HandlerThread("ExoPlayer:RtspMessageChannel:Sender");
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public final void close() {
        HandlerThread thread = this.thread;
        Objects.requireNonNull(thread);
        Handler handler = this.handler;
        // The quit task is queued behind any pending writes, and join waits until the thread has
        // run them and ended.
        handler.post(new ThreadQuitTask(thread, 7));
        try {
            thread.join();
        } catch (InterruptedException e) {
            thread.interrupt();
        }
    }
}
