package com.velmevan.proxypass.ui.intro

import android.view.View
import com.velmevan.proxypass.databinding.ActivityIntroBinding

class IntroActivity : Hilt_IntroActivity() {
    override fun getContentView(): View {
        // Assumes the binding is an ActivityIntroBinding; any other type throws
        // ClassCastException.
        return (binding as ActivityIntroBinding).mainContainer
    }
}
