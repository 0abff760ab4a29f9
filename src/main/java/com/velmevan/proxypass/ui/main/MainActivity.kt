/*
 * Hosts the main screen: it wires the toolbar, navigation drawer and Navigation component
 * together, sends toolbar and drawer menu picks to navigation destinations or the premium screen,
 * and on large screens shows a side panel with server details and a servers list. Before normal
 * creation, shouldSkipCreate decides whether to hand off to the intro screen or to keep the splash
 * up while the view model's permission-dialog flow reports true. Lazy delegates built from
 * MainActivityInitializer supply the nav controller, the app bar configuration and the intro flag
 * when first read. Lifecycle callbacks come in pairs: onStart binds the VPN service and onStop
 * unbinds it, and onResume registers the destination listener and broadcast receiver while onPause
 * removes them.
 */
package com.velmevan.proxypass.ui.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.window.core.layout.WindowSizeClass
import androidx.window.core.layout.computeWindowSizeClass
import androidx.window.layout.WindowMetricsCalculator

import com.brilelin.flags.CountryUtils
import com.brilelin.ovpn.core.VPNState
import com.google.android.material.navigation.NavigationView
import com.velmevan.payment.PremiumActivity
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.handlers.ProxyHandler
import com.velmevan.proxypass.handlers.VpnNotificationManager
import com.velmevan.proxypass.handlers.VpnServiceConnection
import com.velmevan.proxypass.services.VPNService
import com.velmevan.proxypass.ui.intro.IntroActivity
import com.velmevan.proxypass.ui.main.fragments.MainFragment
import com.velmevan.proxypass.ui.main.fragments.ServersFragment
import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel

import crashlog.CrashLog

import dagger.hilt.android.AndroidEntryPoint

import com.velmevan.proxypass.databinding.ActivityMainBinding

import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome

import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import logging.logException

import prefs.AutoModePref
import prefs.LanguagePref
import prefs.NotificationsAskedPref
import prefs.NotificationsEnabledPref
import prefs.ThemeMode
import prefs.ThemePref
import prefs.isPremium
import app.prefs.ServerType

import screen.isLargeScreen

import androidx.core.splashscreen.SplashScreen


import com.velmevan.proxypass.helpers.gone
import utils.iconDrawable
import utils.sizedIconDrawable
import com.velmevan.proxypass.helpers.visible

