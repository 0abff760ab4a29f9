/*
 * A RouteNode marked as a FloatingRoute that holds one string read from XML attributes. That
 * string is folded into equals and hashCode along with the base node's state.
 */
package app.ui.settings

import android.content.Context
import android.util.AttributeSet
import app.nav.FloatingRoute
import app.nav.RouteNavigator
import app.nav.RouteNode

class StringAttrPreference(defStyleAttr: RouteNavigator) : RouteNode(defStyleAttr), FloatingRoute {

	var attrValue: String? = null
		get() = field
		set(value) {
			field = value
		}

    override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is StringAttrPreference) return false
		if (!super.equals(other)) return false
		if (attrValue != other.attrValue) return false
		return true
	}

	override fun hashCode(): Int {
		var result = super.hashCode()
		result = 31 * result + (attrValue?.hashCode() ?: 0)
		return result
	}

    /**
     * Index 0 of AttrSets.stringAttrPreference is read after the base attributes. A missing value
     * keeps the current attrValue, and the typed array is recycled afterwards.
     */
    override fun readAttributes(context: Context, attrs: AttributeSet) {
        super.readAttributes(context, attrs)
        context.resources.obtainAttributes(attrs, AttrSets.stringAttrPreference).apply {
            getString(0)?.let {
                attrValue = it
            }
            recycle()
        }
    }
}
