/*
 * Writes every BaseServer column of an existing servers row, matched by id: createQuery supplies
 * the UPDATE text and bind fills its 14 placeholders from one server. The protocol enum is turned
 * into text by the converters of the ServersDaoImpl passed in.
 */
package app.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.velmevan.proxypass.data.base.BaseServer

class BaseServerUpdateAdapter(
    val database: ServersDaoImpl,
) : EntityDeleteOrUpdateAdapter<BaseServer>() {
    public override fun bind(
        statement: SQLiteStatement,
        server: BaseServer,
    ) {
        statement.bindLong(1, server.id.toLong())
        statement.bindText(2, server.countryCode)
        statement.bindText(3, server.city)
        statement.bindText(4, server.ip)
        // When the converter returns null, protocol is stored as SQL NULL instead of text.
        val enum = database.converters.fromEnum(server.protocol)
        if (enum == null) statement.bindNull(5)
        else statement.bindText(5, enum)
        statement.bindLong(6, server.port.toLong())
        statement.bindText(7, server.username)
        statement.bindText(8, server.password)
        statement.bindLong(9, if (server.isFree) 1L else 0L)
        statement.bindLong(10, server.order.toLong())
        statement.bindLong(11, if (server.useFile) 1L else 0L)
        statement.bindLong(12, server.freeConnectDuration.toLong())
        statement.bindLong(13, server.connectedDevices.toLong())
        // Placeholder 14 is the WHERE id. It repeats placeholder 1, so the matched row keeps its
        // own id.
        statement.bindLong(14, server.id.toLong())
    }

    override fun createQuery(): String =
        "UPDATE `servers` SET `id` = ?,`countryCode` = ?,`city` = ?,`ip` = ?,`protocol` = ?,`port` = ?,`username` = ?,`password` = ?,`isFree` = ?,`order` = ?,`useFile` = ?,`freeConnectDuration` = ?,`connectedDevices` = ? WHERE `id` = ?"
}
