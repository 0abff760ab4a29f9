/*
 * Inflates the main fragment layout and builds its binding, but only some views are mandatory.
 * connectLayout, log, moreTime, nativeAdContainer, statusBackground, statusForeground, timeLeft
 * and timeLeftProgress must be found. The remaining lookups are made without a check, and their
 * results are handed to the binding as returned. The id variable is updated only before mandatory
 * lookups, so the final exception always names a mandatory view.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.button.MaterialButton
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.FragmentMainBinding
import views.ViewUtils

object MainBindingInflater : (LayoutInflater) -> FragmentMainBinding {
	override fun invoke(p1: LayoutInflater): FragmentMainBinding {
		val view = p1.inflate(R.layout.fragment_main, null, false)
		// These lookups are not null-checked, and their results go straight into the binding
		// constructor.
		val bannerAdContainer = ViewUtils.findChildViewById<FrameLayout>(R.id.banner_ad_container, view)
		val barrierStatus = ViewUtils.findChildViewById<Barrier>(R.id.barrier_status, view)
		val barrierTimer = ViewUtils.findChildViewById<Barrier>(R.id.barrier_timer, view)
		val connect = ViewUtils.findChildViewById<AppCompatButton>(R.id.connect, view)
		// id is first set here. The unchecked lookups before this line never change it.
		var id = R.id.connect_layout
		val connectLayout = ViewUtils.findChildViewById<RelativeLayout>(R.id.connect_layout, view)
		if (connectLayout != null) {
			// The lookups between the mandatory ones do not touch id, so a missing mandatory view
			// is never reported under an optional view's name.
			val currentServerLayout = ViewUtils.findChildViewById<CardView>(R.id.current_server_layout, view)
			val guidelineHorizontal = ViewUtils.findChildViewById<Guideline>(R.id.guideline_horizontal, view)
			val guidelineVerticalCenter = ViewUtils.findChildViewById<Guideline>(R.id.guideline_vertical_center, view)
			id = R.id.log
			val log = ViewUtils.findChildViewById<AppCompatTextView>(R.id.log, view)
			if (log != null) {
				id = R.id.more_time
				val moreTime = ViewUtils.findChildViewById<AppCompatButton>(R.id.more_time, view)
				if (moreTime != null) {
					id = R.id.native_ad_container
					val nativeAdContainer = ViewUtils.findChildViewById<FrameLayout>(R.id.native_ad_container, view)
					if (nativeAdContainer != null) {
						val pause = ViewUtils.findChildViewById<MaterialButton>(R.id.pause, view)
						val serverAccess = ViewUtils.findChildViewById<AppCompatTextView>(R.id.server_access, view)
						val serverArrow = ViewUtils.findChildViewById<AppCompatImageView>(R.id.server_arrow, view)
						val serverFlag = ViewUtils.findChildViewById<AppCompatImageView>(R.id.server_flag, view)
						val serverSubtitle = ViewUtils.findChildViewById<AppCompatTextView>(R.id.server_subtitle, view)
						val serverTitle = ViewUtils.findChildViewById<AppCompatTextView>(R.id.server_title, view)
						id = R.id.status_background
						val statusBackground = ViewUtils.findChildViewById<AppCompatImageView>(R.id.status_background, view)
						if (statusBackground != null) {
							id = R.id.status_foreground
							val statusForeground = ViewUtils.findChildViewById<AppCompatImageView>(R.id.status_foreground, view)
							if (statusForeground != null) {
								id = R.id.time_left
								val timeLeft = ViewUtils.findChildViewById<AppCompatTextView>(R.id.time_left, view)
								if (timeLeft != null) {
									id = R.id.time_left_progress
									val timeLeftProgress = ViewUtils.findChildViewById<ProgressBar>(R.id.time_left_progress, view)
									if (timeLeftProgress != null) {
										// The layout root must be a ConstraintLayout, or this cast
										// throws ClassCastException.
										return FragmentMainBinding(view as ConstraintLayout, bannerAdContainer, connect, connectLayout, currentServerLayout, log, moreTime, nativeAdContainer, pause, serverAccess, serverFlag, serverSubtitle, serverTitle, statusBackground, statusForeground, timeLeft, timeLeftProgress)
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when a mandatory lookup returned null. The message carries that view's full
		// resource name.
		throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
	}
}
