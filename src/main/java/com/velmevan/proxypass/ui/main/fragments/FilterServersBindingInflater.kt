package com.velmevan.proxypass.ui.main.fragments

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.FragmentFilterServersBinding
import com.skydoves.powerspinner.PowerSpinnerView
import views.ViewUtils

/**
 * Inflates the layout and checks that every view it needs is present before building the binding.
 */
object FilterServersBindingInflater : (LayoutInflater) -> FragmentFilterServersBinding {
	override fun invoke(p1: LayoutInflater): FragmentFilterServersBinding {
		// Inflated with no parent and not attached, so the caller decides where the root view
		// goes.
		val view = p1.inflate(R.layout.fragment_filter_servers, null, false)
		// id always holds the view being looked up, so the exception below names the first one
		// that is missing.
		var id = R.id.access_filter
		val accessFilter = ViewUtils.findChildViewById<PowerSpinnerView>(R.id.access_filter, view)
		if (accessFilter != null) {
			id = R.id.banner_ad_container
			val bannerAdContainer = ViewUtils.findChildViewById<FrameLayout>(R.id.banner_ad_container, view)
			if (bannerAdContainer != null) {
				id = R.id.bottom_ad
				// bottomAd, filterBy, the three order labels and orderLabels are required here
				// even though they are not passed to the binding.
				val bottomAd = ViewUtils.findChildViewById<LinearLayoutCompat>(R.id.bottom_ad, view)
				if (bottomAd != null) {
					id = R.id.duration_order
					val durationOrder = ViewUtils.findChildViewById<PowerSpinnerView>(R.id.duration_order, view)
					if (durationOrder != null) {
						id = R.id.favorite_filter
						val favoriteFilter = ViewUtils.findChildViewById<PowerSpinnerView>(R.id.favorite_filter, view)
						if (favoriteFilter != null) {
							id = R.id.filter_by
							val filterBy = ViewUtils.findChildViewById<AppCompatTextView>(R.id.filter_by, view)
							if (filterBy != null) {
								id = R.id.filters
								val filters = ViewUtils.findChildViewById<ConstraintLayout>(R.id.filters, view)
								if (filters != null) {
									id = R.id.load_order
									val loadOrder = ViewUtils.findChildViewById<PowerSpinnerView>(R.id.load_order, view)
									if (loadOrder != null) {
										id = R.id.loading_servers
										val loadingServers = ViewUtils.findChildViewById<ProgressBar>(R.id.loading_servers, view)
										if (loadingServers != null) {
											id = R.id.no_servers
											val noServers = ViewUtils.findChildViewById<TextView>(R.id.no_servers, view)
											if (noServers != null) {
												id = R.id.order_by_duration
												val orderByDuration = ViewUtils.findChildViewById<AppCompatTextView>(R.id.order_by_duration, view)
												if (orderByDuration != null) {
													id = R.id.order_by_load
													val orderByLoad = ViewUtils.findChildViewById<AppCompatTextView>(R.id.order_by_load, view)
													if (orderByLoad != null) {
														id = R.id.order_by_ping
														val orderByPing = ViewUtils.findChildViewById<AppCompatTextView>(R.id.order_by_ping, view)
														if (orderByPing != null) {
															id = R.id.order_labels
															val orderLabels = ViewUtils.findChildViewById<Barrier>(R.id.order_labels, view)
															if (orderLabels != null) {
																id = R.id.ping_order
																val pingOrder = ViewUtils.findChildViewById<PowerSpinnerView>(R.id.ping_order, view)
																if (pingOrder != null) {
																	id = R.id.protocol_filter
																	val protocolFilter = ViewUtils.findChildViewById<PowerSpinnerView>(R.id.protocol_filter, view)
																	if (protocolFilter != null) {
																		id = R.id.servers_list
																		val serversList = ViewUtils.findChildViewById<RecyclerView>(R.id.servers_list, view)
																		if (serversList != null) {
																			// The root must be a ConstraintLayout, otherwise
																			// this cast throws ClassCastException.
																			return FragmentFilterServersBinding(view as ConstraintLayout, accessFilter, bannerAdContainer, durationOrder, favoriteFilter, filters, loadOrder, loadingServers, noServers, pingOrder, protocolFilter, serversList)
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when a lookup returned null, and id is still set to that view.
		throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
	}
}
