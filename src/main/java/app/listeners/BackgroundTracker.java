/*
 * Keeps a host ViewGroup's background color, saved and current insets, and a list of ColorLayer
 * objects. On construction it inserts a BackgroundColorView as the host's first child and attaches
 * a listener and an InsetsAnimationCallback to that view.
 */
package app.listeners;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.view.b1_2;
import androidx.core.view.t0_2;

import graphics.Insets2;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class BackgroundTracker {
    public int backgroundColor;
    public Insets2 currentInsets;
    public final ArrayList layers = new ArrayList();
    public Insets2 savedInsets;
    public final BackgroundColorView view;

    public BackgroundTracker(ViewGroup viewGroup) {
        Insets2 initial = Insets2.NONE;
        this.savedInsets = initial;
        this.currentInsets = initial;
        Drawable background = viewGroup.getBackground();
        // Same rule as BackgroundColorView: only a ColorDrawable yields a color, anything else
        // gives 0.
        this.backgroundColor = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        this.view = new BackgroundColorView(this, viewGroup.getContext(), viewGroup);
        // The view exists only to receive callbacks, so it skips drawing.
        this.view.setWillNotDraw(true);
        ListenerAdapter listener = new ListenerAdapter(this, 0);
        // loads b1_2's static map before the listeners are installed
        WeakHashMap weakHashMap = b1_2.a;
        t0_2.m(this.view, listener);
        b1_2.q(this.view, new InsetsAnimationCallback(this));
        // Index 0 places it behind the host's other children; TaskRunner kind 0 removes it again.
        viewGroup.addView(this.view, 0);
    }
}
