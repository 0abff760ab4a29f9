/*
 * Rewrites all 17 columns of a servers row from a full Server, including isDefault,
 * isLastSelected, isFavorite and ping, which BaseServer lacks. bind numbers its placeholders in
 * the exact order of createQuery's SET list and ends with the id for the WHERE clause.
 * ServersDaoImpl.update(server) runs it inside a write transaction.
 */
package app.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.velmevan.proxypass.data.models.Server

class ServerUpdateAdapter(
    val database: ServersDaoImpl,
) : EntityDeleteOrUpdateAdapter<Server>() {
    public override fun bind(
        statement: SQLiteStatement,
        server: Server,
    ) {
        // The four Server-only fields come first, so here id is placeholder 5, while in the
        // BaseServer adapters it is placeholder 1.
        statement.bindLong(1, if (server.isDefault) 1L else 0L)
        statement.bindLong(2, if (server.isLastSelected) 1L else 0L)
        statement.bindLong(3, if (server.isFavorite) 1L else 0L)
        statement.bindLong(4, server.ping)
        statement.bindLong(5, server.id.toLong())
        statement.bindText(6, server.countryCode)
        statement.bindText(7, server.city)
        statement.bindText(8, server.ip)
        val enum = database.converters.fromEnum(server.protocol)
        if (enum == null) statement.bindNull(9)
        else statement.bindText(9, enum)
        statement.bindLong(10, server.port.toLong())
        statement.bindText(11, server.username)
        statement.bindText(12, server.password)
        statement.bindLong(13, if (server.isFree) 1L else 0L)
        statement.bindLong(14, server.order.toLong())
        statement.bindLong(15, if (server.useFile) 1L else 0L)
        statement.bindLong(16, server.freeConnectDuration.toLong())
        statement.bindLong(17, server.connectedDevices.toLong())
        statement.bindLong(18, server.id.toLong())
    }

    /**
     * OR ABORT makes a constraint failure cancel this statement and raise an error, instead of
     * ignoring or replacing the row.
     */
    override fun createQuery(): String =
        "UPDATE OR ABORT `servers` SET `isDefault` = ?,`isLastSelected` = ?,`isFavorite` = ?,`ping` = ?,`id` = ?,`countryCode` = ?,`city` = ?,`ip` = ?,`protocol` = ?,`port` = ?,`username` = ?,`password` = ?,`isFree` = ?,`order` = ?,`useFile` = ?,`freeConnectDuration` = ?,`connectedDevices` = ? WHERE `id` = ?"
}
