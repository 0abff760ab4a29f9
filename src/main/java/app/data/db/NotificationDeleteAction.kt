/*
 * Serves two uses depending on mode. With 0, the input is a SQLiteConnection and the notification
 * whose id equals value is deleted, returning Unit. Otherwise, the input is MutablePreferences,
 * value is stored under PrefKeys.longValueKey and null is returned.
 */
package app.data.db

import app.prefs.PrefKeys
import androidx.datastore.preferences.core.MutablePreferences
import androidx.sqlite.SQLiteConnection

class NotificationDeleteAction(private val value: Long, private val mode: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> {
                val connection = input as SQLiteConnection
                val statement = connection.prepare("DELETE FROM notifications WHERE id=?")
                try {
                    statement.bindLong(1, value)
                    statement.step()
                } finally {
                    // Closing in finally releases the statement even when bindLong or step throws.
                    statement.close()
                }
                return Unit
            }
            else -> {
                (input as MutablePreferences)[PrefKeys.longValueKey] = value
                return null
            }
        }
    }
}
