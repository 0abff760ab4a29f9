/*
 * Settings screen that connects each preference row to a small callback class and redraws every
 * row from stored preferences. onViewCreated fills each chooser's items from a view-model list and
 * attaches a listener that indexes that same list by position, so item order and stored values
 * stay in step. The mediatorState observer passes each new Preferences snapshot to
 * uiUpdateOnStatus, which sets every row's summary, its selected position and the switches.
 * Activity-result launchers are created as fields so they exist before the fragment starts. Their
 * results reach a shared handler class, which is told which launcher fired by an index.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.datastore.preferences.core.Preferences
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.SettingsBinding
import com.velmevan.proxypass.handlers.VpnNotificationManager
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.ui.main.viewmodels.SettingsViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.properties.Delegates
import prefs.AppStartServerPref
import prefs.AutoConnectModePref
import prefs.CustomDns1Pref
import prefs.CustomDns2Pref
import prefs.DisplayModePref
import prefs.DnsPref
import prefs.DnsProvider
import prefs.KillSwitchPref
import prefs.LanguagePref
import prefs.NotificationsPref
import prefs.ReconnectRetriesPref
import prefs.ReconnectTimeoutPref
import prefs.isPremium

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment<MainActivity, SettingsBinding, SettingsViewModel>() {

    @Inject
    lateinit var notifsHelper: VpnNotificationManager
    /**
     * registerForActivityResult has to be called before the fragment is created, so both launchers
     * are set up at construction. Index 0 handles the permission result and 1 the return from the
     * settings page.
     */
    val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), SettingsResultHandler(this, 0))
    val appSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsResultHandler(this, 1))
    /**
     * An observable whose change handler does nothing, so it only stores the value behind
     * hasFullFeatures.
     */
    private val hasFullFeaturesState = Delegates.observable(false) { _, _, _ -> }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once from the flow's current value each time the view is created.
        hasFullFeatures = isPremium(mainViewModel.vpnAvailabilityFlow.value)

        // Items are mapped from serverOptions in order, so a position picked in the dialog indexes
        // the same list.
        binding.serverPreference.setStringResourceItems(viewModel.serverOptions.map { it.titleRes })
        binding.serverPreference.setEventsListener(ServerSelectedCallback(this))

        binding.modePreference.setStringResourceItems(viewModel.accentOptions.map { it.titleRes })
        binding.modePreference.setEventsListener(ModeSelectedCallback(this))

        // Label positions match the stored DNS position, which uiUpdateOnStatus uses directly as
        // an index into this list.
        binding.dnsPreference.setStringItems(viewModel.buildLabels(requireContext()))
        binding.dnsPreference.setEventsListener(DnsChoiceCallback(this))

        // One listener class serves both sliders; index 0 is the connect timeout slider and 1 the
        // ping timeout slider.
        binding.connectTimeoutSlider.setOnSlideListener(SettingsSliderListener(this, 0))
        binding.pingTimeoutSlider.setOnSlideListener(SettingsSliderListener(this, 1))
        val languageContext = requireContext()
        // Display names keep the order of languageTags, so LocaleChangeCallback can map the chosen
        // position back to a tag.
        binding.languagePreference.setStringItems(viewModel.languageTags.map { SettingsViewModel.languageDisplayName(languageContext, it) })
        binding.languagePreference.setEventsListener(LocaleChangeCallback(this))
        binding.themePreference.setStringResourceItems(viewModel.themeOptions.map { it.titleRes })
        binding.themePreference.setEventsListener(OptionSelectedCallback(this))
        // The two switches share one action class; index 0 is this switch and 1 the notifications
        // switch.
        binding.autoConnectSwitch.setOnChangeListener(SettingsFragmentAction(this, 0))

        // importPreference (go_vpn_settings) opens the system VPN settings and exportPreference
        // (go_app_settings) this app's settings page.
        binding.importPreference.setOnPreferenceClickListener(OpenSettingsAction(this, 0))
        // OpenSettingsAction is also shared, told apart by the index.
        binding.exportPreference.setOnPreferenceClickListener(OpenSettingsAction(this, 1))

        binding.notificationsSwitch.setOnChangeListener(SettingsFragmentAction(this, 1))

        // Each preference change redraws all rows, not only the one that changed.
        viewModel.mediatorState.observe(viewLifecycleOwner, FunctionObserver { status -> uiUpdateOnStatus(status) })
    }

    /**
     * Reads and writes go through hasFullFeaturesState.
     */
    private var hasFullFeatures by hasFullFeaturesState
    /** Shows each row's stored value: its summary and the position its dialog opens on. */
    private fun uiUpdateOnStatus(state: Any?) {
        // The cast throws if the observed value is ever null or not a Preferences snapshot.
        val data = state as Preferences
        val autoConnectMode = AutoConnectModePref.get(data)
        binding.modePreference.apply {
            //Show summary of the selected mode
            setSelectedItemPosition(viewModel.accentOptions.indexOf(autoConnectMode))
            // The summary names the stored mode through its title resource.
            setSummary(getString(R.string.auto_connect_mode_summary, getString(autoConnectMode.titleRes)))
        }

        //Reconnect Timeout
        binding.connectTimeoutSlider.apply {
            val timeout = ReconnectTimeoutPref.get(data)
            setSummary(getString(R.string.reconnect_timeout_summary, timeout))
            setValue(timeout.toFloat())
        }

        //Reconnect Retries
        binding.pingTimeoutSlider.apply {
            val retries = ReconnectRetriesPref.get(data)
            setSummary(getString(R.string.reconnect_retries_summary, retries))
            setValue(retries.toFloat())
        }

        // The stored value is a position. For example, if it equals DnsProvider.CUSTOM.index, the
        // summary shows both custom servers; any other value picks the label at that position.
        val dnsPosition = DnsPref.get(data)
        binding.dnsPreference.setSelectedItemPosition(dnsPosition)
        binding.dnsPreference.setSummary(
            getString(
                R.string.dns_summary,
                if (dnsPosition == DnsProvider.CUSTOM.index) {
                    getString(R.string.custom_dns_servers, CustomDns1Pref.get(data), CustomDns2Pref.get(data))
                } else {
                    viewModel.buildLabels(requireContext())[dnsPosition]
                },
            ),
        )

        //Display Language
        val langCode = LanguagePref.get(data)
        // indexOf gives -1 when the stored tag is not in languageTags.
        binding.languagePreference.setSelectedItemPosition(viewModel.languageTags.indexOf(langCode))
        binding.languagePreference.setSummary(
            getString(
                R.string.display_language_summary,
                SettingsViewModel.languageDisplayName(requireContext(), langCode),
            ),
        )

        val displayMode = DisplayModePref.get(data)
        // The selected position and the summary both come from the same stored mode.
        binding.themePreference.setSelectedItemPosition(viewModel.themeOptions.indexOf(displayMode))
        binding.themePreference.setSummary(
            getString(
                R.string.display_mode_summary,
                getString(displayMode.titleRes),
            ),
        )

        val appStartSelectedServer = AppStartServerPref.get(data)
        binding.serverPreference.apply {
            setSelectedItemPosition(viewModel.serverOptions.indexOf(appStartSelectedServer))
            setSummary(
                getString(
                    R.string.app_start_selected_server_summary,
                    getString(appStartSelectedServer.titleRes),
                ),
            )
        }

        // The switch named autoConnectSwitch shows the kill-switch preference.
        binding.autoConnectSwitch.setChecked(KillSwitchPref.get(data))

        //Notifications
        setNotificationsChecked(NotificationsPref.get(data) && notifsHelper.isEnabled())
    }

    /**
     * true checks the switch and calls enableNotifications; false only unchecks it and does not
     * disable anything. uiUpdateOnStatus passes true only when the preference is set and the
     * helper reports notifications enabled.
     */
    fun setNotificationsChecked(status: Boolean) {
        if (status) {
            binding.notificationsSwitch.setChecked(true)
            notifsHelper.enableNotifications()
        } else {
            binding.notificationsSwitch.setChecked(false)
        }
    }
}
