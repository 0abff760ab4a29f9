/*
 * Gives typed access to the settings screen's preference rows, which are single-choice, plain,
 * switch and slider views from the preference library, inside the scroll view that getRoot
 * returns. The constructor takes each row under a parameter named after its layout id and stores
 * it in a field with a different name, so a field's name alone does not tell which row it holds.
 */
package com.velmevan.proxypass.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brilelin.powerpreference.ui.SimplePreference;
import com.brilelin.powerpreference.ui.SingleChoiceDialogPreference;
import com.brilelin.powerpreference.ui.SliderPreference;
import com.brilelin.powerpreference.ui.SwitchPreference;

/**
 * Binds fragment_settings, the settings screen; SettingsBindingInflater looks the rows up by their
 * ids (app_start_selected_server, auto_connect_mode, ...) and passes them in that order.
 */
public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /** app_start_selected_server */
  @NonNull
  public final SingleChoiceDialogPreference serverPreference;

  /** auto_connect_mode */
  @NonNull
  public final SingleChoiceDialogPreference modePreference;

  /** display_language */
  @NonNull
  public final SingleChoiceDialogPreference languagePreference;

  /** display_mode */
  @NonNull
  public final SingleChoiceDialogPreference themePreference;

  /**
   * The only row field without a comment naming its id; the constructor fills it from the dns
   * parameter.
   */
  @NonNull
  public final SingleChoiceDialogPreference dnsPreference;

  /** go_app_settings */
  @NonNull
  public final SimplePreference exportPreference;

  /** go_vpn_settings */
  @NonNull
  public final SimplePreference importPreference;

  /** persistent_notification */
  @NonNull
  public final SwitchPreference notificationsSwitch;

  /** reconnect_retries */
  @NonNull
  public final SliderPreference pingTimeoutSlider;

  /** reconnect_timeout */
  @NonNull
  public final SliderPreference connectTimeoutSlider;

  /** start_at_boot */
  @NonNull
  public final SwitchPreference autoConnectSwitch;

  /**
   * Takes eleven rows after the root; parameters of the same type sit side by side, so a caller
   * passing them out of order still compiles.
   */
  public SettingsBinding(@NonNull ScrollView rootView,
      @NonNull SingleChoiceDialogPreference appStartSelectedServer,
      @NonNull SingleChoiceDialogPreference autoConnectMode,
      @NonNull SingleChoiceDialogPreference displayLanguage,
      @NonNull SingleChoiceDialogPreference displayMode, @NonNull SingleChoiceDialogPreference dns,
      @NonNull SimplePreference goAppSettings, @NonNull SimplePreference goVpnSettings,
      @NonNull SwitchPreference persistentNotification, @NonNull SliderPreference reconnectRetries,
      @NonNull SliderPreference reconnectTimeout, @NonNull SwitchPreference startAtBoot) {
    this.rootView = rootView;
    this.serverPreference = appStartSelectedServer;
    this.modePreference = autoConnectMode;
    this.languagePreference = displayLanguage;
    this.themePreference = displayMode;
    this.dnsPreference = dns;
    // For example, goAppSettings goes into exportPreference and goVpnSettings into
    // importPreference, and further down reconnectRetries goes into pingTimeoutSlider.
    this.exportPreference = goAppSettings;
    this.importPreference = goVpnSettings;
    this.notificationsSwitch = persistentNotification;
    this.pingTimeoutSlider = reconnectRetries;
    this.connectTimeoutSlider = reconnectTimeout;
    this.autoConnectSwitch = startAtBoot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
