/*
 * Arranges a vertical group so that its XML children end up under a title and separator. init
 * reads the group attributes. Once inflation finishes, the group layout is appended and each XML
 * child is moved, in order, into that layout's inner content container.
 */
package com.brilelin.powerpreference.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.brilelin.powerpreference.R
import com.brilelin.powerpreference.databinding.PreferencesGroupBinding
import com.brilelin.powerpreference.spToPx

class PowerPreferenceGroup(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
) : LinearLayoutCompat(context, attrs, defStyle) {

    /**
     * Used for XML inflation and passes defStyle 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val title: String?
    private val titleTextColor: Int
    private val innerBackgroundDrawable: Drawable?
    private val separatorColor: Int
    private val titleTextSize: Float

    init {
        orientation = VERTICAL

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PowerPreferenceGroup,
            0, 0
        )

        try {
            innerBackgroundDrawable =
                typedArray.getDrawable(R.styleable.PowerPreferenceGroup_ppg_inner_background)
            // -1 is the fallback when the attribute is absent, and it is applied to the separator
            // as is.
            separatorColor = typedArray.getColor(R.styleable.PowerPreferenceGroup_ppg_separator_color, -1)
            titleTextColor = typedArray.getColor(R.styleable.PowerPreferenceGroup_ppg_title_text_color, -1)
            title = typedArray.getString(R.styleable.PowerPreferenceGroup_ppg_title)
            // The 14sp default is converted to pixels and later applied in px units.
            titleTextSize = typedArray.getDimensionPixelSize(
                R.styleable.PowerPreferenceGroup_ppg_title_text_size,
                context.spToPx(14F),
            ).toFloat()
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * The inflater calls this after it has added the XML children, so they exist here.
     */
    public override fun onFinishInflate() {
        super.onFinishInflate()

        PreferencesGroupBinding.inflate(LayoutInflater.from(context), this, true).apply {
            title.text = this@PowerPreferenceGroup.title
            title.setTextColor(titleTextColor)
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            separator.setBackgroundColor(separatorColor)
            // Child 0 is always the one taken, so children move in XML order and the appended
            // layout, being last, stays. For example, 3 XML children give a count of 4, which
            // means three moves.
            while (childCount > 1) { // 1 for required layout
                val child = getChildAt(0)
                removeView(child)
                innerContentContainer.addView(child, child.layoutParams)
            }
        }
    }
}
