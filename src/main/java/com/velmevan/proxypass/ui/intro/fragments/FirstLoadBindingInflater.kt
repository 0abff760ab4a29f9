/*
 * Builds the first-load screen's view binding by inflating its layout and checking, one by one,
 * that each required view exists. The progress bar, log text and retry button are passed into the
 * binding. If any required view is absent, it throws a NullPointerException naming the first
 * missing id.
 */
package com.velmevan.proxypass.ui.intro.fragments

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.FragmentFirstLoadBinding

object FirstLoadBindingInflater : (LayoutInflater) -> FragmentFirstLoadBinding {
    override fun invoke(inflater: LayoutInflater): FragmentFirstLoadBinding {
        // Inflated without a parent, so no container supplies layout params at this step.
        val view = inflater.inflate(R.layout.fragment_first_load, null, false)
        val appIcon = ViewBindings.findChildViewById<View>(view, R.id.app_icon) as AppCompatImageView?
        val appIconCard = ViewBindings.findChildViewById<View>(view, R.id.app_icon_card) as CardView?
        val guidelineMiddle = ViewBindings.findChildViewById<View>(view, R.id.guideline_middle) as Guideline?
        val introLogo = ViewBindings.findChildViewById<View>(view, R.id.intro_logo) as AppCompatImageView?
        val introLogoCard = ViewBindings.findChildViewById<View>(view, R.id.intro_logo_card) as CardView?
        // Id of the first required view that is missing
        var missingId = R.id.intro_prompt
        // missingId moves to the next id before each lookup, so a failure reports the first absent
        // view; intro_prompt is only checked, not kept.
        if ((ViewBindings.findChildViewById<View>(view, R.id.intro_prompt) as AppCompatTextView?) != null) {
            missingId = R.id.loading
            val loading = ViewBindings.findChildViewById<View>(view, R.id.loading) as ProgressBar?
            if (loading != null) {
                missingId = R.id.log
                val log = ViewBindings.findChildViewById<View>(view, R.id.log) as AppCompatTextView?
                if (log != null) {
                    missingId = R.id.retry
                    val retry = ViewBindings.findChildViewById<View>(view, R.id.retry) as AppCompatButton?
                    if (retry != null) {
                        // The root must be a ConstraintLayout, or this cast throws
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
