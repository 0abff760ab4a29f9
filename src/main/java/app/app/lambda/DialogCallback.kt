package app.lambda

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import com.velmevan.proxypass.utils.ConfirmDialogFactory

/**
 * A dialog button's action; kind chooses it: 6 asks for the notification permission through the
 * launcher in second, 7 opens this app's settings page through the launcher in first.
 */
class DialogCallback(val kind: Int, val first: Any, val second: Any) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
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
