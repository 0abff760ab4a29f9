/*
 * Draws an ImageSpan's drawable centred vertically in its line and widens the line's font metrics
 * when the drawable is taller than the text, so the line makes room above and below it. getSize
 * adjusts the metrics during layout, and draw then positions the image from the top and bottom it
 * is given.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

class CenteredImageSpan(
	context: Context,
	resourceId: Int,
	verticalAlignment: Int
) : ImageSpan(context, resourceId, verticalAlignment) {
	override fun draw(
			canvas: Canvas,
			text: CharSequence?,
			start: Int,
			end: Int,
			x: Float,
			top: Int,
			y: Int,
			bottom: Int,
			paint: Paint
	) {
		val drawable = drawable ?: return
		val restoreToCount = canvas.save()
		try {
			// With top 10, bottom 50 and a 20-pixel-high drawable this gives 40/2 - 20/2 + 10 =
			// 20, so the image spans 20 to 40; integer division drops odd halves.
			val transY = ((bottom - top) / 2) - (drawable.bounds.height() / 2) + top
			canvas.translate(x, transY.toFloat())
			drawable.draw(canvas)
		} finally {
			canvas.restoreToCount(restoreToCount)
		}
	}
	override fun getSize(
			paint: Paint,
			text: CharSequence?,
			start: Int,
			end: Int,
			fontMetrics: Paint.FontMetricsInt?
	): Int {
		val drawable = drawable ?: return 0
		val drawableBounds = drawable.bounds
		// Metrics are left untouched when the drawable fits within the font height.
		if (fontMetrics != null) {
			val fmPaint = paint.fontMetricsInt
			val fontHeight = fmPaint.descent - fmPaint.ascent
			val drawableHeight = drawableBounds.bottom - drawableBounds.top
			// Grow the line metrics evenly so a taller drawable stays vertically centred
			if (drawableHeight > fontHeight) {
				val diff = (drawableHeight - fontHeight) / 2
				fontMetrics.ascent = fmPaint.ascent - diff
				fontMetrics.top = fmPaint.top - diff
				fontMetrics.descent = fmPaint.descent + diff
				fontMetrics.bottom = fmPaint.bottom + diff
			}
		}
		return drawableBounds.right
	}
}
