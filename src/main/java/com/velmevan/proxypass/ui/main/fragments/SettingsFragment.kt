package com.velmevan.proxypass.ui.main.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.y0_2
import com.google.common.util.concurrent.w_2
import com.velmevan.proxypass.databinding.SettingsBinding
import com.velmevan.proxypass.handlers.VpnNotificationManager
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.ui.main.viewmodels.SettingsViewModel
import dagger.hilt.android.AndroidEntryPoint
import delegates.ProgressController
import javax.inject.Inject

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment<MainActivity, SettingsBinding, SettingsViewModel>(SettingsBindingInflater) {

    @Inject
    lateinit var notifsHelper: VpnNotificationManager
    /**
     * registerForActivityResult must run before the fragment is created, hence property
     * initializers rather than onViewCreated.
     */
    val exportLauncher = registerForActivityResult(y0_2(2), SettingsResultHandler(this, 0))
    val importLauncher = registerForActivityResult(y0_2(3), SettingsResultHandler(this, 1))
    private val hasFullFeaturesState = ProgressController(16, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once per view creation; a later billing change is not reflected until the view is
        // rebuilt.
        hasFullFeatures = w_2.L(mainViewModel.billing.state.value)

        // Each list is shown in view model order, and the callbacks use the picked position as an
        // index into that same list, so the two orders must stay aligned.
        binding.serverPreference.setStringResourceItems(viewModel.serverOptions.map { it.titleRes })
        binding.serverPreference.setEventsListener(ServerSelectedCallback(this))

        binding.modePreference.setStringResourceItems(viewModel.modeOptions.map { it.titleRes })
        binding.modePreference.setEventsListener(ModeSelectedCallback(this))

        binding.dnsPreference.setStringItems(viewModel.getDnsNames(requireContext()))
        binding.dnsPreference.setEventsListener(DnsChoiceCallback(this))

        binding.connectTimeoutSlider.setOnSlideListener(SettingsSliderListener(this, 0))
        binding.pingTimeoutSlider.setOnSlideListener(SettingsSliderListener(this, 1))
        val languageContext = requireContext()
        // Labels are built with the current context, so they appear in the language that is active
        // before any change.
        binding.languagePreference.setStringResourceItems(viewModel.languages.map { SettingsViewModel.getLanguageName(languageContext, it) }.toTypedArray())
        binding.languagePreference.setEventsListener(LocaleChangeCallback(this))
        binding.themePreference.setStringResourceItems(viewModel.defaultSetting.map { it.titleRes })
        binding.themePreference.setEventsListener(OptionSelectedCallback(this))
        binding.autoConnectSwitch.setOnChangeListener(SettingsFragmentAction(this, 0))

        // Import and export go through exportLauncher and importLauncher, whose results reach
        // SettingsResultHandler with 0 or 1.
        binding.importPreference.setOnPreferenceClickListener(OpenSettingsAction(this, 0))
        binding.exportPreference.setOnPreferenceClickListener(OpenSettingsAction(this, 1))

        binding.notificationsSwitch.setOnChangeListener(SettingsFragmentAction(this, 1))

        viewModel.state.observe(viewLifecycleOwner, FunctionObserver { status -> uiUpdateOnStatus(status) })
    }

    private var hasFullFeatures by hasFullFeaturesState
    private fun uiUpdateOnStatus(state: Any?) {
    }

    /**
     * Only enabling has a side effect, calling enableNotifications; disabling just unchecks the
     * switch.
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
