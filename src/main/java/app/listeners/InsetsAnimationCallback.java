/*
 * Follows inset animations for a BackgroundTracker and drives the edges of its color layers. o
 * records, for each animation matching mask 519, which sides differ between the holder's two
 * Insets2 values. m raises the count on every layer for such animations. n turns each recorded
 * animation's fraction into per-side positions and rescales edge specs against the current insets.
 * l drops the record and releases layers whose count falls to zero, with pendingFlags as the state
 * these methods share, keyed by animation object.
 */
package app.listeners;

import android.graphics.RectF;
import android.view.View;

import androidx.core.view.j2_2;
import androidx.core.view.k1_2;
import androidx.core.view.s1;

import app.support.ViewHolder;

import graphics.Insets2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationCallback extends k1_2 {
    // Sides changed per running animation: 1 left, 2 top, 4 right, 8 bottom.
    public final HashMap pendingFlags;
    public final BackgroundTracker tracker;

    public InsetsAnimationCallback(BackgroundTracker backgroundTracker) {
        super(0, false);
        this.tracker = backgroundTracker;
        this.pendingFlags = new HashMap();
    }

    @Override // androidx.core.view.k1_2
    public final void l(s1 animation) {
        ArrayList layers = this.tracker.layers;
        // Only animations matching mask 519 were counted in m, so the same test keeps the
        // decrement balanced.
        if ((animation.a.d() & 519) != 0) {
            this.pendingFlags.remove(animation);
            for (int size = layers.size() - 1; size >= 0; size--) {
                ColorLayer colorLayer = (ColorLayer) layers.get(size);
                int count = colorLayer.refCount;
                boolean wasActive = count > 0;
                int remaining = count - 1;
                colorLayer.refCount = remaining;
                // Every layer is decremented, but release runs only on a drop from positive to
                // zero; a layer already at 0 goes to -1 with no release.
                if (wasActive && remaining == 0) {
                    colorLayer.release();
                }
            }
        }
    }

    @Override // androidx.core.view.k1_2
    public final void m(s1 animation) {
        ArrayList layers = this.tracker.layers;
        if ((animation.a.d() & 519) != 0) {
            for (int size = layers.size() - 1; size >= 0; size--) {
                ((ColorLayer) layers.get(size)).refCount++;
            }
        }
    }

    @Override // androidx.core.view.k1_2
    public final j2_2 n(j2_2 insets, List list) {
        ArrayList layers = this.tracker.layers;
        // Sides with no recorded animation keep a position of 1.
        RectF rectF = new RectF(1.0f, 1.0f, 1.0f, 1.0f);
        int changedSides = 0;
        // Walking from the end means the lowest index wins on shared sides. Example: list [A flags
        // 2 fraction 0.3, B flags 10 fraction 0.6] sets top and bottom to 0.6 from B, then top to
        // 0.3 from A, and changedSides becomes 10.
        for (int size = list.size() - 1; size >= 0; size--) {
            s1 animation = (s1) list.get(size);
            Integer num = (Integer) this.pendingFlags.get(animation);
            // Animations that o never recorded have no entry and leave both the positions and
            // changedSides untouched.
            if (num != null) {
                int intValue = num.intValue();
                float fraction = animation.a.a();
                if ((intValue & 1) != 0) {
                    rectF.left = fraction;
                }
                if ((intValue & 2) != 0) {
                    rectF.top = fraction;
                }
                if ((intValue & 4) != 0) {
                    rectF.right = fraction;
                }
                if ((intValue & 8) != 0) {
                    rectF.bottom = fraction;
                }
                changedSides |= intValue;
            }
        }
        // These combined insets are the numerator for every scale computed below.
        Insets2 current = Insets2.combine(insets.a.f(519), insets.a.f(64));
        for (int size2 = layers.size() - 1; size2 >= 0; size2--) {
            ColorLayer colorLayer = (ColorLayer) layers.get(size2);
            Insets2 layerInsets = colorLayer.insets;
            ArrayList edges = colorLayer.edges;
            for (int size3 = edges.size() - 1; size3 >= 0; size3--) {
                InsetEdgeSpec insetEdgeSpec = (InsetEdgeSpec) edges.get(size3);
                int side = insetEdgeSpec.flags;
                // Only specs on a side changed by a running animation are touched; the rest keep
                // their last scale and position.
                if ((side & changedSides) != 0) {
                    SideState sideState = insetEdgeSpec.state;
                    // The first touch makes the holder's upper view visible once; applied stops
                    // this from repeating on later frames.
                    if (!sideState.applied) {
                        sideState.applied = true;
                        ViewHolder viewHolder = sideState.holder;
                        if (viewHolder != null) {
                            ((View) viewHolder.upper).setVisibility(0);
                        }
                    }
                    // Only flags exactly 1, 2, 4 or 8 select a side; a spec with combined bits
                    // gets just the visibility step above.
                    if (side == 1) {
                        int base = layerInsets.left;
                        if (base > 0) {
                            // Example: a layer left inset of 48 with a current left of 24 gives
                            // scale 0.5. When base is 0 or less the scale is skipped, so there is
                            // no division by zero, but the position is still set.
                            insetEdgeSpec.setScale((float) current.left / base);
                        }
                        insetEdgeSpec.setPosition(rectF.left);
                    } else if (side == 2) {
                        int base = layerInsets.top;
                        if (base > 0) {
                            insetEdgeSpec.setScale((float) current.top / base);
                        }
                        insetEdgeSpec.setPosition(rectF.top);
                    } else if (side != 4) {
                        if (side == 8) {
                            int base = layerInsets.bottom;
                            if (base > 0) {
                                insetEdgeSpec.setScale((float) current.bottom / base);
                            }
                            insetEdgeSpec.setPosition(rectF.bottom);
                        }
                    } else {
                        int base = layerInsets.right;
                        if (base > 0) {
                            insetEdgeSpec.setScale((float) current.right / base);
                        }
                        insetEdgeSpec.setPosition(rectF.right);
                    }
                }
            }
        }
        // The insets are passed on unchanged.
        return insets;
    }

    @Override // androidx.core.view.k1_2
    public final ViewHolder o(s1 animation, ViewHolder viewHolder) {
        if ((animation.a.d() & 519) != 0) {
            Insets2 upper = (Insets2) viewHolder.upper;
            Insets2 lower = (Insets2) viewHolder.lower;
            // Example: upper (0,40,0,0) against lower (0,0,0,0) gives 2; top and bottom both
            // differing gives 10.
            int changed = upper.left != lower.left ? 1 : 0;
            if (upper.top != lower.top) {
                changed |= 2;
            }
            if (upper.right != lower.right) {
                changed |= 4;
            }
            if (upper.bottom != lower.bottom) {
                changed |= 8;
            }
            // Replaces any earlier entry for the same animation; l removes it.
            this.pendingFlags.put(animation, Integer.valueOf(changed));
        }
        return viewHolder;
    }
}
