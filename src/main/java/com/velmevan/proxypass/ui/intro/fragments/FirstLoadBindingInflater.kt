package com.velmevan.proxypass.ui.intro.fragments

import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import bindings.ViewFinder
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.FragmentFirstLoadBinding

/**
 * Builds the binding by hand. The icon, logo and guideline views are looked up but optional. Only
 * intro_prompt, loading, log and retry are required, checked in that order.
 */
object FirstLoadBindingInflater : (LayoutInflater) -> FragmentFirstLoadBinding {
    override fun invoke(inflater: LayoutInflater): FragmentFirstLoadBinding {
        val view = inflater.inflate(R.layout.fragment_first_load, null, false)
        val appIcon = ViewFinder.findChild(R.id.app_icon, view) as AppCompatImageView?
        val appIconCard = ViewFinder.findChild(R.id.app_icon_card, view) as CardView?
        val guidelineMiddle = ViewFinder.findChild(R.id.guideline_middle, view) as Guideline?
        val introLogo = ViewFinder.findChild(R.id.intro_logo, view) as AppCompatImageView?
        val introLogoCard = ViewFinder.findChild(R.id.intro_logo_card, view) as CardView?
        // Id of the first required view that is missing
        var missingId = R.id.intro_prompt
        if ((ViewFinder.findChild(R.id.intro_prompt, view) as AppCompatTextView?) != null) {
            missingId = R.id.loading
            val loading = ViewFinder.findChild(R.id.loading, view) as ProgressBar?
            if (loading != null) {
                missingId = R.id.log
                val log = ViewFinder.findChild(R.id.log, view) as AppCompatTextView?
                if (log != null) {
                    missingId = R.id.retry
                    val retry = ViewFinder.findChild(R.id.retry, view) as AppCompatButton?
                    if (retry != null) {
                        // The root must be a ConstraintLayout, otherwise this cast throws
                        // ClassCastException.
                        return FragmentFirstLoadBinding(view as ConstraintLayout, loading, log, retry)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Reports the missing view by resource name, e.g. "com.velmevan.proxypass:id/log".
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
