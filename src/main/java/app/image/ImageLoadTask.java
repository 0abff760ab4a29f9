/*
 * Runnable that, when run with a non-empty url, calls loader.b.load with ResourceEntry(1, url),
 * both sizes 0, and a new ImageViewListener built on this task.
 */
package app.image;

import android.widget.ImageView;

import com.tp.adx.sdk.common.InnerImageLoader;
import com.tp.adx.sdk.util.ResourceEntry;

/**
 * image load task
 */
public final class ImageLoadTask implements Runnable {

    /**
     * image load action
     */
    public final InnerImageLoader loader;

    /**
     * resource url
     */
    public final String url;

    /**
     * image view
     */
    public final ImageView imageView;

    public ImageLoadTask(InnerImageLoader loader, String url, ImageView iv) {
        this.loader = loader;
        this.url = url;
        this.imageView = iv;
    }

    @Override
    public void run() {
        if (null != url && url.length() > 0) {
            // The listener keeps this task, so a loaded bitmap goes to the imageView fixed at
            // construction; a null or empty url skips loading entirely.
            ImageViewListener _listener = new ImageViewListener(this);

            loader.b.load(new ResourceEntry(1, url), 0, 0, _listener);
        }
    }
}
