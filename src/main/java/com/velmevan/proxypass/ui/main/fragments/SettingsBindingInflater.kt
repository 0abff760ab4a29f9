/*
 * Builds the settings screen's view binding by hand: the inflater object inflates
 * fragment_settings with no parent, finds sixteen preference views by id, and throws a
 * NullPointerException naming the first id that is absent. Eleven of those views, plus the root
 * cast to ScrollView, go into the SettingsBinding constructor, while the five preference groups
 * are only required to exist. Checks run in a fixed order, so a layout missing several ids reports
 * only the first one.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.view.LayoutInflater
import android.widget.ScrollView
import androidx.viewbinding.ViewBindings
import com.brilelin.powerpreference.ui.PowerPreferenceGroup
import com.brilelin.powerpreference.ui.SimplePreference
import com.brilelin.powerpreference.ui.SingleChoiceDialogPreference
import com.brilelin.powerpreference.ui.SliderPreference
import com.brilelin.powerpreference.ui.SwitchPreference
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.SettingsBinding

/**
 * As a Function1 singleton it can be passed wherever a (LayoutInflater) -> SettingsBinding is
 * expected, and it holds no state between calls.
 */
object SettingsBindingInflater :
    Function1<LayoutInflater, SettingsBinding> {
    override fun invoke(inflater: LayoutInflater): SettingsBinding {
        // With no parent and attachToRoot false, the root comes back detached, and its XML layout
        // params are not applied to any container here.
        val rootView = inflater.inflate(R.layout.fragment_settings, null, false)
        val i = R.id.app_start_selected_server
        // findChildViewById searches only below rootView and returns null when no descendant has
        // the id.
        val appStartSelectedServer =
            ViewBindings.findChildViewById<SingleChoiceDialogPreference>(rootView, i)

        // The throw lets Kotlin smart-cast the value to non-null for the constructor. For a
        // missing dns view the message reads "Missing required view with ID: <package>:id/dns",
        // because getResourceName returns package:type/entry.
        if (appStartSelectedServer == null) {
            val missingId = rootView.resources.getResourceName(i)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // Preference groups are fetched only to enforce that they exist; none of them reaches the
        // binding.
        val i2 = R.id.appearance_preferences
        val appearancePreferences =
            ViewBindings.findChildViewById<PowerPreferenceGroup>(rootView, i2)

        if (appearancePreferences == null) {
            val missingId = rootView.resources.getResourceName(i2)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val i3 = R.id.auto_connect_mode
        val autoConnectMode =
            ViewBindings.findChildViewById<SingleChoiceDialogPreference>(rootView, i3)

        if (autoConnectMode == null) {
            val missingId = rootView.resources.getResourceName(i3)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // This is another group check; connectPreferences is not used after it.
        val i4 = R.id.connect_preferences
        val connectPreferences = ViewBindings.findChildViewById<PowerPreferenceGroup>(rootView, i4)

        if (connectPreferences == null) {
            val missingId = rootView.resources.getResourceName(i4)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val i5 = R.id.display_language
        // This is one of five SingleChoiceDialogPreference lookups; the server, auto-connect,
        // display language, display mode and dns views all share this type.
        val displayLanguage = ViewBindings.findChildViewById<SingleChoiceDialogPreference>(rootView, i5)

        if (displayLanguage == null) {
            val missingId = rootView.resources.getResourceName(i5)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val i6 = R.id.display_mode
        val displayMode = ViewBindings.findChildViewById<SingleChoiceDialogPreference>(rootView, i6)

        if (displayMode == null) {
            val missingId = rootView.resources.getResourceName(i6)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val i7 = R.id.dns
        val dns = ViewBindings.findChildViewById<SingleChoiceDialogPreference>(rootView, i7)

        if (dns == null) {
            val missingId = rootView.resources.getResourceName(i7)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val i8 = R.id.general_preferences
        val generalPreferences = ViewBindings.findChildViewById<PowerPreferenceGroup>(rootView, i8)

        if (generalPreferences == null) {
            val missingId = rootView.resources.getResourceName(i8)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val i9 = R.id.go_app_settings
        val goAppSettings = ViewBindings.findChildViewById<SimplePreference>(rootView, i9)

        if (goAppSettings == null) {
            val missingId = rootView.resources.getResourceName(i9)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val i10 = R.id.go_vpn_settings
        val goVpnSettings = ViewBindings.findChildViewById<SimplePreference>(rootView, i10)

        if (goVpnSettings == null) {
            val missingId = rootView.resources.getResourceName(i10)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val i11 = R.id.notification_preferences
        val notificationPreferences = ViewBindings.findChildViewById<PowerPreferenceGroup>(rootView, i11)

        if (notificationPreferences == null) {
            val missingId = rootView.resources.getResourceName(i11)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val i12 = R.id.persistent_notification
        val persistentNotification = ViewBindings.findChildViewById<SwitchPreference>(rootView, i12)

        if (persistentNotification == null) {
            val missingId = rootView.resources.getResourceName(i12)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val i13 = R.id.reconnect_retries
        // Both sliders share SliderPreference, as both switches share SwitchPreference, so
        // swapping same-typed ids would still compile.
        val reconnectRetries = ViewBindings.findChildViewById<SliderPreference>(rootView, i13)

        if (reconnectRetries == null) {
            val missingId = rootView.resources.getResourceName(i13)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val i14 = R.id.reconnect_timeout
        val reconnectTimeout = ViewBindings.findChildViewById<SliderPreference>(rootView, i14)

        if (reconnectTimeout == null) {
            val missingId = rootView.resources.getResourceName(i14)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val i15 = R.id.start_at_boot
        val startAtBoot = ViewBindings.findChildViewById<SwitchPreference>(rootView, i15)

        if (startAtBoot == null) {
            val missingId = rootView.resources.getResourceName(i15)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // This is the last check; a missing system group still throws even though the binding
        // never receives it.
        val j16 = R.id.system_preferences
        val systemPreferences = ViewBindings.findChildViewById<PowerPreferenceGroup>(rootView, j16)

        if (systemPreferences == null) {
            val missingId = rootView.resources.getResourceName(j16)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // Arguments are positional and must follow the constructor's parameter order, so swapping
        // a same-typed pair such as goAppSettings and goVpnSettings would bind the wrong views
        // without any error. The ScrollView cast runs only after all sixteen checks pass and
        // throws ClassCastException for any other root type.
        return SettingsBinding(
            rootView as ScrollView, appStartSelectedServer,
            autoConnectMode, displayLanguage,
            displayMode, dns, goAppSettings, goVpnSettings,
            persistentNotification, reconnectRetries,
            reconnectTimeout, startAtBoot
        )

    }
}
