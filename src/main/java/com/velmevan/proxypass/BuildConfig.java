package com.velmevan.proxypass;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String ADMOB_APP_OPEN_KEY = "ca-app-pub-3940256099942544/9257395921";
  public static final String ADMOB_BANNER_KEY = "ca-app-pub-3940256099942544/6300978111";
  public static final String ADMOB_INTERSTITIAL_KEY = "ca-app-pub-3940256099942544/1033173712";
  public static final String ADMOB_MORE_TIME_INTERSTITIAL_KEY = "ca-app-pub-3940256099942544/1033173712";
  public static final String ADMOB_NATIVE_KEY = "ca-app-pub-3940256099942544/2247696110";
  public static final String ADMOB_REWARDED_INTERSTITIAL_KEY = "ca-app-pub-3940256099942544/5224354917";
  public static final boolean ALWAYS_SUBSCRIBED = false;
  public static final String APPLICATION_ID = "com.velmevan.proxypass";
  public static final String AUTO_MODE_KEY = "auto_mode";
  public static final String BUILD_TYPE = "release";
  public static final String DISPLAY_MODE_KEY = "display_mode";
  public static final String GO_TO_INFO_PAGE_KEY = "go_to_info_page_key";
  public static final String GO_TO_VPN_SETTINGS_KEY = "go_to_vpn_settings";
  public static final String LANG_KEY = "lang";
  public static final String MY_SUBSCRIPTIONS_KEY = "my_subscriptions";
  public static final String NOTIF_PERMISSION_RATIONALE_ACKNOWLEDGED = "notif_permission_rationale_acknowledged";
  public static final String PERSISTENT_NOTIF_KEY = "persistent_notif";
  public static final String RECONNECT_RETRIES_KEY = "reconnect_retries";
  public static final String RECONNECT_TIMEOUT_KEY = "reconnect_timeout";
  public static final String RESET_GDPR_KEY = "reset_gdpr";
  public static final boolean SHOW_ADS = true;
  public static final boolean USE_LOCAL_ADMOB_IDS = true;
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "36.0";
  public static final String BASE_URL = "https://backend.example/";
}
