/*
 * Keeps one process-wide map from each font's three-character mapping prefix to the font.
 * Registering a second font with the same prefix replaces the first, and a prefix of any other
 * length throws.
 */
package font

import android.annotation.SuppressLint
import android.content.Context
import com.mikepenz.iconics.typeface.ITypeface

object FontRegistry {

    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context

    @JvmField
    val fonts = HashMap<String, ITypeface>()

    @JvmStatic
    fun register(font: ITypeface) {
        if (font.mappingPrefix.length != 3) {
            throw IllegalArgumentException("The mapping prefix of a font must be 3 characters long.")
        }
        fonts[font.mappingPrefix] = font
    }
}
