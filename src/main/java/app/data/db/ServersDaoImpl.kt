/*
 * Implements ServersDao over a Room database, running each method's SQL through performSuspending.
 * Reads pass read-only and no transaction, and writes pass writable and in a transaction. Every
 * row read is mapped by readServer, which matches columns by name into a Server. Writes go through
 * the insert and update adapters that are built once here. Those adapters take this DAO so they
 * can share its protocol converter.
 */
package app.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndex
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import com.velmevan.proxypass.data.base.BaseServer
import com.velmevan.proxypass.data.local.daos.ServersDao
import com.velmevan.proxypass.data.models.Server
import db.ProtocolConverter

public class ServersDaoImpl(
    public val database: RoomDatabase,
) : ServersDao {
    /**
     * Shared by the three adapters and readServer to convert BaseServer.Protocol to and from its
     * stored text.
     */
    public val converters: ProtocolConverter = ProtocolConverter()

    /**
     * Used by update(server) for single full-row updates.
     */
    public val serverUpdateAdapter: ServerUpdateAdapter = ServerUpdateAdapter(this)

    /**
     * Its update half writes only the 13 BaseServer columns, so a row updated through it keeps its
     * stored isDefault, isLastSelected, isFavorite and ping values.
     */
    public val serverUpsertAdapter: ServerUpsertAdapter = ServerUpsertAdapter(
        ServerInsertAdapter(this),
        BaseServerUpdateAdapter(this),
    )

    override suspend fun deleteAll(): Unit {
        // There is no WHERE clause, so every servers row is removed in one write transaction.
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM servers").use { it.step() }
        }
    }

    override suspend fun deleteNotInList(list: List<Int>): Unit {
        // Builds one placeholder per id. For example, the list [3, 7] gives DELETE FROM servers
        // WHERE id NOT IN (?,?), which deletes every row whose id is neither 3 nor 7.
        val builder = StringBuilder("DELETE FROM servers WHERE id NOT IN (")
        androidx.room.util.appendPlaceholders(builder, list.size)
        val sql = builder.append(")").toString()
        // SQLite parameters start at 1, so each id is bound at i + 1 in list order.
        performSuspending(database, false, true) { connection ->
            connection.prepare(sql).use { statement ->
                list.forEachIndexed { i, id -> statement.bindLong(i + 1, id.toLong()) }
                statement.step()
            }
        }
    }

    /**
     * The integer given to ServerQueries picks which query runs. The untyped result is cast to the
     * type the interface declares, so the selector number and the cast must agree.
     */
    override suspend fun getAll(): List<Server> =
        performSuspending(database, true, false, ServerQueries(this, 6)) as List<Server>

    override suspend fun getByOriginalOrder(): List<Server> =
        performSuspending(database, true, false, ServerQueries(this, 7)) as List<Server>

    /**
     * The cast to Server? accepts a null result as well as a row.
     */
    override suspend fun getDefaultServer(): Server? =
        performSuspending(database, true, false, ServerQueries(this, 0)) as Server?

    override suspend fun getFreeServer(serverId: Int): Server? =
        performSuspending(database, true, false, ServerQueryAction(serverId, this, 1)) as Server?

    override suspend fun getLastSelectedServer(): Server? =
        performSuspending(database, true, false, ServerQueries(this, 2)) as Server?

    override suspend fun getLeastLoadedFreeServer(): Server? =
        performSuspending(database, true, false, ServerQueries(this, 1)) as Server?

    override suspend fun getLeastLoadedServer(): Server? =
        performSuspending(database, true, false, ServerQueries(this, 3)) as Server?

    override suspend fun getNearestFreeServer(): Server? =
        performSuspending(database, true, false, ServerQueries(this, 5)) as Server?

    override suspend fun getNearestServer(): Server? =
        performSuspending(database, true, false, ServerQueries(this, 4)) as Server?

    override suspend fun getRandomFreeServer(): Server? =
        performSuspending(database, true, false, ServerQueries(this, 9)) as Server?

    override suspend fun getRandomServer(): Server? =
        performSuspending(database, true, false, ServerQueries(this, 8)) as Server?

    override suspend fun getServer(serverId: Int): Server? =
        performSuspending(database, true, false, ServerQueryAction(serverId, this, 0)) as Server?

    override suspend fun query(supportSQLiteQuery: SupportSQLiteQuery): List<Server> {
        val sql = supportSQLiteQuery.sql
        // Copies the caller's query and its bound arguments into a pooled query
        val roomQuery = RoomSQLiteQuery.acquire(sql, supportSQLiteQuery.argCount)
        supportSQLiteQuery.bindTo(roomQuery)
        val rawSql: String = roomQuery.sql
        // The raw query replays the copied arguments onto whatever statement it receives, which is
        // how the statement prepared below gets them.
        val rawQuery = RoomRawQuery(rawSql) { roomQuery.bindTo(it) }
        return performSuspending(database, true, false) { connection ->
            connection.prepare(rawQuery.sql).use { statement ->
                rawQuery.getBindingFunction().invoke(statement)
                val result = ArrayList<Server>()
                // Each step advances one row. Because readServer finds columns by name, a query
                // that selects only some columns still yields Servers, with defaults for the rest.
                while (statement.step()) result.add(readServer(statement))
                result
            }
        }
    }

    override suspend fun resetLastSelectedServer(): Unit {
        performSuspending(database, false, true) { connection ->
            connection.prepare("UPDATE servers SET isLastSelected = ? WHERE isLastSelected").use {
                // Binding 0 clears the flag on every row where isLastSelected is nonzero, so
                // afterwards no row is marked as last selected.
                it.bindLong(1, 0L)
                it.step()
            }
        }
    }

    /**
     * Maps the current row by column name. getColumnIndex returns -1 for an absent column, and
     * each such field keeps whatever the Server constructor gave it.
     */
    public fun readServer(actionStarted: SQLiteStatement): Server {
        val _columnIndexOfIsDefault = getColumnIndex(actionStarted, "isDefault")
        val _columnIndexOfIsLastSelected = getColumnIndex(actionStarted, "isLastSelected")
        val _columnIndexOfIsFavorite = getColumnIndex(actionStarted, "isFavorite")
        val _columnIndexOfPing = getColumnIndex(actionStarted, "ping")
        val _columnIndexOfId = getColumnIndex(actionStarted, "id")
        val _columnIndexOfCountryCode = getColumnIndex(actionStarted, "countryCode")
        val _columnIndexOfCity = getColumnIndex(actionStarted, "city")
        val _columnIndexOfIp = getColumnIndex(actionStarted, "ip")
        val _columnIndexOfProtocol = getColumnIndex(actionStarted, "protocol")
        val _columnIndexOfPort = getColumnIndex(actionStarted, "port")
        val _columnIndexOfUsername = getColumnIndex(actionStarted, "username")
        val _columnIndexOfPassword = getColumnIndex(actionStarted, "password")
        val _columnIndexOfIsFree = getColumnIndex(actionStarted, "isFree")
        val _columnIndexOfOrder = getColumnIndex(actionStarted, "order")
        val _columnIndexOfUseFile = getColumnIndex(actionStarted, "useFile")
        val _columnIndexOfFreeConnectDuration = getColumnIndex(actionStarted, "freeConnectDuration")
        val _columnIndexOfConnectedDevices = getColumnIndex(actionStarted, "connectedDevices")
        val _result: Server
        // Without an id column, the Server is built with id 0.
        if (_columnIndexOfId != -1) {
            val _tmpId: Int
            _tmpId = actionStarted.getLong(_columnIndexOfId).toInt()
            _result = Server(_tmpId)
        } else {
            _result = Server(0)
        }
        // Flags are stored as integers, and any nonzero value reads as true: 1 and 2 both give
        // true, 0 gives false.
        if (_columnIndexOfIsDefault != -1) {
            val _tmp: Int
            _tmp = actionStarted.getLong(_columnIndexOfIsDefault).toInt()
            _result.isDefault = _tmp != 0
        }
        if (_columnIndexOfIsLastSelected != -1) {
            val _tmp_1: Int
            _tmp_1 = actionStarted.getLong(_columnIndexOfIsLastSelected).toInt()
            _result.isLastSelected = _tmp_1 != 0
        }
        if (_columnIndexOfIsFavorite != -1) {
            val _tmp_2: Int
            _tmp_2 = actionStarted.getLong(_columnIndexOfIsFavorite).toInt()
            _result.isFavorite = _tmp_2 != 0
        }
        if (_columnIndexOfPing != -1) {
            val _tmp_3: Long
            _tmp_3 = actionStarted.getLong(_columnIndexOfPing)
            _result.ping = _tmp_3
        }
        if (_columnIndexOfCountryCode != -1) {
            val _tmp_4: String
            _tmp_4 = actionStarted.getText(_columnIndexOfCountryCode)
            _result.countryCode = _tmp_4
        }
        if (_columnIndexOfCity != -1) {
            val _tmp_5: String
            _tmp_5 = actionStarted.getText(_columnIndexOfCity)
            _result.city = _tmp_5
        }
        if (_columnIndexOfIp != -1) {
            val _tmp_6: String
            _tmp_6 = actionStarted.getText(_columnIndexOfIp)
            _result.ip = _tmp_6
        }
        if (_columnIndexOfProtocol != -1) {
            val _tmp_7: String?
            if (actionStarted.isNull(_columnIndexOfProtocol)) {
                _tmp_7 = null
            } else {
                _tmp_7 = actionStarted.getText(_columnIndexOfProtocol)
            }
            val protocol: BaseServer.Protocol? = converters.toEnum(_tmp_7)
            // A NULL protocol column, or text for which the converter returns null, throws
            // IllegalStateException instead of producing a Server without a protocol.
            if (protocol == null) {
                throw IllegalStateException("Expected NON-NULL 'com.velmevan.proxypass.`data`.base.BaseServer.Protocol', but it was NULL.")
            }
            _result.protocol = protocol
        }
        if (_columnIndexOfPort != -1) {
            val _tmp_8: Int
            _tmp_8 = actionStarted.getLong(_columnIndexOfPort).toInt()
            _result.port = _tmp_8
        }
        if (_columnIndexOfUsername != -1) {
            val _tmp_9: String
            _tmp_9 = actionStarted.getText(_columnIndexOfUsername)
            _result.username = _tmp_9
        }
        if (_columnIndexOfPassword != -1) {
            val _tmp_10: String
            _tmp_10 = actionStarted.getText(_columnIndexOfPassword)
            _result.password = _tmp_10
        }
        if (_columnIndexOfIsFree != -1) {
            val _tmp_11: Int
            _tmp_11 = actionStarted.getLong(_columnIndexOfIsFree).toInt()
            _result.isFree = _tmp_11 != 0
        }
        if (_columnIndexOfOrder != -1) {
            val _tmp_12: Int
            _tmp_12 = actionStarted.getLong(_columnIndexOfOrder).toInt()
            _result.order = _tmp_12
        }
        if (_columnIndexOfUseFile != -1) {
            val _tmp_13: Int
            _tmp_13 = actionStarted.getLong(_columnIndexOfUseFile).toInt()
            _result.useFile = _tmp_13 != 0
        }
        if (_columnIndexOfFreeConnectDuration != -1) {
            val _tmp_14: Int
            _tmp_14 = actionStarted.getLong(_columnIndexOfFreeConnectDuration).toInt()
            _result.freeConnectDuration = _tmp_14
        }
        if (_columnIndexOfConnectedDevices != -1) {
            val _tmp_15: Int
            _tmp_15 = actionStarted.getLong(_columnIndexOfConnectedDevices).toInt()
            _result.connectedDevices = _tmp_15
        }
        return _result
    }

    override suspend fun upsert(list: List<Server>): Unit {
        // The last argument of ServerUpdateAction selects the behaviour: 1 here for upsert, 0 in
        // update(list). In both cases the whole list runs in one write transaction.
        performSuspending(database, false, true, ServerUpdateAction(this, list, 1))
    }

    override suspend fun update(list: List<Server>): Unit {
        performSuspending(database, false, true, ServerUpdateAction(this, list, 0))
    }

    override suspend fun update(server: Server): Unit {
        // Runs the full 17-column UPDATE for one server inside a write transaction. If no row has
        // that id, no row changes.
        performSuspending(database, false, true) { serverUpdateAdapter.handle(it, server) }
    }
}

/** Room's upsert pair: the insert tried first, the update used when the row already exists. */
public class ServerUpsertAdapter(
    public val insertionAdapter: EntityInsertAdapter<BaseServer>,
    public val updateAdapter: EntityDeleteOrUpdateAdapter<BaseServer>,
)
