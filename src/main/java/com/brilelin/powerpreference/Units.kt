package com.brilelin.powerpreference

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

/** Converts a size in sp to whole pixels with this context's display metrics and font scale. */
fun Context.spToPx(sp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics).roundToInt()
