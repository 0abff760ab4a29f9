package com.velmevan.proxypass.utils

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import com.mikepenz.iconics.IconicsDrawable

/**
 * Applies a colour tint and a square size to a drawable.
 *
 * 1. Applies [tint] as the drawable's colour.
 * 2. Sets the drawable's width and height to [sizeDp] density-independent pixels.
 *
 * @param context Used to resolve the [tint] colour resource.
 * @param tint Colour resource ID.
 * @param sizeDp Desired icon dimension in density-independent pixels (dp).
 */
class DrawableTintApplier(private val context: Context, private val tint: Int, private val sizeDp: Int) :
    (IconicsDrawable) -> Unit {
    /**
     * Applies tint and size to the provided drawable.
     *
     * @param drawable The drawable to configure.
     */
    override fun invoke(drawable: IconicsDrawable) {
        // Resolves the colour resource. An invalid tint id throws here.
        val color = context.getColor(tint)
        drawable.colorList = ColorStateList.valueOf(color)
        // Example: 24 dp at a density of 2.0 gives 48 px. toInt drops any fraction.
        val px =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                sizeDp.toFloat(),
                context.resources.displayMetrics,
            ).toInt()
        // Width and height are each set and then followed by setBounds, so the bounds end as 0, 0,
        // px, px.
        drawable.sizeXPx = px
        drawable.sizeYPx = px
    }
}
