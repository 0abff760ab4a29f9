/*
 * Extension functions that set a View's visibility in one call.
 */
package com.velmevan.proxypass.helpers

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}
