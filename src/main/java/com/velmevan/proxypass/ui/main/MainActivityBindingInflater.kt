/*
 * Builds ActivityMainBinding from the activity_main layout by looking up each view by ID under the
 * root. The app bar and nav drawer subtrees are wrapped in their own bindings. A required view
 * that is absent throws NullPointerException naming the missing resource. current_server_layout,
 * fragment_side, guideline_middle and the selected_server views may be absent and then stay null.
 * The root must be a DrawerLayout, and it is passed twice: once as the binding root and once as
 * the drawer field.
 */
package com.velmevan.proxypass.ui.main

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.velmevan.proxypass.R
import androidx.viewbinding.ViewBindings
import com.velmevan.proxypass.databinding.ActivityMainBinding
import com.velmevan.proxypass.databinding.AppBarMainBinding
import com.velmevan.proxypass.databinding.NavDrawerBinding

object MainActivityBindingInflater {
    // Inflates activity_main and binds its views; a missing required view fails with its resource name.
    val INFLATE_FUNCTION: (LayoutInflater) -> ActivityMainBinding = { inflater ->
        bind(inflater.inflate(R.layout.activity_main, null, false))
    }

    // Binds an inflated activity_main (also ActivityMainBinding.bind).
    @JvmStatic
    fun bind(view: View): ActivityMainBinding {
        // app_bar_layout is looked up under the root, and the toolbar views below are then
        // searched only inside it rather than in the whole tree.
        val appBarView = ViewBindings.findChildViewById<View>(view, R.id.app_bar_layout)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.app_bar_layout),
            )
        // The cast comes after the null check, so a view of the wrong type fails with
        // ClassCastException instead of the missing-view message.
        val appBarLayout = appBarView as AppBarLayout
        val toolbar = ViewBindings.findChildViewById<View>(appBarView, R.id.toolbar) as Toolbar?
            ?: throw NullPointerException(
                "Missing required view with ID: " + appBarView.resources.getResourceName(R.id.toolbar),
            )
        // toolbar_title is checked only for presence and its view is not kept. A layout without it
        // still fails here, although AppBarMainBinding never receives it.
        ViewBindings.findChildViewById<View>(appBarView, R.id.toolbar_title) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + appBarView.resources.getResourceName(R.id.toolbar_title),
            )
        val appBarMain = AppBarMainBinding(appBarLayout, toolbar, 0)
        // These lookups have no fallback. A layout variant without these views yields null fields
        // instead of an exception.
        val currentServerLayout = ViewBindings.findChildViewById<View>(view, R.id.current_server_layout) as CardView?
        val fragmentSide = ViewBindings.findChildViewById<View>(view, R.id.fragment_side) as FragmentContainerView?
        val guidelineMiddle = ViewBindings.findChildViewById<View>(view, R.id.guideline_middle) as Guideline?
        val drawerLayout = view as DrawerLayout
        // nav must exist and, further down, be a NestedScrollView. nav_view and the privacy_policy
        // and tos buttons are searched inside it.
        val navRoot = ViewBindings.findChildViewById<View>(view, R.id.nav)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.nav),
            )
        val navView = ViewBindings.findChildViewById<View>(navRoot, R.id.nav_view) as NavigationView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + navRoot.resources.getResourceName(R.id.nav_view),
            )
        val privacyPolicy = ViewBindings.findChildViewById<View>(navRoot, R.id.privacy_policy) as AppCompatButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + navRoot.resources.getResourceName(R.id.privacy_policy),
            )
        val tos = ViewBindings.findChildViewById<View>(navRoot, R.id.tos) as AppCompatButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + navRoot.resources.getResourceName(R.id.tos),
            )
        val navDrawer = NavDrawerBinding(navRoot as NestedScrollView, navView, privacyPolicy, tos)
        // The nav host container is required but not stored, so this lookup only guarantees that
        // the layout contains it.
        ViewBindings.findChildViewById<View>(view, R.id.nav_host_fragment_content_main) as FragmentContainerView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.nav_host_fragment_content_main),
            )
        // The selected server views are optional in the same way as the views above, so code
        // reading these fields must handle null.
        val selectedServerAccess = ViewBindings.findChildViewById<View>(view, R.id.selected_server_access) as AppCompatTextView?
        val selectedServerFlag = ViewBindings.findChildViewById<View>(view, R.id.selected_server_flag) as AppCompatImageView?
        val selectedServerSubtitle = ViewBindings.findChildViewById<View>(view, R.id.selected_server_subtitle) as TextView?
        val selectedServerTitle = ViewBindings.findChildViewById<View>(view, R.id.selected_server_title) as TextView?
        return ActivityMainBinding(
            drawerLayout,
            appBarMain,
            currentServerLayout,
            fragmentSide,
            guidelineMiddle,
            drawerLayout,
            navDrawer,
            selectedServerAccess,
            selectedServerFlag,
            selectedServerSubtitle,
            selectedServerTitle,
        )
    }
}
