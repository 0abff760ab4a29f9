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
import databinding.ActivityMainBinding
import databinding.AppBarMainBinding
import databinding.NavDrawerBinding
import views.ViewLookup

/**
 * Each required view is searched for inside the view that contains it: the toolbar and its title
 * inside the app bar, and the drawer contents inside the nav root. The other views are searched
 * for from the inflated root. The current-server card, the side fragment container, the middle
 * guideline and the selected-server views are looked up without a null check. They may be null in
 * the binding. The toolbar title and the main content host are checked for presence but not
 * stored. The inflated root is cast to DrawerLayout and passed twice, as the binding root and as
 * the drawer. If any view has a different type than its cast, this fails with a ClassCastException
 * instead of the missing-view message.
 */
object MainActivityBindingInflater {
    // Inflates activity_main and binds its views; a missing required view fails with its resource name.
    val INFLATE_FUNCTION: (LayoutInflater) -> ActivityMainBinding = { inflater ->
        val view: View = inflater.inflate(R.layout.activity_main, null, false)
        val appBarView = ViewLookup.findChildViewById(R.id.app_bar_layout, view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.app_bar_layout),
            )
        val appBarLayout = appBarView as AppBarLayout
        val toolbar = ViewLookup.findChildViewById(R.id.toolbar, appBarView) as Toolbar?
            ?: throw NullPointerException(
                "Missing required view with ID: " + appBarView.resources.getResourceName(R.id.toolbar),
            )
        ViewLookup.findChildViewById(R.id.toolbar_title, appBarView) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + appBarView.resources.getResourceName(R.id.toolbar_title),
            )
        val appBarMain = AppBarMainBinding(appBarLayout, toolbar, 0)
        val currentServerLayout = ViewLookup.findChildViewById(R.id.current_server_layout, view) as CardView?
        val fragmentSide = ViewLookup.findChildViewById(R.id.fragment_side, view) as FragmentContainerView?
        val guidelineMiddle = ViewLookup.findChildViewById(R.id.guideline_middle, view) as Guideline?
        val drawerLayout = view as DrawerLayout
        val navRoot = ViewLookup.findChildViewById(R.id.nav, view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.nav),
            )
        val navView = ViewLookup.findChildViewById(R.id.nav_view, navRoot) as NavigationView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + navRoot.resources.getResourceName(R.id.nav_view),
            )
        val privacyPolicy = ViewLookup.findChildViewById(R.id.privacy_policy, navRoot) as AppCompatButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + navRoot.resources.getResourceName(R.id.privacy_policy),
            )
        val tos = ViewLookup.findChildViewById(R.id.tos, navRoot) as AppCompatButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + navRoot.resources.getResourceName(R.id.tos),
            )
        val navDrawer = NavDrawerBinding(navRoot as NestedScrollView, navView, privacyPolicy, tos)
        ViewLookup.findChildViewById(R.id.nav_host_fragment_content_main, view) as FragmentContainerView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.nav_host_fragment_content_main),
            )
        val selectedServerAccess = ViewLookup.findChildViewById(R.id.selected_server_access, view) as AppCompatTextView?
        val selectedServerFlag = ViewLookup.findChildViewById(R.id.selected_server_flag, view) as AppCompatImageView?
        val selectedServerSubtitle = ViewLookup.findChildViewById(R.id.selected_server_subtitle, view) as TextView?
        val selectedServerTitle = ViewLookup.findChildViewById(R.id.selected_server_title, view) as TextView?
        ActivityMainBinding(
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
