/*
 * Drives the main VPN screen: it works out which server to show from the fragment arguments or the
 * view model, wires the connect, pause and extra-time controls, and starts, pauses, resumes or
 * stops the tunnel through toggleConnection. The VPN service is bound in onResume and unbound in
 * onPause through connectionHandler, and state changes come back through updateState, which
 * redraws the status text, images, timer views and buttons for each VPNState. interstitialPending
 * links the two paths: toggleConnection sets it just before starting a connection, and the next
 * CONNECTED or DISCONNECTED state shows one interstitial and clears it.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import app.prefs.CountryKey
import app.prefs.PreferenceKey
import app.prefs.ReconnectAttemptsKey
import app.prefs.ServerSelectionKey
import app.prefs.ServerType
import com.bumptech.glide.Glide
import com.brilelin.flags.CountryUtils
import com.brilelin.ovpn.core.VPNState
import com.brilelin.ovpn.interfaces.VpnListener
import com.brilelin.ovpn.ui.VPNPermissionDelegate
import com.brilelin.ovpn.ui.VPNPermissionDelegateImpl
import com.brilelin.ovpn.utils.ConnectionTimer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velmevan.ads.BannerAds
import com.velmevan.ads.InterstitialAds
import com.velmevan.ads.NativeAds
import com.velmevan.ads.SecurityGuard
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.handlers.VpnServiceConnection
import com.velmevan.proxypass.services.VPNService
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.ui.main.viewmodels.ProfileViewModel
import com.velmevan.proxypass.databinding.UserpassLayoutBinding
import com.velmevan.proxypass.databinding.FragmentMainBinding
import com.velmevan.proxypass.helpers.gone as hide
import com.velmevan.proxypass.helpers.visible as show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import prefs.isPremium
import util.formatDuration
import utils.showEnglishToast
import vpn.startVPN

/**
 * Implementing VpnListener is what lets the VPN state source call updateState, and the permission
 * delegate supplies registerVPNPermissionLauncher and launchVPNPermissionRequest used below.
 */
