/*
 * Builds the intro screen's view binding by inflating its layout and checking each required view
 * in a fixed order. Only the continue button and the privacy and terms inner layouts are handed to
 * the binding; the labels, logo and cards must exist but are not kept. A missing required view
 * ends in a NullPointerException naming its resource id.
 */
package com.velmevan.proxypass.ui.intro.fragments

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.FragmentIntroBinding

object IntroBindingInflater : (LayoutInflater) -> FragmentIntroBinding {
    override fun invoke(inflater: LayoutInflater): FragmentIntroBinding {
        // Inflated without a parent, so no container supplies layout params at this step.
        val view = inflater.inflate(R.layout.fragment_intro, null, false)
        // Id of the first required view that is missing
        var missingId = R.id.agree_label
        // Checked in order: agree_label, app_info, continue_to_app, logo, logo_card,
        // privacy_inner_layout, privacy_layout, terms_inner_layout, terms_layout. missingId is set
        // before each lookup, so if logo and logo_card are both absent the error names logo.
        if ((ViewBindings.findChildViewById<View>(view, R.id.agree_label) as AppCompatTextView?) != null) {
            missingId = R.id.app_info
            if ((ViewBindings.findChildViewById<View>(view, R.id.app_info) as AppCompatTextView?) != null) {
                missingId = R.id.continue_to_app
                val continueToApp = ViewBindings.findChildViewById<View>(view, R.id.continue_to_app) as AppCompatButton?
                if (continueToApp != null) {
                    // guideline_middle is looked up but not checked, so its absence does not fail
                    // inflation.
                    val guidelineMiddle = ViewBindings.findChildViewById<View>(view, R.id.guideline_middle) as Guideline?
                    missingId = R.id.logo
                    if ((ViewBindings.findChildViewById<View>(view, R.id.logo) as AppCompatImageView?) != null) {
                        missingId = R.id.logo_card
                        if ((ViewBindings.findChildViewById<View>(view, R.id.logo_card) as CardView?) != null) {
                            missingId = R.id.privacy_inner_layout
                            val privacyInnerLayout = ViewBindings.findChildViewById<View>(view, R.id.privacy_inner_layout) as LinearLayout?
                            if (privacyInnerLayout != null) {
                                missingId = R.id.privacy_layout
                                if ((ViewBindings.findChildViewById<View>(view, R.id.privacy_layout) as CardView?) != null) {
                                    missingId = R.id.terms_inner_layout
                                    val termsInnerLayout = ViewBindings.findChildViewById<View>(view, R.id.terms_inner_layout) as LinearLayout?
                                    if (termsInnerLayout != null) {
                                        missingId = R.id.terms_layout
                                        if ((ViewBindings.findChildViewById<View>(view, R.id.terms_layout) as CardView?) != null) {
                                            // The root must be a ConstraintLayout, or the cast
                                            // throws ClassCastException.
                                            return FragmentIntroBinding(
                                                view as ConstraintLayout,
                                                continueToApp,
                                                privacyInnerLayout,
                                                termsInnerLayout
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its full package:id/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
