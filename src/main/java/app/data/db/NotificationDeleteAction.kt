package app.data.db

import app.prefs.PrefKeys
import app.sqlite.SqliteConnection

/**
 * In mode 0, value is a notification id. Otherwise it is written to a preference under
 * longValueKey.
 */
class NotificationDeleteAction(private val value: Long, private val mode: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> {
                val connection = input as SqliteConnection
                val statement = connection.prepare("DELETE FROM notifications WHERE id=?")
                try {
                    statement.bindLong(1, value)
                    statement.step()
                } finally {
                    statement.close()
                }
                // Mode 0 returns Unit; every other mode returns null.
                return Unit
            }
            else -> {
                (input as androidx.datastore.preferences.core.a_2).e(PrefKeys.longValueKey, value)
                return null
            }
        }
    }
}
