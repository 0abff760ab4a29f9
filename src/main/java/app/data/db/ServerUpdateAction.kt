/*
 * Writes a list of Server rows through the adapters of ServersDaoImpl within one connection call.
 * Mode 0 updates each non-null server by id, reusing one prepared UPDATE that is bound again for
 * every item. Any other mode upserts: it tries an insert per server and, if that insert fails on a
 * unique or primary key conflict, updates that server instead. An exception that escapes stops the
 * loop, so servers after the failing one are not written by this call.
 */
package app.data.db

import android.database.SQLException
import com.velmevan.proxypass.data.models.Server
import androidx.sqlite.SQLiteConnection

class ServerUpdateAction(
    private val repository: ServersDaoImpl,
    private val servers: List<Server>,
    private val mode: Int
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        when (mode) {
            0 -> {
                val updateAdapter = repository.serverUpdateAdapter
                val items: Iterable<Server?>? = servers
                if (items != null) {
                    // The adapter's bind must fill all 18 placeholders in this order, the last one
                    // being the id matched in WHERE.
                    val statement = connection.prepare("UPDATE OR ABORT `servers` SET `isDefault` = ?,`isLastSelected` = ?,`isFavorite` = ?,`ping` = ?,`id` = ?,`countryCode` = ?,`city` = ?,`ip` = ?,`protocol` = ?,`port` = ?,`username` = ?,`password` = ?,`isFree` = ?,`order` = ?,`useFile` = ?,`freeConnectDuration` = ?,`connectedDevices` = ? WHERE `id` = ?")
                    try {
                        for (item in items) {
                            if (item != null) {
                                updateAdapter.bind(statement, item)
                                statement.step()
                                // reset clears the executed state so the same statement can be
                                // bound and stepped for the next server.
                                statement.reset()
                                androidx.room.util.getTotalChangedRows(connection)
                            }
                        }
                    } catch (e: Throwable) {
                        statement.close()
                        throw e
                    }
                    statement.close()
                }
            }
            else -> {
                val upsertAdapter = repository.serverUpsertAdapter
                val items: Iterable<Server>? = servers
                if (items != null) {
                    for (item in items) {
                        try {
                            upsertAdapter.insertionAdapter.insert(connection, item)
                        } catch (e: SQLException) {
                            // An exception without a message is rethrown unchanged, because it
                            // cannot be checked for a conflict.
                            val message = e.message ?: throw e
                            // Unique / primary key conflicts (SQLite codes 2067, 1555) fall back to an update
                            if (!message.contains("unique", ignoreCase = true) &&
                                !message.contains("2067") &&
                                !message.contains("1555")
                            ) {
                                // Errors that are not key conflicts propagate and end the loop.
                                throw e
                            }
                            // For example, inserting a server whose id already exists fails with a
                            // unique constraint message and falls through to this update of the
                            // existing row.
                            upsertAdapter.updateAdapter.handle(connection, item)
                        }
                    }
                }
            }
        }
    }
}