@AndroidEntryPoint
class MainActivity :
    Hilt_MainActivity<ActivityMainBinding, MainViewModel>(),
    NavigationView.OnNavigationItemSelectedListener,
    MenuProvider,
    DrawerLayout.DrawerListener,
    NavController.OnDestinationChangedListener {
    /**
     * Each delegate runs its MainActivityInitializer only on first read of the matching property
     * and reuses the value after that; kinds 0, 1 and 2 select the nav controller, the app bar
     * configuration and the show-intro preference.
     */
    private val navControllerDelegate = lazy(MainActivityInitializer(this, 0))
    private val appBarConfigurationDelegate = lazy(MainActivityInitializer(this, 1))
    private val showIntroDelegate = lazy(MainActivityInitializer(this, 2))
    /**
     * One connection object is kept for the activity's life, so onStop unbinds the same instance
     * that onStart bound.
     */
    private val serviceConnection = VpnServiceConnection(this, null, null)

    @Inject
    lateinit var notifsHelper: VpnNotificationManager

    @Inject
    lateinit var connectionHelper: ProxyHandler

    /**
     * Registered as a field so it exists before the activity is started, as the Activity Result
     * API requires; the user's answer goes straight to setNotificationsEnabled.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted: Boolean -> setNotificationsEnabled(granted) }

    /**
     * Every broadcast it gets reloads the unread notification count, whatever its action; onResume
     * registers it for update_notifications_action only.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            launchMainViewModelJob()
        }
    }

    /**
     * Starts disabled and is switched on only while the drawer is open, so Back closes the drawer
     * then and otherwise falls through to the default handling.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            binding.mainContainer.close()
        }
    }

    /**
     * The casts are needed because the initializer returns Any.
     */
    val navController: NavController
        get() = navControllerDelegate.value as NavController

    private val appBarConfiguration: AppBarConfiguration
        get() = appBarConfigurationDelegate.value as AppBarConfiguration

    private val showIntro: Boolean
        get() = showIntroDelegate.value as Boolean

    /**
     * Read from the view model's theme preference on every access rather than cached.
     */
    override val themeMode: ThemeMode
        get() = viewModel.getPreference(ThemePref) as ThemeMode

    override val contentView: View
        get() = binding.mainContainer

    /**
     * On a top-level destination with a drawer attached, Up opens the drawer instead of
     * navigating; elsewhere the nav controller pops its back stack first and the superclass is
     * asked only if that fails.
     */
    override fun onSupportNavigateUp(): Boolean {
        val controller = navController
        val configuration = appBarConfiguration
        val openableLayout = configuration.openableLayout
        val currentDestination = controller.currentDestination
        return if (openableLayout != null && currentDestination != null &&
            configuration.isTopLevelDestination(currentDestination)
        ) {
            openableLayout.open()
            true
        } else if (controller.navigateUp() || super.onSupportNavigateUp()) {
            true
        } else {
            false
        }
    }

    /**
     * Returns null when the menu is not inflated yet or has no item with this id, which is why
     * callers use safe calls.
     */
    fun findToolbarItem(id: Int) = binding.appBar.toolbar.menu.findItem(id)

    /**
     * The notification and full-features items use custom action views, and each view forwards its
     * click to onMenuItemSelected itself. The unread count is loaded here because the notification
     * action view only exists once the menu is inflated.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.main_options_menu, menu)

        menu.findItem(R.id.menu_locations).setIcon(
            iconDrawable(
                FontAwesome.Icon.faw_server
            )
        )
        val notificationsItem = menu.findItem(R.id.menu_notifications)
        notificationsItem.actionView?.setOnClickListener { onMenuItemSelected(notificationsItem) }

        val fullFeaturesItem = menu.findItem(R.id.menu_full_features)
        fullFeaturesItem.actionView?.setOnClickListener { onMenuItemSelected(fullFeaturesItem) }

        launchMainViewModelJob()
    }

    /**
     * Fills the side card from the given server. The premium badge is hidden only for a free
     * server that is not auto; an auto server shows the auto label with the auto-mode server
     * type's title on the city line, and any other server shows its country name in the chosen
     * language and hides the city line when the city is blank.
     */
    fun showServerInfo(server: Server) {
        // The side panel views only exist on large screens
        if (isLargeScreen()) {
            binding.serverFlag?.setImageDrawable(server.getFlagDrawable(this))
            binding.serverPremium?.visibility =
                if (!server.isAuto && server.isFree) View.GONE else View.VISIBLE
            if (server.isAuto) {
                binding.serverCountry?.text =
                    getString(R.string.auto)
                binding.serverCity?.text = getString(
                    (viewModel.getPreference(AutoModePref) as ServerType).titleRes
                )
            } else {
                binding.serverCountry?.text =
                    CountryUtils.getLocalizedNameFromCountryCode(
                        viewModel.getPreference(LanguagePref) as String,
                        server.countryCode
                    )
                binding.serverCity?.let { cityView ->
                    var visibility = View.VISIBLE
                    if (server.city.isBlank()) {
                        visibility = View.GONE
                    } else {
                        binding.serverCity?.text = server.cityDisplayName
                    }
                    cityView.visibility = visibility
                }
            }
            (currentFragment as? MainFragment)?.let { fragment ->
                fragment.binding.root.post {
                    // Posted to the fragment's root view, so the amount is set on a later
                    // main-thread pass, after this method returns.
                    fragment.setShowAmount()
                }
            }
        }
    }

    /**
     * Runs in the view model's scope on IO and hands the loader Dispatchers.Main together with the
     * callback. For example, an unread count of 3 activates the notification icon and 0
     * deactivates it.
     */
    fun launchMainViewModelJob(): Job {
        val model = viewModel
        val onUnreadCount: (Int) -> Unit = { unreadCount ->
            findToolbarItem(R.id.menu_notifications)?.actionView?.isActivated = unreadCount > 0
        }
        return model.viewModelScope.launch(Dispatchers.IO) {
            model.loadUnreadNotifications(Dispatchers.Main, onUnreadCount)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // When skipCreate is true, none of the setup below runs.
        if (skipCreate)
            return

        // The window size is turned into dp before it is classified. For example, a window 1600 px
        // wide at density 2.0 is 800 dp, which is at least 600, so the user may rotate freely;
        // 1080 px at density 3.0 is 360 dp, so the screen stays portrait.
        val bounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds
        val density = resources.displayMetrics.density
        val windowSizeClass = WindowSizeClass.BREAKPOINTS_V1.computeWindowSizeClass(
            bounds.width() / density,
            bounds.height() / density
        )
        requestedOrientation = if (windowSizeClass.minWidthDp >= 600) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Registered non-recursively, so it only hears about fragments held directly by this
        // activity's fragment manager.
        supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentLifecycleListener(this), false)

        // Collected in the activity's lifecycle scope, so collection ends when the activity is
        // destroyed.
        val connectionState = viewModel.vpnAvailabilityFlow
        lifecycleScope.launch {
            connectionState.collect { state -> viewModel.handleOnBoardingAnim(state) }
        }

        // Once the user has been asked, the stored choice wins. Otherwise a permission that is
        // already granted enables updates, and only then is the system prompt shown; its answer
        // comes back through notificationPermissionLauncher.
        if (viewModel.getPreference(NotificationsAskedPref) as Boolean) {
            setNotificationsEnabled(viewModel.getPreference(NotificationsEnabledPref) as Boolean)
        } else if (notifsHelper.hasNotificationPermission()) {
            setNotificationsEnabled(true)
        } else {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        setSupportActionBar(binding.appBar.toolbar)
        // The toolbar shows its own title view (toolbar_title), so the bar's title is off.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Must follow setSupportActionBar, since it binds the title and the Up button to the
        // action bar that was just installed.
        CrashLog.getInstance().log("MainActivity called setupActionBarWithNavController")
        setupActionBarWithNavController(navController, appBarConfiguration)
        binding.navDrawer.navView.setNavigationItemSelectedListener(this)

        binding.navDrawer.navView.getHeaderView(0).findViewById<TextView>(R.id.version)?.text =
            getString(R.string.version_1_s, "52.0", "")

        binding.navDrawer.navView.menu.findItem(R.id.nav_locations)
            .setIcon(iconDrawable(FontAwesome.Icon.faw_server))
        binding.navDrawer.navView.menu.findItem(R.id.nav_allowed_apps).setIcon(iconDrawable(
            GoogleMaterial.Icon.gmd_app_registration
        ))

        // Policy and terms are styled as underlined links with a small leading icon; the second
        // argument to MainNavigationClickListener tells the two buttons apart.
        binding.navDrawer.policyButton.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(MainNavigationClickListener(this@MainActivity, 0))
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                sizedIconDrawable(GoogleMaterial.Icon.gmd_local_police, 18, R.color.secondary),
                null, null, null
            )
        }

        binding.navDrawer.termsButton.apply {
            paintFlags = binding.navDrawer.policyButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(MainNavigationClickListener(this@MainActivity, 1))
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                sizedIconDrawable(GoogleMaterial.Icon.gmd_policy, 18, R.color.secondary),
                null, null, null
            )
        }

        // Tied to this activity's lifecycle, so the callback is removed on its own when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        binding.mainContainer.addDrawerListener(this)

        addMenuProvider(this)
        // runBlocking waits on the calling thread for the selected server, so the side card is
        // filled during creation.
        showServerInfo(runBlocking { viewModel.getSelectedServer() })
    }

    /**
     * Enabling starts notification updates; disabling writes false to a boolean preference on IO.
     */
    fun setNotificationsEnabled(enabled: Boolean) {
        if (enabled) {
            notifsHelper.startNotificationUpdates()
        } else {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.saveBooleanPreference(false)
            }
        }
    }

    /**
     * Returns true only when the intro still has to be shown, after starting IntroActivity and
     * finishing. When the intro has just finished, servers are loaded and the view model
     * initialized, with no splash condition. Otherwise the splash stays up while the
     * permission-dialog flow's latest value is true, and servers are refreshed in the background.
     */
    override fun shouldSkipCreate(splashScreen: SplashScreen?): Boolean {
        if (showIntro) {
            setTheme(R.style.AppTheme_BaseActivity_Main)
            startActivity(Intent(this, IntroActivity::class.java))
            finish()
            return true
        } else if (intent.getBooleanExtra("from_into_activity", false)) {
            setTheme(R.style.AppTheme_BaseActivity_Main)
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.loadServers()
            }
            viewModel.initialize()
            return false
        }

        // Follows the permission-dialog flow: the splash stays on screen while its last value is
        // true, and goes when the flow says false.
        var keepSplash = false
        viewModel.initialize()
        lifecycleScope.launch {
            viewModel.showVPNPermissionDialog().collect { state -> keepSplash = state }
        }

        // If installing the condition throws, the error is logged and the main theme is set
        // directly, so the activity still moves to its main theme.
        if (splashScreen != null) {
            try {
                splashScreen.setKeepOnScreenCondition { keepSplash }
            } catch (e: Exception) {
                logException(e)
                setTheme(R.style.AppTheme_BaseActivity_Main)
            }
        }

        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.refreshServers()
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Data is refreshed only when VPNState says disconnected; any other state skips the
        // refresh.
        if (VPNState.isDisconnected) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.refreshData()
            }
        }

        // Adding the listener makes the controller report the current destination at once, so the
        // side panel is brought up to date on every resume. onPause removes the listener again.
        navController.addOnDestinationChangedListener(this)
        // Clears any pending disconnect reminder each time the user comes back to the screen.
        VpnNotificationManager.cancelNotification(notifsHelper.notificationManager, "disconnet_reminder")
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(updateReceiver, IntentFilter().apply {
                addAction("update_notifications_action")
            })
    }

    override fun onPause() {
        super.onPause()
        navController.removeOnDestinationChangedListener(this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver)
    }

    /**
     * Runs only on large screens. The main destination shows the side panel with the guideline at
     * 40%, but when fragment_side is still empty it only adds ServersFragment in this pass. Any
     * other destination hides the panel and moves the guideline to 0.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (!isLargeScreen())
            return

        when (destination.id) {
            R.id.nav_fragment_main -> {
                val fragmentSide = binding.fragmentSide
                if (fragmentSide != null && fragmentSide.childCount != 0) {
                    binding.fragmentSide?.visible()
                    binding.guideline?.visible()
                    binding.sideCard?.visible()
                    setGuidelinePercent(0.4f)
                } else {
                    val fragment = ServersFragment()
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_side, fragment, fragment.tag)
                        .commit()
                }
            }
            else -> {
                binding.fragmentSide?.gone()
                binding.guideline?.gone()
                binding.sideCard?.gone()
                setGuidelinePercent(0.0f)
            }
        }
    }

    /**
     * The params are assigned back, not just changed in place, so the guideline is laid out again
     * at the new percent; for example, 0.4 puts it at 40% of the parent.
     */
    private fun setGuidelinePercent(percent: Float) {
        val layoutParams = binding.guideline?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.guidePercent = percent
        binding.guideline?.layoutParams = layoutParams
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed and keeps it while the binding lasts; the
     * intent carries the action_bind_service action.
     */
    override fun onStart() {
        super.onStart()

        val connection = serviceConnection
        val context: Context = this
        val intent = Intent(context, VPNService::class.java)
        intent.action = "action_bind_service"
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()

        val connection = serviceConnection
        unbindService(connection)
    }

    /**
     * While the drawer is open, Back closes it and the current fragment's layout container is
     * hidden; focus is requested on the navigation view on a later pass through post.
     */
    override fun onDrawerOpened(drawerView: View) {
        backPressedCallback.isEnabled = true
        currentFragment?.layoutContainer?.gone()

        binding.navDrawer.navView.post {
            binding.navDrawer.navView.requestFocus()
        }
    }

    /**
     * The container comes back only for users who are not premium, judged from the current
     * availability value; for premium users it stays hidden.
     */
    override fun onDrawerClosed(drawerView: View) {
        backPressedCallback.isEnabled = false
        if (!isPremium(viewModel.vpnAvailabilityFlow.value)) {
            currentFragment?.layoutContainer?.visible()
        }
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    /**
     * Shared by toolbar items, action-view clicks and drawer items, and both full-features ids
     * open PremiumActivity. Ids not listed here return false so the framework can keep dispatching
     * the item.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_notifications -> {
                navController.navigate(
                    R.id.nav_fragment_notifications,
                    null,
                    null
                )
            }
            R.id.menu_full_features, R.id.nav_full_features ->
                startActivity(Intent(this, PremiumActivity::class.java))
            R.id.nav_main -> navController.navigate(R.id.nav_fragment_main, null, null)
            R.id.nav_locations -> navController.navigate(R.id.nav_fragment_locations, null, null)
            R.id.nav_allowed_apps -> navController.navigate(R.id.nav_fragment_allowed_apps, null, null)
            R.id.nav_settings -> navController.navigate(R.id.nav_fragment_settings, null, null)
            else -> return false
        }
        return true
    }

    /**
     * The drawer is closed first, then the pick is handled like a toolbar item.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        binding.mainContainer.close()
        return onMenuItemSelected(menuItem)
    }
}
