/*
 * Hidden child view that, on a configuration change, re-reads the host's background color and
 * pushes any new value to every layer of its BackgroundTracker.
 */
package app.listeners;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public final class BackgroundColorView extends View {
    public final ViewGroup host;
    public final BackgroundTracker tracker;

    public BackgroundColorView(BackgroundTracker backgroundTracker, Context context, ViewGroup viewGroup) {
        super(context);
        this.tracker = backgroundTracker;
        this.host = viewGroup;
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration configuration) {
        Drawable background = this.host.getBackground();
        // A background that is not a ColorDrawable, or is null, counts as color 0, the same rule
        // BackgroundTracker's constructor uses, so the comparison below stays consistent.
        int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        BackgroundTracker backgroundTracker = this.tracker;
        // Layers are updated only when the color differs, so a configuration change that leaves
        // the background the same does nothing.
        if (backgroundTracker.backgroundColor != color) {
            backgroundTracker.backgroundColor = color;
            for (int size = backgroundTracker.layers.size() - 1; size >= 0; size--) {
                ((ColorLayer) backgroundTracker.layers.get(size)).setColor(color);
            }
        }
    }
}
