/*
 * Gives a back callback registration value identity. Two instances are equal when they hold an
 * equal callback and an equal owner. hashCode combines the same two fields, with a null owner
 * counting as 0, so equal instances hash alike in maps and sets.
 */
package app.ui

import androidx.lifecycle.LifecycleOwner
import app.navigation.NavigationEventInfo

internal class OnBackPressedCallbackInfo(
    private val owner: LifecycleOwner?,
    private val callback: OnBackPressedCallback
) : NavigationEventInfo() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OnBackPressedCallbackInfo) {
            return false
        }
        if (callback != other.callback) {
            return false
        }
        if (owner != other.owner) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = callback.hashCode() * 31
        return result + (owner?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "OnBackPressedCallbackInfo(callback=$callback, owner=$owner)"
}
