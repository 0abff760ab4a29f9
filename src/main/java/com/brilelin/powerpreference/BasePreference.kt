/*
 * Builds a preference row by inflating the shared row layout into this frame, filling the optional
 * side and bottom slots with caller-given layouts typed as S and D, then styling the container,
 * texts, icon and padding from XML attributes. setEnabled pushes the enabled state to the row, the
 * side and bottom views and the icon tint, and onLayout re-applies it. The public setters can
 * change the icon, summary, title drawables and summary colour later.
 */
package com.brilelin.powerpreference

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.brilelin.powerpreference.databinding.BasePreferenceBinding
import com.google.android.material.slider.Slider

abstract class BasePreference<S : View, D : View>(
    context: Context,
    attrs: AttributeSet,
    sideLayoutRes: Int? = null,
    bottomLayoutRes: Int? = null
) : FrameLayout(context, attrs) {
    /**
     * It is inflated with attach set to true on first use, which is either the sideView
     * initializer or the init block. The row root therefore becomes child 0 before any XML
     * children are added, and setEnabled relies on that.
     */
    val binding: BasePreferenceBinding by lazy {
        BasePreferenceBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    private val iconTint: Int
    private val disabledIconTint: Int

    val title: String

    /**
     * This is null when no side layout is given. The cast to S is erased at runtime, so a root
     * that is not an S fails only where the value is used as that type.
     */
    val sideView: S? = sideLayoutRes?.let {
        binding.sideView.setLayoutResource(it)
        @Suppress("UNCHECKED_CAST")
        (binding.sideView.inflate() as S)
    }
    val bottomView: D? = bottomLayoutRes?.let {
        binding.bottomView.setLayoutResource(it)
        @Suppress("UNCHECKED_CAST")
        (binding.bottomView.inflate() as D)
    }

    init {
        // The default style attribute and resource are both 0, so values come only from the XML
        // attributes and the theme.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.BasePreference,
            0, 0
        )
        try {
            val color = TypedValue().also {
                context.theme.resolveAttribute(
                    android.R.attr.colorPrimary,
                    it,
                    true
                )
            }

            // Without a tint attribute, the theme's colorPrimary data is used. Passing true to
            // resolveAttribute makes data hold the final value rather than a reference.
            iconTint = typedArray.getColor(R.styleable.BasePreference_ppg_icon_tint_color, color.data)
            disabledIconTint = typedArray.getColor(
                R.styleable.BasePreference_ppg_disabled_icon_tint_color,
                Color.DKGRAY
            )
            binding.container.apply {
                elevation = typedArray.getDimension(R.styleable.BasePreference_pp_elevation, 0F)
                radius = typedArray.getDimension(R.styleable.BasePreference_pp_corners_radius, 0F)
                // An absent background yields null, which clears any background the layout set.
                background = typedArray.getDrawable(R.styleable.BasePreference_pp_background)
            }

            title = typedArray.getString(R.styleable.BasePreference_pp_title).orEmpty()
            binding.title.text = title

            setSummary(typedArray.getString(R.styleable.BasePreference_pp_summary))

            setIcon(typedArray.getDrawable(R.styleable.BasePreference_pp_icon))

            setTitleDrawable(
                typedArray.getDrawable(R.styleable.BasePreference_pp_title_drawable_start),
                typedArray.getDrawable(R.styleable.BasePreference_pp_title_drawable_end)
            )

            // spToPx yields pixels, so the size is set in px to avoid scaling it a second time.
            // The default is 16sp.
            binding.title.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                typedArray.getDimensionPixelSize(
                    R.styleable.BasePreference_pp_title_text_size,
                    context.spToPx(16F)
                ).toFloat()
            )

            binding.summary.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                typedArray.getDimensionPixelSize(
                    R.styleable.BasePreference_pp_summary_text_size,
                    context.spToPx(14F)
                ).toFloat()
            )

            // -1 marks the attribute as absent, so an explicit 0 still resets the padding. One
            // value is applied to all four sides.
            typedArray.getDimensionPixelSize(R.styleable.BasePreference_pp_padding, -1)
                .takeIf { it >= 0 }
                ?.let { binding.container.setContentPadding(it, it, it, it) }
        } finally {
            // Recycling happens in finally, so the array is released even if a read or setter
            // throws.
            typedArray.recycle()
        }
    }

    /**
     * With a Slider as bottom view, key events go straight to it so arrow keys move it. With no
     * bottom view the default dispatch is used.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean = when (bottomView) {
        null -> super.dispatchKeyEvent(event)
        // The else branch hands the event only to the slider and skips this view's own dispatch.
        !is Slider -> super.dispatchKeyEvent(event)
        else -> bottomView.dispatchKeyEvent(event)
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Assigning isEnabled to itself re-runs the override below after every layout pass. This
        // re-pushes the state to the row, the side and bottom views and the icon tint.
        isEnabled = isEnabled
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        getChildAt(0)?.isEnabled = enabled
        sideView?.isEnabled = enabled
        bottomView?.isEnabled = enabled
        binding.icon.imageTintList = ColorStateList.valueOf(
            if (enabled) iconTint else disabledIconTint
        )
    }

    fun setIcon(drawable: Drawable?) {
        if (drawable == null) {
            // INVISIBLE keeps the icon's space in the row, whereas a null summary uses GONE and
            // takes none.
            binding.icon.visibility = View.INVISIBLE
        } else {
            binding.icon.visibility = View.VISIBLE
            binding.icon.setImageDrawable(drawable)
        }
    }

    fun setIcon(@DrawableRes iconRes: Int?) {
        // A null id gives a null drawable and hides the icon.
        setIcon(iconRes?.let { context.getDrawable(it) })
    }

    fun setSummary(value: String?) {
        if (value == null) {
            binding.summary.visibility = View.GONE
        } else {
            binding.summary.visibility = View.VISIBLE
            binding.summary.text = value
        }
    }

    fun setSummary(@StringRes summaryRes: Int) {
        // Resources.ID_NULL, which is 0, hides the summary instead of being looked up.
        val summary = if (summaryRes == Resources.ID_NULL) {
            null
        } else {
            context.getString(summaryRes)
        }
        setSummary(summary)
    }

    fun setTitleDrawable(drawableStart: Drawable?, drawableEnd: Drawable?) {
        // Relative start and end follow the layout direction, so in RTL the start drawable sits on
        // the right. A null value clears that side.
        binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawableStart,
            null,
            drawableEnd,
            null
        )
    }

    fun setTitleDrawable(
        @DrawableRes drawableStart: Int?,
        @DrawableRes drawableEnd: Int?
    ) {
        setTitleDrawable(
            drawableStart?.let {
                context.getDrawable(it)
            },
            drawableEnd?.let {
                context.getDrawable(it)
            }
        )
    }

    fun setSummaryTextColor(@ColorInt color: Int) {
        binding.summary.setTextColor(color)
    }

    fun setSummaryTextColorResource(@ColorRes colorRes: Int) {
        setSummaryTextColor(context.getColor(colorRes))
    }
}
