/*
 * A row with no side or bottom view, whose container click calls the listener only while the
 * preference is enabled.
 */
package com.brilelin.powerpreference.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.brilelin.powerpreference.BasePreference
import functions.VoidCallback

class SimplePreference(
    context: Context,
    attributeSet: AttributeSet
) : BasePreference<View, View>(context, attributeSet) {

    /**
     * Notifies about preference click
     */
    fun setOnPreferenceClickListener(listener: VoidCallback) {
        binding.container.setOnClickListener {
            if (isEnabled) {
                listener()
            }
        }
    }
}
