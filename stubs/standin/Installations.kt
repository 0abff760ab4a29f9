/*
 * STAND-IN: Firebase Installations cannot start here: the project ships no Firebase config, so
 * FirebaseApp has no options and FirebaseInstallations refuses. This plain stand-in gives what the
 * VPN service asks of it, the id of this installation: a random id made once and kept in the
 * app's own preferences. It reaches no server.
 */
package standin

import android.content.Context
import java.util.UUID

object Installations {
    private const val PREFS = "standin_installations"

    @JvmStatic
    @Synchronized
    fun getId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString("id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("id", it).apply()
        }
    }
}
