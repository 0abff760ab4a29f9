package com.velmevan.proxypass.ui.intro

import android.view.View
import androidx.lifecycle.ViewModel
import com.velmevan.proxypass.databinding.ActivityIntroBinding

class IntroActivity : Hilt_IntroActivity<ActivityIntroBinding, ViewModel>() {
    override val contentView: View get() {
        // Assumes the binding is an ActivityIntroBinding; any other type throws
        // ClassCastException.
        return (binding as ActivityIntroBinding).root
    }
}
