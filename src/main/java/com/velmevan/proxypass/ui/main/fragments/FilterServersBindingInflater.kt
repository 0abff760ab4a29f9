/*
 * Inflates the filter-servers layout with no parent and then checks the expected child views one
 * after another, building the binding only when all of them are found. The nested ifs work as a
 * chain. The local id always holds the ID currently being checked. When any lookup returns null,
 * control falls through to the throw at the end, which names that ID. The order of the checks
 * decides which missing view is reported first.
 */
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
import androidx.viewbinding.ViewBindings

/**
 * Implemented as a function object so it can be passed wherever a (LayoutInflater) ->
 * FragmentFilterServersBinding is expected.
 */
object FilterServersBindingInflater : (LayoutInflater) -> FragmentFilterServersBinding {
	override fun invoke(p1: LayoutInflater): FragmentFilterServersBinding {
		// A null parent with attachToRoot false returns the root detached, and the caller attaches
		// it.
		val view = p1.inflate(R.layout.fragment_filter_servers, null, false)
		// id is overwritten just before each lookup and read only by the final throw. It therefore
		// names the first view in this order that is missing.
		var id = R.id.access_filter
		val accessFilter = ViewBindings.findChildViewById<PowerSpinnerView>(view, R.id.access_filter)
		if (accessFilter != null) {
			id = R.id.banner_ad_container
			val bannerAdContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.banner_ad_container)
			if (bannerAdContainer != null) {
				id = R.id.bottom_ad
				val bottomAd = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.bottom_ad)
				if (bottomAd != null) {
					id = R.id.duration_order
					val durationOrder = ViewBindings.findChildViewById<PowerSpinnerView>(view, R.id.duration_order)
					if (durationOrder != null) {
						id = R.id.favorite_filter
						val favoriteFilter = ViewBindings.findChildViewById<PowerSpinnerView>(view, R.id.favorite_filter)
						if (favoriteFilter != null) {
							id = R.id.filter_by
							val filterBy = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.filter_by)
							if (filterBy != null) {
								id = R.id.filters
								val filters = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.filters)
								if (filters != null) {
									id = R.id.load_order
									val loadOrder = ViewBindings.findChildViewById<PowerSpinnerView>(view, R.id.load_order)
									if (loadOrder != null) {
										id = R.id.loading_servers
										val loadingServers = ViewBindings.findChildViewById<ProgressBar>(view, R.id.loading_servers)
										if (loadingServers != null) {
											id = R.id.no_servers
											val noServers = ViewBindings.findChildViewById<TextView>(view, R.id.no_servers)
											if (noServers != null) {
												id = R.id.order_by_duration
												val orderByDuration = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.order_by_duration)
												if (orderByDuration != null) {
													id = R.id.order_by_load
													val orderByLoad = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.order_by_load)
													if (orderByLoad != null) {
														id = R.id.order_by_ping
														val orderByPing = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.order_by_ping)
														if (orderByPing != null) {
															id = R.id.order_labels
															val orderLabels = ViewBindings.findChildViewById<Barrier>(view, R.id.order_labels)
															if (orderLabels != null) {
																id = R.id.ping_order
																val pingOrder = ViewBindings.findChildViewById<PowerSpinnerView>(view, R.id.ping_order)
																if (pingOrder != null) {
																	id = R.id.protocol_filter
																	val protocolFilter = ViewBindings.findChildViewById<PowerSpinnerView>(view, R.id.protocol_filter)
																	if (protocolFilter != null) {
																		id = R.id.servers_list
																		val serversList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.servers_list)
																		if (serversList != null) {
																			// The root view must be a ConstraintLayout; any
																			// other root type fails here with ClassCastException
																			// instead of the NullPointerException below.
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
		// Reached only when a lookup returned null. getResourceName turns the numeric ID into its
		// package:type/name form, for example com.velmevan.proxypass:id/servers_list.
		throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
	}
}
