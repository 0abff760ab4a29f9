package app.lambda

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import com.velmevan.ads.RewardedAds
import com.velmevan.proxypass.ui.main.fragments.MainFragment
import com.velmevan.proxypass.ui.main.fragments.MainFragmentAction
import com.velmevan.proxypass.utils.ConfirmDialogFactory

/**
 * A dialog button's action; kind chooses it: 5 shows a rewarded ad from the activity in second,
 * whose reward adds time on the main fragment in first (no ad: a toast there), 6 asks for the
 * notification permission through the launcher in second, 7 opens this app's settings page
 * through the launcher in first.
 */
class DialogCallback(val kind: Int, val first: Any, val second: Any) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            5 -> {
                val fragment = first as MainFragment
                RewardedAds.showRewardedAd(second as Activity,
                    onRewardEarned = { MainFragmentAction(fragment, 0)() },
                    onAdFailed = { MainFragmentAction(fragment, 1)() })
            }
            6 -> (second as ActivityResultLauncher<String>).launch("android.permission.POST_NOTIFICATIONS")
            7 -> {
                val dialogs = second as ConfirmDialogFactory
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:" + dialogs.context.packageName)
                (first as ActivityResultLauncher<Intent>).launch(intent)
            }
        }
    }
}
