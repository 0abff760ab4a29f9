/*
 * Runnable like ImageLoadTask, but it hands the caller's own listener to loader.b.load unchanged
 * instead of wrapping a view, so the caller decides what happens with a loaded image.
 */
package app.image;

import com.tp.adx.sdk.common.InnerImageLoader;
import com.tp.adx.sdk.util.ImageLoader;
import com.tp.adx.sdk.util.ResourceEntry;

/**
 * image load task with listener
 */
public final class ListenerLoadTask implements Runnable {

    /**
     * image load action
     */
    public final InnerImageLoader loader;

    /**
     * resource url
     */
    public final String url;

    /**
     * image load listener
     */
    public final ImageLoader.ImageLoaderListener listener;

    public ListenerLoadTask(InnerImageLoader loader, String url, ImageLoader.ImageLoaderListener listener) {
        this.loader = loader;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null or empty url skips the call, so the listener hears neither onSuccess nor onFail
        // from this task.
        if (null != url && url.length() > 0) {
            loader.b.load(new ResourceEntry(1, url), 0, 0, listener);
        }
    }
}
