package app.data.db

import app.base.SharedBase
import com.velmevan.proxypass.data.models.Application
import app.sqlite.SqliteStatement

internal class InactiveAppDeleteAdapter : SharedBase() {
    override fun getSql(): String {
        // Matches on packageName only, so the name is ignored. An unknown package deletes nothing.
        return "DELETE FROM `inactive_apps` WHERE `packageName` = ?"
    }

    override fun bind(statement: SqliteStatement, entity: Any?) {
        val application = entity as Application
        statement.bindText(1, application.packageName)
    }
}
