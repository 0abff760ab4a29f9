package utils

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration

object AppUtils {
    /** True on a TV: the television UI mode, or a device with the leanback feature. */
    @JvmStatic
    fun isRunningOnTv(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    /** Screen handling (a screen going off stops the VPN) is a TV's: its screen off is standby. */
    @JvmStatic
    fun isScreenHandlingEnabled(context: Context): Boolean = isRunningOnTv(context)
}
