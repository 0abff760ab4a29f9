/*
 * Inflates the notifications layout with no parent and requires four child views, checked in
 * order: banner_ad_container, loading, no_notifications and notifications. When all are found it
 * builds the binding. The first missing view is named in a NullPointerException.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.FragmentNotificationsBinding
import androidx.viewbinding.ViewBindings

object NotificationsBindingInflater : (LayoutInflater) -> FragmentNotificationsBinding {
	override fun invoke(p1: LayoutInflater): FragmentNotificationsBinding {
		val view = p1.inflate(R.layout.fragment_notifications, null, false)
		// id tracks the view being checked so the final throw can name it.
		var id = R.id.banner_ad_container
		val bannerAdContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.banner_ad_container)
		if (bannerAdContainer != null) {
			id = R.id.loading
			val loading = ViewBindings.findChildViewById<ProgressBar>(view, R.id.loading)
			if (loading != null) {
				id = R.id.no_notifications
				val noNotifications = ViewBindings.findChildViewById<TextView>(view, R.id.no_notifications)
				if (noNotifications != null) {
					id = R.id.notifications
					val notifications = ViewBindings.findChildViewById<RecyclerView>(view, R.id.notifications)
					if (notifications != null) {
						// The root must be a ConstraintLayout, or this cast throws
						// ClassCastException.
						return FragmentNotificationsBinding(view as ConstraintLayout, bannerAdContainer, loading, noNotifications, notifications)
					}
				}
			}
		}
		// Reached only when a lookup returned null.
		throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
	}
}
