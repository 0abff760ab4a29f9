package com.brilelin.powerpreference.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.brilelin.powerpreference.BasePreference
import com.brilelin.powerpreference.R
import com.google.android.material.slider.Slider

class SliderPreference(
    context: Context,
    attrs: AttributeSet
) : BasePreference<View, Slider>(
    context,
    attrs,
    bottomLayoutRes = R.layout.stub_slider
) {
    private val valueTo: Float
    private val valueFrom: Float

    init {
        // Gives the slider a fixed id. Every slider row shares it, so the slider's state is kept
        // out of the hierarchy's saved state: restored, one row's value would land in another
        // row's range (and out of it, which the slider rejects).
        bottomView?.id = R.id.bottom_view_id
        bottomView?.isSaveFromParentEnabled = false

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SliderPreference,
            0, 0
        )
        try {
            // Range defaults to 0..10 with a step of 1.
            valueTo = typedArray.getFloat(R.styleable.SliderPreference_pp_sbp_value_to, 10f)
            valueFrom = typedArray.getFloat(R.styleable.SliderPreference_pp_sbp_value_from, 0f)
            bottomView?.valueTo = valueTo
            bottomView?.valueFrom = valueFrom
            bottomView?.stepSize = typedArray.getFloat(R.styleable.SliderPreference_pp_sbp_step, 1f)
            // The default value falls back to valueFrom, keeping it inside the range.
            setValue(typedArray.getFloat(R.styleable.SliderPreference_pp_sbp_default_value, bottomView?.valueFrom!!))
        } finally {
            typedArray.recycle()
        }
    }

    public override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Tick marks show only while the preference has focus.
        bottomView?.isTickVisible = gainFocus
    }

    fun setOnSlideListener(listener: Slider.OnChangeListener) = bottomView?.addOnChangeListener(listener)

    fun setValue(value: Float) {
        // Out-of-range values are dropped, leaving the current value unchanged. Example: with
        // range 0..10, setValue(12f) does nothing.
        if (value <= valueTo && valueFrom <= value) {
            bottomView?.value = value
        }
    }
}
