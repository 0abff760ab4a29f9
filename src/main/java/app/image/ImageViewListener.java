/*
 * Listener that, on success, sets the bitmap on the ImageView of the ImageLoadTask it holds,
 * reading the view from the task only at callback time.
 */
package app.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tp.adx.sdk.util.ImageLoader;

/**
 * image load listener with image view
 */
public final class ImageViewListener implements ImageLoader.ImageLoaderListener {

    /**
     * image load task
     */
    public final ImageLoadTask task;


    public ImageViewListener(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String url, Bitmap bitmap) {
        ImageView iv = task.imageView;

        // A null view or bitmap is skipped, and onFail below does nothing, so a failed load leaves
        // the view as it was.
        if (null != iv && null != bitmap) {
            iv.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFail(String url, String code) {

    }
}
