/*
 * Draws an icon with animation processors around it: each processor gets a pre-draw hook with the
 * brushes before the base drawing, then a post-draw hook after it.
 */
package app.pririro

import android.content.res.Resources
import android.graphics.Canvas

import com.mikepenz.iconics.animation.IconicsAnimationProcessor

import drawable.IconDrawable

class AnimatedDrawable(
    resources: Resources, theme: Resources.Theme?
) : IconDrawable(resources, theme) {

    val processors = arrayListOf<IconicsAnimationProcessor>()

    override fun draw(canvas: Canvas) {
        processors.forEach { it.processPreDraw(canvas, iconBrush, iconContourBrush, backgroundBrush, this.backgroundContourBrush) }
        super.draw(canvas)
        // Iterates over a copy, so a post-draw hook can change the list safely.
        processors.toList().forEach { it.processPostDraw(canvas) }
    }
}
