/*
 * Builds the view binding for the allowed-apps screen by hand: the layout is inflated, each child
 * view is found by its ID, and the binding is assembled from them. The object is itself a function
 * from LayoutInflater to the binding, so it can be passed wherever such a factory is expected. Any
 * missing view stops construction with an exception that names the absent ID, so a layout edit
 * that drops or retypes a view fails on the first inflation rather than later.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.FragmentAllowedAppsBinding

/**
 * Being a singleton function value, the same factory instance is shared by every caller and holds
 * no state between calls.
 */
object AllowedAppsBindingInflater : (LayoutInflater) -> FragmentAllowedAppsBinding {
    override fun invoke(inflater: LayoutInflater): FragmentAllowedAppsBinding {
        // With a null root and attachToRoot false, the view is returned unattached and the hosting
        // code adds it to its container itself.
        val rootView = inflater.inflate(/* resource = */ R.layout.fragment_allowed_apps, /* root = */ null, /* attachToRoot = */ false)
        val i = R.id.active_apps
        // findChildViewById searches the root's children and their descendants, never the root
        // itself, and returns null when nothing with that ID exists.
        val activeApps = ViewBindings.findChildViewById<TextView>(rootView, i)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")
        val j = R.id.apps_list
        val appsList = ViewBindings.findChildViewById<RecyclerView>(rootView, j)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(j)}")
        val k = R.id.banner_ad_container
        val bannerAdContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, k)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(k)}")
        val l = R.id.container
        val container = ViewBindings.findChildViewById<ConstraintLayout>(rootView, l)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(l)}")
        val c = R.id.clear_button
        val clearButton = ViewBindings.findChildViewById<AppCompatButton>(rootView, c)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(c)}")
        val m = R.id.enable_all
        val enableAll = ViewBindings.findChildViewById<AppCompatButton>(rootView, m)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(m)}")
        val n = R.id.loading
        val loading = ViewBindings.findChildViewById<ProgressBar>(rootView, n)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(n)}")
        val o = R.id.loading_layout
        val loadingLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, o)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(o)}")
        // Same lookup as the others, with the ID used inline instead of through a local.
        val separator = ViewBindings.findChildViewById<View>(rootView, R.id.separator)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.separator)}")
        // Every lookup in this method throws when its view is absent, including lookups whose
        // result is not passed into the binding.
        val s = R.id.search
        val search = ViewBindings.findChildViewById<SearchView>(rootView, s)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(s)}")
        val p = R.id.text_loading
        val textLoading = ViewBindings.findChildViewById<TextView>(rootView, p)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(p)}")
        // Arguments are positional, so their order follows the binding constructor, not the lookup
        // order above. The cast throws ClassCastException if the layout's root element is not a
        // ConstraintLayout.
        return FragmentAllowedAppsBinding(
            rootView as ConstraintLayout,
            activeApps,
            appsList,
            bannerAdContainer,
            clearButton,
            container,
            enableAll,
            loadingLayout,
            search,
            separator,
        )
    }
}
