package locale

import android.content.Context
import com.zeugmasolutions.localehelper.LocaleHelper

/**
 * The app-wide locale wrapper: every context MyApp hands out goes through [wrap], which gives it
 * the locale the locale helper has stored.
 */
class AllowedAppsInitGuard {
    fun wrap(context: Context): Context = LocaleHelper.onAttach(context)
}
