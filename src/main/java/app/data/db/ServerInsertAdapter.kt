/*
 * Inserts a BaseServer as a new servers row. createQuery gives the 13-column INSERT, and bind
 * fills the placeholders in the same column order, taking the protocol's text form from the owning
 * DAO's converters.
 */
package app.data.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.velmevan.proxypass.data.base.BaseServer

class ServerInsertAdapter(
    val database: ServersDaoImpl,
) : EntityInsertAdapter<BaseServer>() {
    override fun bind(
        statement: SQLiteStatement,
        server: BaseServer,
    ) {
        statement.bindLong(1, server.id.toLong())
        statement.bindText(2, server.countryCode)
        statement.bindText(3, server.city)
        statement.bindText(4, server.ip)
        // When the converter returns null, protocol is bound as SQL NULL.
        val enum = database.converters.fromEnum(server.protocol)
        if (enum == null) statement.bindNull(5)
        else statement.bindText(5, enum)
        statement.bindLong(6, server.port.toLong())
        statement.bindText(7, server.username)
        statement.bindText(8, server.password)
        // Booleans are stored as 1 or 0, which readServer reads back as a nonzero check.
        statement.bindLong(9, if (server.isFree) 1L else 0L)
        statement.bindLong(10, server.order.toLong())
        statement.bindLong(11, if (server.useFile) 1L else 0L)
        statement.bindLong(12, server.freeConnectDuration.toLong())
        statement.bindLong(13, server.connectedDevices.toLong())
    }

    override fun createQuery(): String =
        "INSERT INTO `servers` (`id`,`countryCode`,`city`,`ip`,`protocol`,`port`,`username`,`password`,`isFree`,`order`,`useFile`,`freeConnectDuration`,`connectedDevices`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
}
