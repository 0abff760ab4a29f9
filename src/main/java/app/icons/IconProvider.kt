/*
 * Zero-argument callback whose invoke returns icon data chosen by mode; the companion keeps one
 * shared instance for mode 0 and one for mode 1.
 */
package app.icons

import com.mikepenz.iconics.typeface.library.ionicons.Ionicons
import functions.VoidCallback
import kotlin.jvm.internal.Lambda

class IconProvider(arity: Int, val mode: Int) : Lambda<Any>(arity), VoidCallback<Any> {

    override fun invoke(): Any {
        return when (this.mode) {
            // Mode 0 returns the Ionicons object itself; any other mode builds a new map from each
            // IconGlyph name to its glyph character on every call.
            0 -> Ionicons
            else -> IconGlyph.values()
                .associate { it.name to it.glyphChar() }
        }
    }

    companion object {
        @JvmField
        val ionicons = IconProvider(0, 0)

        @JvmField
        val glyphMap = IconProvider(0, 1)
    }
}
