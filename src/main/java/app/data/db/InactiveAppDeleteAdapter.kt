/*
 * Deletes the inactive_apps rows whose packageName matches the given Application. The single
 * placeholder is bound from the entity, and the cast fails for anything that is not an
 * Application.
 */
package app.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import com.velmevan.proxypass.data.models.Application
import androidx.sqlite.SQLiteStatement

internal class InactiveAppDeleteAdapter : EntityDeleteOrUpdateAdapter<Any?>() {
    override fun createQuery(): String {
        return "DELETE FROM `inactive_apps` WHERE `packageName` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: Any?) {
        val application = entity as Application
        statement.bindText(1, application.packageName)
    }
}
