package com.velmevan.proxypass.ui.main.fragments

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.FragmentNotificationsBinding
import views.ViewUtils

object NotificationsBindingInflater : (LayoutInflater) -> FragmentNotificationsBinding {
	override fun invoke(p1: LayoutInflater): FragmentNotificationsBinding {
		val view = p1.inflate(R.layout.fragment_notifications, null, false)
		// id always holds the view being looked up, so the exception names the first one that is
		// missing.
		var id = R.id.banner_ad_container
		val bannerAdContainer = ViewUtils.findChildViewById<FrameLayout>(R.id.banner_ad_container, view)
		if (bannerAdContainer != null) {
			id = R.id.loading
			val loading = ViewUtils.findChildViewById<ProgressBar>(R.id.loading, view)
			if (loading != null) {
				id = R.id.no_notifications
				val noNotifications = ViewUtils.findChildViewById<TextView>(R.id.no_notifications, view)
				if (noNotifications != null) {
					id = R.id.notifications
					val notifications = ViewUtils.findChildViewById<RecyclerView>(R.id.notifications, view)
					if (notifications != null) {
						// All four views are required, and the root must be a ConstraintLayout or
						// this cast throws.
						return FragmentNotificationsBinding(view as ConstraintLayout, bannerAdContainer, loading, noNotifications, notifications)
					}
				}
			}
		}
		// Reached only after a null lookup, with id still set to that view.
		throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
	}
}
