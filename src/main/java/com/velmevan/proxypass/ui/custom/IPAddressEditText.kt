package com.velmevan.proxypass.ui.custom

import android.content.Context
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** A text field for an IP address: it takes digits and dots only. */
class IPAddressEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    init {
        keyListener = DigitsKeyListener.getInstance("0123456789.")
    }
}
