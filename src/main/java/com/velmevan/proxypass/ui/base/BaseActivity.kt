package com.velmevan.proxypass.ui.base

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.zeugmasolutions.localehelper.LocaleHelper
import crashlog.CrashLog
import com.velmevan.proxypass.R
import com.velmevan.proxypass.utils.ConfirmDialogFactory
import com.velmevan.proxypass.utils.NetworkDependencies
import com.zeugmasolutions.localehelper.LocaleHelperActivityDelegateImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.prefs.PositionKey
import app.prefs.SettingsEntry
import timber.log.Timber
import utils.AppUtils
import java.util.Locale

/**
 * Base for activities: binds the view through the given factory, wraps contexts with the locale
 * delegate, optionally installs the splash screen and pads contentView by the system bar insets.
 */
abstract class BaseActivity<VB : ViewBinding, VM : ViewModel>(
	/** Factory to inflate ViewBinding */
	private val bindingFactory: (android.view.LayoutInflater) -> VB,
	
	/** The ViewModel class */
	private val viewModelClass: Class<VM>,
	
	/** Whether to install the splash screen on activity launch. */
	private val showSplash: Boolean
) : AppCompatActivity(), ViewTreeObserver.OnGlobalLayoutListener {
	
	/**
	 * Override this to specify the view that receives the window insets listener.
	 */
	abstract val contentView: View
	
	/**
	 * Override this to return true if activity creation should be skipped.
	 *
	 * @param splash The splash screen instance, if applicable.
	 * @return true if onCreate should be aborted.
	 */
	open fun shouldSkipCreate(splash: SplashScreen?): Boolean = false
	
	companion object {
		const val DEFAULT_FLAGS = 0
	}
	
	private val connectivityManager: ConnectivityManager by lazy {
		getSystemService(ConnectivityManager::class.java)!!
	}
	var skipCreate = false
	
	// --- Lazy (lazy) delegates
	val binding: VB by lazy { bindingFactory(layoutInflater) }
	val viewModel: VM by lazy { ViewModelProvider(this)[viewModelClass] }
	private val configManager: ConfirmDialogFactory by lazy { ConfirmDialogFactory(this) }
	private val localeHolder = LocaleHelperActivityDelegateImpl()
	/** The locale helper of this activity: setLocale stores, applies and recreates. */
	val localeDelegate: com.zeugmasolutions.localehelper.LocaleHelperActivityDelegate
		get() = localeHolder
	var currentFragment: BaseFragment<*, *, *>? = null
	
	/**
	 * Every context path goes through the locale delegate. These overrides are final so a subclass
	 * cannot bypass the chosen locale.
	 */
	final override fun attachBaseContext(newBase: Context) {
		super.attachBaseContext(localeHolder.attachBaseContext(newBase))
	}
	
	final override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
		return LocaleHelper.onAttach(super.createConfigurationContext(overrideConfiguration))
	}
	
	final override fun getApplicationContext(): Context {
		return localeHolder.getApplicationContext(super.getApplicationContext())
	}
	
	final override fun getDelegate(): AppCompatDelegate {
		return localeHolder.getAppCompatDelegate(super.getDelegate())
	}
	
	/**
	 * LIGHT and DARK force a mode. Any other entry follows the system on API 29+ and follows
	 * battery saver below that.
	 */
	fun applyNightMode(theme: SettingsEntry) {
		val mode = when (theme) {
			SettingsEntry.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
			SettingsEntry.DARK -> AppCompatDelegate.MODE_NIGHT_YES
			else ->
				if (Build.VERSION.SDK_INT >= 29) {
					AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
				} else {
					AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
				}
		}
		AppCompatDelegate.setDefaultNightMode(mode)
		
		// Manage status bar icon colors according to the theme
		val windowInsetController = WindowInsetsControllerCompat(window, window.decorView)
		// Status and navigation bar icons take their shade from the is_light_mode resource, not
		// from the mode computed above.
		val isLightMode = resources.getBoolean(R.bool.is_light_mode)
		windowInsetController.isAppearanceLightStatusBars = isLightMode
		windowInsetController.isAppearanceLightNavigationBars = isLightMode
		// Set the status bar color from the current theme's resources
		window.statusBarColor = getColor(R.color.main_background)
	}
	
	/**
	 * Order matters: the splash screen is installed before super.onCreate, as the splash screen
	 * library requires. Theme and locale are applied only after the skip check.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		Timber.d("${javaClass.simpleName} called OnCreate")
		CrashLog.getInstance().log("${javaClass.simpleName} called OnCreate")
		
		val splash: SplashScreen? = if (showSplash) installSplashScreen() else null
		// Forces the window to install its decor view before super.onCreate
		window.decorView
		
		super.onCreate(savedInstanceState)
		// skipCreate tells onDestroy that the binding was never set up.
		if (shouldSkipCreate(splash)) {
			skipCreate = true
			return
		}
		// set child theme/lang
		applyNightMode(themeMode)
		localeHolder.onCreate(this)
		
		// set child binding
		CrashLog.getInstance()
			.log("${javaClass.simpleName} called setContentView")
		// If inflating with the current theme throws IllegalStateException, it retries once with
		// the main activity theme. A second failure is not caught.
		try {
			setContentView(binding.root)
		} catch (e: IllegalStateException) {
			// Retry with the main activity theme and report the failure
			setTheme(R.style.AppTheme_BaseActivity_Main)
			setContentView(binding.root)
			CrashLog.getInstance()
				.setCustomKey("runningOnTV_key", AppUtils.isRunningOnTv(this@BaseActivity))
			CrashLog.getInstance()
				.log("Crashed on setContentView")
			CrashLog.getInstance()
				.recordException(e)
		}
		enableEdgeToEdge()
		// This listener removes itself on the first layout pass. onDestroy removes it if no layout
		// ever happened.
		binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
		
		// Handle system window insets (padding for status/action bars, etc.)
		ViewCompat.setOnApplyWindowInsetsListener(contentView) { view, insets ->
			val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
			// This replaces any padding declared on contentView. The insets are returned
			// unconsumed, so child views still receive them.
			view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
			insets
		}
		
		// Observe connectivity changes for as long as the activity's lifecycle scope lives
		NetworkDependencies(connectivityManager, this)
			.asFlow(Dispatchers.Main)
			.distinctUntilChanged()
			.onEach { }
			.launchIn(lifecycleScope)
	}
	
	override fun onDestroy() {
		super.onDestroy()
		// binding is lazy, so touching it here after a skipped onCreate would inflate a layout
		// only to remove a listener.
		if (skipCreate) { // skipped onCreate
			return
		}
		// The observer could be still alive if the activity is closed before the view is drawn.
		binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
	}
	
	final override fun onGlobalLayout() {
		CrashLog.getInstance()
			.log("onGlobalLayout called on ${javaClass.simpleName}")
		binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
	}
	
	override fun onPause() {
		super.onPause()
		localeHolder.onPaused() // save locale
	}
	
	override fun onResume() {
		super.onResume()
		localeHolder.onResumed(this) // recreate if the locale changed
	}
	
	/**
	 * @return The selected theme mode
	 */
	open val themeMode: SettingsEntry
		get() = PositionKey.themeMode.value
	
	val settings: ConfirmDialogFactory
		get() = configManager
	
	/**
	 * Retrieves information about the app's store installation and return store-specific
	 * URLs for linking to the app and its developer profile.
	 *
	 * This function determines where the app was installed from (e.g., Google Play Store, galaxy store)
	 * and constructs the corresponding links for app details and developer pages.
	 */
	fun getStoreLinks(): StoreLinks {
		// Picks app and developer links from the installer package. Any installer with no matching
		// branch, including null, keeps the official website links.
		val appPackageName = getPackageName()
		// Determine installer package name in a version-compatible way
		val installer = try {
			if (Build.VERSION.SDK_INT >= 30) {
				getPackageManager().getInstallSourceInfo(appPackageName).installingPackageName
			} else
				@Suppress("DEPRECATION")
				getPackageManager().getInstallerPackageName(appPackageName)
		} catch (e: Exception) {
			null
		}
		
		// Default links used as fallback when installer is unknown
		var appLink = getString(R.string.official_website_app_link)
		var devLink = getString(R.string.official_website_developer_link)
		
		// Helper functions to generate store-specific URLs based on developer or product IDs
		fun play() {
			val id = getString(R.string.play_store_developer_id)
			appLink = "https://play.google.com/store/apps/details?id=${appPackageName}"
			devLink = "https://play.google.com/store/apps/dev?id=$id"
		}
		
		fun xiaomi() {
			val id = getString(R.string.xiaomi_developer_id)
			appLink = "https://global.app.mi.com/details?id=${appPackageName}"
			devLink = "https://global.app.mi.com/developer?id=$id"
		}
		
		// Only appLink changes here; devLink stays the official website link. Language is checked
		// before country, so a Korean-language device in Taiwan gets the Korean site.
		fun onestore() {
			val id = getString(R.string.onestore_product_id)
			val locale = Locale.getDefault()
			val lang = locale.language
			val country = locale.country
			appLink = when {
				lang == "ko" -> "https://m.onestore.co.kr/v2/ko-kr/app/$id" // Korea
				country.equals("TW", ignoreCase = true) -> "https://m.enjoystore.com.tw/zh-TW-tw/apps/appsDetail?prodId=$id" // Taiwan
				country.equals("SG", ignoreCase = true) -> "https://m.onestore.net/en-sg/apps/appsDetail?prodId=$id" // Singapore
				else -> "https://m.onestore.net/en-us/apps/appsDetail?prodId=$id" // Default English
			}
		}
		
		fun rustore() {
			val id = getString(R.string.rustore_developer_id)
			appLink = "https://apps.rustore.ru/app/$appPackageName"
			devLink = "https://www.rustore.ru/catalog/developer/$id"
		}
		
		// Match the detected installer package to the proper store and construct URLs.
		// Installers mapped to an empty branch keep the official website links.
		when (installer) {
			"com.android.vending" -> play()                // Google Play Store
			"com.google.android.feedback" -> play()        // treated as Google Play
			"ir.mservices.market" -> {}
			"com.farsitel.bazaar" -> {}
			"com.tencent.android.qqdownloader" -> {}
			"com.huawei.appmarket" -> { // Huawei AppGallery
				// Only the app link is store-specific; the developer link stays the official
				// website.
				val id = getString(R.string.huawei_app_id)
				appLink = "https://appgallery.huawei.com/app/$id"
			}
			
			"com.sec.android.app.samsungapps" -> { // Samsung Galaxy Store
				appLink = "https://galaxystore.samsung.com/detail/${appPackageName}"
			}
			
			"com.skt.skaf.A000Z00040" -> onestore()
			"com.dti.folderlauncher" -> {
				onestore()
			}
			
			"com.onestorecorp.gaa.storeapp" ->
				onestore()
			
			"com.heytap.market", "com.oppo.market" -> {}
			"com.vivo.appstore" -> {}
			"com.bbk.appstore" -> {}
			
			"com.xiaomi.market", "com.xiaomi.mipicks" -> xiaomi()
			"com.hihonor.appmarket" -> {}
			"com.amazon.venezia" -> {}
			"ru.vk.store",
			"ru.nashstore.nashstoreapp",
			"com.vk.store" ->
				rustore()
			
			"com.uptodown" -> {}
			"org.fdroid.fdroid" -> {}
			"com.aurora.store" -> {}
			"cm.aptoide.pt" -> {}
			"com.apkpure.aegon" -> { // apkpure
				appLink = "https://apkpure.com/p/${appPackageName}"
				devLink = getString(R.string.apkpure_developer_link)
			}
			
			"com.transsnet.store" -> { // PalmStore
				appLink =
					"https://www.palmplaystore.com/detail/$appPackageName"
			}
			
			"com.indus.appstore",
			"com.phonepe.appstore",
			-> {
				// The two installers share a single link, and devLink stays the website default.
				appLink =
					getString(R.string.indus_app_link) // same link for both
			}
		}
		// Returns both links for UI to handle store redirection
		return StoreLinks(
			appUrl = appLink,
			devUrl = devLink
		)
	}
}
