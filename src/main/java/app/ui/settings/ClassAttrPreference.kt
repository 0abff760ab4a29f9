/*
 * A RouteNode that also carries a class name read from XML attributes; equals, hashCode and
 * toString all take that name into account along with the base node's own state.
 */
package app.ui.settings

import android.content.Context
import android.util.AttributeSet
import app.nav.RouteNavigator
import app.nav.RouteNode

class ClassAttrPreference(
    defStyleAttr: RouteNavigator,
) : RouteNode(defStyleAttr) {
    var className: String? = null
        set(value) {
            field = value
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassAttrPreference) return false
        if (!super.equals(other)) return false
        if (className != other.className) return false
        return true
    }

    /**
     * Base attributes are read first, then index 0 of AttrSets.classAttrPreference. A missing
     * attribute leaves className unchanged rather than clearing it, and the typed array is
     * recycled once read.
     */
    override fun readAttributes(context: Context, attrs: AttributeSet) {
        super.readAttributes(context, attrs)
        context.resources.obtainAttributes(attrs, AttrSets.classAttrPreference).apply {
            getString(0)?.let {
                className = it
            }
            recycle()
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (className?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return buildString {
            append(super.toString())
            append(" class=")
            append(className)
        }
    }
}
