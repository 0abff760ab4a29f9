/*
 * Builds the insert SQL and binds its parameters for one of two entity kinds, chosen by the
 * constructor's mode: 0 writes an Application into inactive_apps and any other value writes a
 * Notification into notifications. Room's insert flow prepares the SQL from createQuery and then
 * calls bind for each entity, so both methods must pick the same branch for a given mode.
 */
package app.data.db

import androidx.sqlite.SQLiteStatement
import com.velmevan.proxypass.data.models.Application
import com.velmevan.proxypass.data.models.Notification

internal class EntityInsertAdapter(private val mode: Int) : androidx.room.EntityInsertAdapter<Any?>() {
    override fun createQuery(): String {
        when (mode) {
            // OR IGNORE leaves a conflicting existing row untouched, so inserting the same
            // application again changes nothing.
            0 -> return "INSERT OR IGNORE INTO `inactive_apps` (`packageName`,`name`) VALUES (?,?)"
            else -> return "INSERT OR REPLACE INTO `notifications` (`id`,`title`,`body`,`receiveTime`,`read`) VALUES (nullif(?, 0),?,?,?,?)"
        }
    }

    override fun bind(statement: SQLiteStatement, entity: Any?) {
        when (mode) {
            0 -> {
                val application = entity as Application
                statement.bindText(1, application.packageName)
                statement.bindText(2, application.name)
            }
            else -> {
                val notification = entity as Notification
                // An id of 0 becomes NULL through nullif in the SQL. A non-zero id is written as
                // given and, with OR REPLACE, overwrites any row it conflicts with.
                statement.bindLong(1, notification.id)
                val title = notification.title
                // title and body may be null and are then bound as SQL NULL. Every other column
                // always receives a value.
                if (title == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, title)
                }
                val body = notification.body
                if (body == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, body)
                }
                statement.bindLong(4, notification.receiveTime)
                // The read flag is stored as an integer, 1 for true and 0 for false.
                statement.bindLong(5, if (notification.isRead) 1L else 0L)
            }
        }
    }
}