class MainFragment : Hilt_MainFragment<MainActivity, FragmentMainBinding, ProfileViewModel>(FragmentMainBinding::inflate),
    VpnListener,
    VPNPermissionDelegate by VPNPermissionDelegateImpl() {
    /**
     * True from a connect request in toggleConnection until the next CONNECTED or DISCONNECTED
     * state, which shows at most one interstitial and resets it, so a failed attempt also ends
     * with one ad.
     */
    private var interstitialPending = false


    override val menuItemIds: ArrayList<Int> = arrayListOf(
        R.id.menu_notifications
    )

    /**
     * Returns early when not attached to a MainActivity, when isPremium reports ads removed, or
     * when the layout has no native ad container; in that last case the banner is skipped too.
     */
    override fun onContentReady() {
        val activity = activity as? MainActivity ?: return
        val adRemoved = isPremium(mainViewModel.vpnAvailabilityFlow.value)
        if (adRemoved) return


        val layoutContainer = layoutContainer ?: return
        layoutContainer.show()
        NativeAds.loadAndShowNativeAd(activity, layoutContainer)


        // bannerAdLayout is nullable, so the banner appears only in layouts that include it.
        binding.bannerAdLayout?.let {gg ->
            gg.show()
            BannerAds.loadAndShowBannerAds(activity, gg)
        }
    }

    /**
     * Null when the current layout has no nativeAdView, which makes onContentReady skip all ads.
     */
    override val layoutContainer: FrameLayout?
        get() = binding.nativeAdView

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)

        // findItem's result is used directly, so the menu inflated by the superclass is expected
        // to contain this id.
        val favoriteItem = menu.findItem(R.id.menu_full_features)
        favoriteItem.isVisible = false
    }

    /**
     * Has no update listener; it serves as a running flag so repeated connecting states do not
     * reload the loading GIF, and it is ended on connected, disconnected and onStop.
     */
    private val connectingAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        repeatCount = ValueAnimator.INFINITE
    }
    /**
     * Holds Server(-1) until onViewCreated assigns the real selection; toggleConnection passes
     * this value to startVPN.
     */
    internal var selectedServer: Server = Server(-1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher has to be registered while the fragment is being created, before it starts;
        // its callback re-runs toggleConnection so the connect attempt continues after the
        // permission prompt.
        registerVPNPermissionLauncher(this) {
            toggleConnection()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the bind in onResume so each resume and pause binds and unbinds once.
        connectionHandler.context.unbindService(connectionHandler)
    }
    override fun onResume() {
        super.onResume()
        val context = connectionHandler.context
        val intent = Intent(context, VPNService::class.java)
        intent.action = "action_bind_service"
        // BIND_AUTO_CREATE creates the service for this binding if it is not running, so
        // connectionHandler can reach vpnService even while disconnected.
        context.bindService(intent, connectionHandler, Context.BIND_AUTO_CREATE)
    }
    override fun onStop() {
        super.onStop()
        // Stops state callbacks while the screen is not visible and halts the connecting animator.
        VPNState.removeListener(this)
        connectingAnimator.end()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.invalidateOptionsMenu()

        // Uses the typed getSerializable on API 33 and later and the cast form below it; with no
        // arguments or no valid entry the stored selection is read, blocking the main thread until
        // the view model returns.
        selectedServer = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= 33) {
                args.getSerializable("selected_server", Server::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable("selected_server") as? Server
            }
        } ?: run {
            runBlocking { mainViewModel.getSelectedServer() }
        }
        // An auto entry is replaced by the view model's resolved selection and MainActivity is
        // asked to show it; if the view model still returns an auto server, the auto branch below
        // handles it.
        selectedServer = if (selectedServer.isAuto) {
            runBlocking { mainViewModel.getSelectedServer() }.also {
                (activity as? MainActivity)?.showServerInfo(it)
            }
        } else {
            selectedServer
        }

        val context = requireContext()
        // When getFlagDrawable returns null, the generic auto icon is shown instead.
        selectedServer.getFlagDrawable(context)?.let {
            binding.locationFlag?.setImageDrawable(it)
        } ?: binding.locationFlag?.setImageResource(R.drawable.ic_auto_48)

        if (selectedServer.isAuto) {
            binding.locationTitle?.text = getString(R.string.auto)
            // The cast assumes the ServerSelectionKey preference holds a ServerType; its string
            // resource names the selection mode.
            binding.locationSubtitle?.text = getString((mainViewModel.getPreference(ServerSelectionKey) as ServerType).stringResId)
            binding.serverAccess?.show()
        } else {
            // The country name is localized using the language code stored under CountryKey.
            binding.locationTitle?.text = CountryUtils.getLocalizedNameFromCountryCode(mainViewModel.getPreference(CountryKey) as String,
                selectedServer.countryCode)
            binding.locationSubtitle?.let { cityView ->
                if (selectedServer.city.isNullOrBlank()) {
                    cityView.visibility = View.GONE
                } else {
                    binding.locationSubtitle?.text = selectedServer.cityDisplayName
                    cityView.visibility = View.VISIBLE
                }
            }
        }

        binding.currentLocationLayout?.setOnClickListener(MainFragmentClickListener(this, 0))
        binding.info?.setOnClickListener {  }

        binding.connect?.setOnClickListener(MainFragmentClickListener(this, 1))
        binding.pause?.setOnClickListener(MainFragmentClickListener(this, 3))
        binding.moreTime.setOnClickListener(MainFragmentClickListener(this, 4))


    }

    /** Posted by MainActivity after it shows the server: focus goes back to the connect control. */
    fun setShowAmount() {
        binding.connect?.requestFocus()
    }

    private fun showConnectingState() {
        // The animator doubles as a guard, so each later connecting sub-state leaves the view
        // untouched.
        if (connectingAnimator.isRunning)
            return

        binding.pause?.hide()
        binding.tvLog.apply {
            text = getString(R.string.connecting)
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        Glide.with(this)
            .asGif()
            .load(R.drawable.loading)
            .into(binding.ivStatusForeground)
        connectingAnimator.start()
    }

    /**
     * Builds a connected message with the country flag drawn as an image span over the last of two
     * appended spaces; for a 20-character message the text grows to 22 and the span covers index
     * 21 to 22, so the first space separates the flag from the words.
     */
    private fun showConnectedState() {
        connectingAnimator.end()
        Glide.with(this).clear(binding.ivStatusForeground)


        // With the service unbound, the name falls back to an empty string and the flag lookup
        // receives a null country code.
        val connectedServer = connectionHandler.vpnService?.selectedServer
        val countryCode = connectedServer?.getConnectName(requireContext(),
            mainViewModel.getPreference(CountryKey) as String
        ) ?: ""

        val normalConnectMessage = getString(R.string.connected_to, countryCode)

        // the trailing spaces leave room for the flag image span
        val countryMessage = normalConnectMessage + "  "

        val flagResId = CountryUtils.getFlagResIDFromCountryCode(requireContext(), connectedServer?.countryCode)

        binding.tvLog.setTextColor(requireContext().getColor(R.color.primary))

        try {

            // A resource id of 0 means no flag was found, so plain text is shown.
            if (flagResId != 0) {
                binding.tvLog.text = SpannableStringBuilder(countryMessage).apply {
                    setSpan(
                        CenteredImageSpan(requireContext(), flagResId, ImageSpan.ALIGN_BOTTOM),
                        countryMessage.length -1,
                        countryMessage.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                }

            } else {
                binding.tvLog.text = countryMessage
            }
        } catch (e: Exception) {
            // Any exception while creating the span falls back to the plain message with no
            // compound drawables.
            binding.tvLog.text = countryMessage
            binding.tvLog.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        binding.tvLog.gravity = Gravity.START or Gravity.CENTER_VERTICAL

        binding.pause?.text = getString(R.string.pause)
        binding.pause?.show()
        binding.connect?.setText(R.string.disconnect)

        binding.ivStatusForeground.setImageResource(R.drawable.stop)



        // The time views are shown only while the service's timer runs; otherwise they keep their
        // current visibility, which DISCONNECTED leaves hidden.
        connectionHandler.vpnService?.connectionTimer?.apply {
            if (isRunning()) {
                binding.timeLeftProgress.show()
                binding.timeLeft.show()
                binding.moreTime.show()
            }
        }
    }

    internal val connectionHandler: VpnServiceConnection by lazy {
        // Once bound, this screen listens to the VPN state (the current state is sent at once).
        MainFragmentAction(this, 3)() as VpnServiceConnection
    }

    /**
     * True only when there is an active network whose capabilities include
     * NET_CAPABILITY_INTERNET; that capability says the network should reach the internet, not
     * that it has been validated. A missing network, missing capabilities or any exception give
     * false.
     */
    internal fun isNetworkAvailable(): Boolean {
        return try {
            val connectivityManager =
                requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(network) ?: return false
            return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Checks run in order: network, environment check, premium gate, then pause or resume,
     * disconnect with confirmation, and finally a new connection. Because the premium gate comes
     * before the pause and disconnect branches, an auto or non-free server without premium stops
     * at the toast.
     */
    internal fun toggleConnection() {
        if (!isNetworkAvailable()) {
            requireContext().showEnglishToast(R.string.no_internet)
            return
        }

        if (!SecurityGuard.isEnvironmentVerified()) {
            requireContext().showEnglishToast(R.string.security_init_failed)
            return
        }

        val adRemoved = isPremium(mainViewModel.vpnAvailabilityFlow.value)

        if ((selectedServer.isAuto || !selectedServer.isFree) && !adRemoved) {
            Toast.makeText(requireContext(), "Premium features are not available in this version", Toast.LENGTH_SHORT).show()
            return
        }

        if (VPNState.state == VPNState.State.PAUSED) {
            // Nothing happens while the service is unbound; otherwise isPaused picks resume or
            // pause.
            connectionHandler.vpnService?.apply {
                if (VPNState.isPaused) resumeVPN()
                else pauseVPN()
            }
            return
        }
        if (VPNState.isConnected) {
            // stopOpenVPN runs only from the positive button; cancel leaves the connection up.
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.disconnect_dialog_title))
                .setMessage(getString(R.string.disconnect_dialog_message))
                .setPositiveButton(getString(R.string.disconnect)) { _, _ ->
                    connectionHandler.vpnService?.stopOpenVPN()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
            return
        }

        // Set before startVPN so the states that follow know this attempt came from the connect
        // control.
        interstitialPending = true
        requireContext().startVPN(selectedServer)
    }

    override fun updateState(state: VPNState.State, data: Any?) {
        // Callbacks can arrive after the fragment is detached, where requireContext would throw.
        if (!isAdded)
            return
        when (state) {
            VPNState.State.VPN_PERMISSION_REJECTED -> {
                requireContext().showEnglishToast(R.string.vpn_permission_required)
                return
            }
            // All connecting sub-states share one view, and the animator guard makes the repeats
            // cheap.
            VPNState.State.CONNECTING_STARTING,
            VPNState.State.CONNECTING_RESOLVE_REMOTE,
            VPNState.State.CONNECTING_WAIT,
            VPNState.State.CONNECTING_REMOTE,
            VPNState.State.CONNECTING_GET_CONFIG,
            VPNState.State.CONNECTING_ASSIGN_IP -> {
                showConnectingState()
            }
            VPNState.State.ACQUIRING_SERVER -> {
                showConnectingState()
                // When the PreferenceKey flag is true, the server list is refreshed on the IO
                // dispatcher in the view model's scope while the server is acquired.
                if (mainViewModel.getPreference(PreferenceKey) as Boolean) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) { mainViewModel.refreshServers() }
                }
            }
            VPNState.State.CONNECTED_WITH_TIME_LEFT -> {
                // A ConnectionTimer payload updates only the progress and remaining time; a null
                // payload redraws the whole connected view instead.
                data?.let { timer ->
                    timer as ConnectionTimer
                    binding.timeLeftProgress.progress = timer.getProgress()
                    binding.timeLeft.text = getString(R.string.time_left, formatDuration(timer.getTimeLeftSeconds()))
                } ?: showConnectedState()
            }
            VPNState.State.CONNECTED -> {
                showConnectedState()
                // Shows the interstitial once for the connect request that set the flag.
                if (interstitialPending) {
                    (activity as? MainActivity)?.let { InterstitialAds.showInterstitialAd(it) }
                    interstitialPending = false
                }
            }
            VPNState.State.PAUSED -> {
                // The pause control is relabelled so the same button resumes, matching the PAUSED
                // branch of toggleConnection.
                binding.pause?.text = getString(R.string.resume)

                binding.pause?.show()

                val colorId = requireContext().getColor(R.color.secondary)
                binding.tvLog.setTextColor(colorId)

                binding.ivStatusBackground.setImageDrawable(null)
                binding.ivStatusForeground.setImageResource(R.drawable.start)
            }
            VPNState.State.DISCONNECTED -> {
                // Resets every view the connecting and connected states change: text, colors,
                // images, pause and timer views and the connect label.
                connectingAnimator.end()

                val colorId = requireContext().getColor(R.color.vpn_status_disconnected)
                binding.tvLog.apply {
                    setTextColor(colorId)
                    text = getString(R.string.not_connected)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    gravity = Gravity.CENTER
                }
                Glide.with(this).clear(binding.ivStatusForeground)
                binding.ivStatusForeground.setImageResource(R.drawable.start)

                binding.ivStatusBackground.setImageResource(R.drawable.connect_button_background)

                binding.pause?.hide()
                binding.timeLeftProgress.hide()
                binding.moreTime.hide()
                binding.timeLeft.hide()

                binding.connect?.setText(R.string.connect)

                // A connect attempt that ends disconnected also consumes the pending interstitial.
                if (interstitialPending) {
                    (activity as? MainActivity)?.let { InterstitialAds.showInterstitialAd(it) }
                    interstitialPending = false
                }
            }
            VPNState.State.RECONNECTING -> {
                (data as? Int)?.let {
                    val message = getString(R.string.reconnecting_count, it, mainViewModel.getPreference(ReconnectAttemptsKey))
                    binding.tvLog.text = message
                    binding.ivStatusForeground.contentDescription = message
                }
            }
            // The result returns to the callback registered in onCreate.
            VPNState.State.REQUESTING_VPN_PERMISSION -> launchVPNPermissionRequest(requireContext())
            // data is a callback taking username and password; the dialog is built on the activity
            // of MainActivity's settings and is shown only when settings is non-null. It cannot be
            // cancelled, so the user must press a button: Cancel passes two nulls, while OK passes
            // the values only when both fields are non-empty and otherwise keeps the dialog open.
            VPNState.State.USER_VPN_AUTHENTICATION -> {
                (activity as? MainActivity)?.let { mainActivity ->
                    mainActivity.settings?.let { dialogFactory ->

                        @Suppress("UNCHECKED_CAST")
                        val handleAuthCallback = data as (String?, String?) -> Unit

                        val dialogActivity = dialogFactory.activity
                        val dialogBuilder = MaterialAlertDialogBuilder(dialogActivity)
                        val dialogBinding = UserpassLayoutBinding.inflate(dialogActivity.layoutInflater)
                        dialogBuilder.setView(dialogBinding.root)
                        dialogBuilder.setCancelable(false)
                        val alertDialog = dialogBuilder.show()

                        dialogBinding.cancel.setOnClickListener {
                            handleAuthCallback(null, null)
                            alertDialog.dismiss()
                        }

                        dialogBinding.ok.setOnClickListener {
                            val un = dialogBinding.username.text.toString()
                            val pw = dialogBinding.password.text.toString()
                            if (un.isNotEmpty() && pw.isNotEmpty()) {
                                handleAuthCallback(un, pw)
                                alertDialog.dismiss()
                            }
                        }
                    }
                }

            }
            else -> Unit
        }
    }

}
