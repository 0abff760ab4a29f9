/*
 * Shows a preference row whose side view is a SwitchCompat. The init block wires the row, the
 * switch and the layout together: it gives the switch a fixed id, optionally makes a click on the
 * row toggle the switch, blocks dragging, and anchors the title and summary after the switch. The
 * public methods then attach or replace listeners on the switch and the row, or set its state.
 */
package com.brilelin.powerpreference.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.brilelin.powerpreference.BasePreference
import com.brilelin.powerpreference.R

@SuppressLint("ClickableViewAccessibility")
class SwitchPreference(
    context: Context,
    attrs: AttributeSet,
) : BasePreference<SwitchCompat, View>(
    context,
    attrs,
    R.layout.stub_switch
) {
    init {
        // The id must be set before the title and summary constraints below refer to it; if
        // sideView is null, the `!!` on those lines throws.
        sideView?.id = R.id.side_view_id
        context.theme.obtainStyledAttributes(attrs, R.styleable.SwitchPreference, 0, 0).run {
            try {
                // When the attribute is absent, it defaults to true, so clicking the row toggles
                // the switch unless the layout sets it to false.
                val toggleOnClick: Boolean = getBoolean(R.styleable.SwitchPreference_pp_sp_toggle_on_click, true)
                if (toggleOnClick) binding.container.setOnClickListener { sideView?.toggle() }
            } finally {
                // Recycling in finally releases the TypedArray even if reading the attribute
                // throws.
                recycle()
            }
        }
        // Consume move events so the switch cannot be dragged
        sideView?.setOnTouchListener(::isMoveEvent)

        binding.title.layoutParams = (binding.title.layoutParams as ConstraintLayout.LayoutParams).also { it.startToEnd = sideView?.id!! }
        binding.summary.layoutParams = (binding.summary.layoutParams as ConstraintLayout.LayoutParams).also { it.startToEnd = sideView?.id!! }
    }

    fun removeOnChangeListener(): Unit? = sideView?.setOnCheckedChangeListener(null)

    /**
     * The first argument is the switch's pressed state at the moment of change. It lets callers
     * tell a change made while the switch is pressed from one made in code, such as through
     * setChecked.
     */
    fun setOnChangeListener(listener: (Boolean, Boolean) -> Unit): Unit? =
        sideView?.setOnCheckedChangeListener { button, checked -> listener(button.isPressed, checked) }

    /**
     * This replaces any row click listener set in init, so after this call, clicking the row no
     * longer toggles the switch.
     */
    fun setOnPreferenceClickListener(listener: () -> Unit) {
        binding.container.setOnClickListener { listener() }
    }

    fun setChecked(value: Boolean) {
        sideView?.isChecked = value
    }

    companion object {
        /**
         * Only ACTION_MOVE is consumed; down and up events still reach the switch, so taps keep
         * working while drags do nothing.
         */
        private fun isMoveEvent(ignore: View, event: MotionEvent): Boolean {
            return event.actionMasked == MotionEvent.ACTION_MOVE
        }
    }
}
