package app.data.db

import androidx.datastore.core.e2_2
import androidx.datastore.core.t1_2
import androidx.datastore.core.z0_2
import androidx.room.d1_2
import androidx.room.r0
import app.binding.StatementBinder
import app.progress.ProgressController
import app.query.SqlQuery
import app.sqlite.SqliteStatement
import app.support.TaggedHolder
import com.google.common.util.concurrent.x_2
import com.velmevan.proxypass.data.base.BaseServer
import com.velmevan.proxypass.data.local.daos.ServersDao
import com.velmevan.proxypass.data.models.Server
import db.ProtocolConverter

public class ServersDaoImpl(
    public val database: r0,
) : ServersDao {
    /**
     * Shared by the adapters and readServer, so protocol text is converted one way on write and
     * back the same way on read.
     */
    public val converters: ProtocolConverter = ProtocolConverter()

    /**
     * Covers every column, the local flags and ping included.
     */
    public val serverUpdateAdapter: ServerUpdateAdapter = ServerUpdateAdapter(this)

    /**
     * Both adapters here write only the BaseServer columns, so anything written through this
     * holder never sets isDefault, isLastSelected, isFavorite or ping.
     */
    public val upsertAdapter: TaggedHolder<Server> = TaggedHolder<Server>(
        3,
        ServerInsertAdapter(this),
        BaseServerUpdateAdapter(this),
    )

    override suspend fun deleteAll(): Unit {
        androidx.room.util.a_2.o(database, z0_2(24), false, true)
    }

    /**
     * Removes every row whose id is missing from list, leaving only the listed servers.
     */
    override suspend fun deleteNotInList(list: List<Int>): Unit {
        // The SQL is built on each call because the number of placeholders follows list.size.
        val builder = StringBuilder("DELETE FROM servers WHERE id NOT IN (")
        androidx.room.util.a_2.a(list.size, builder)
        val sql = builder.append(")").toString()
        androidx.room.util.a_2.o(database, t1_2(6, sql, list), false, true)
    }

    override suspend fun getAll(): List<Server> =
        androidx.room.util.a_2.o(database, ServerReadBlock(this, 6), true, false)

    override suspend fun getByOriginalOrder(): List<Server> =
        androidx.room.util.a_2.o(database, ServerReadBlock(this, 7), true, false)

    override suspend fun getDefaultServer(): Server? =
        androidx.room.util.a_2.o(database, ServerReadBlock(this, 0), true, false)

    override suspend fun getFreeServer(serverId: Int): Server? =
        androidx.room.util.a_2.o(database, ServerLookupBlock(serverId, this, 1), true, false)

    override suspend fun getLastSelectedServer(): Server? =
        androidx.room.util.a_2.o(database, ServerReadBlock(this, 2), true, false)

    override suspend fun getLeastLoadedFreeServer(): Server? =
        androidx.room.util.a_2.o(database, ServerReadBlock(this, 1), true, false)

    override suspend fun getLeastLoadedServer(): Server? =
        androidx.room.util.a_2.o(database, ServerReadBlock(this, 3), true, false)

    override suspend fun getNearestFreeServer(): Server? =
        androidx.room.util.a_2.o(database, ServerReadBlock(this, 5), true, false)

    override suspend fun getNearestServer(): Server? =
        androidx.room.util.a_2.o(database, ServerReadBlock(this, 4), true, false)

    override suspend fun getRandomFreeServer(): Server? =
        androidx.room.util.a_2.o(database, ServerReadBlock(this, 9), true, false)

    override suspend fun getRandomServer(): Server? =
        androidx.room.util.a_2.o(database, ServerReadBlock(this, 8), true, false)

    override suspend fun getServer(serverId: Int): Server? =
        androidx.room.util.a_2.o(database, ServerLookupBlock(serverId, this, 0), true, false)

    override suspend fun query(supportSQLiteQuery: SqlQuery): Server? {
        val sql = supportSQLiteQuery.getSql()
        // Copies the caller's query and its bound arguments into a pooled query
        val roomQuery = x_2.i(supportSQLiteQuery.getArgCount(), sql)
        supportSQLiteQuery.bindTo(d1_2(roomQuery))
        val rawSql: String = roomQuery.k()
        // Uses the copy's SQL text, into which the caller's arguments were just bound.
        val rawQuery = ProgressController(rawSql, StatementBinder(roomQuery, 9))
        return androidx.room.util.a_2.o(database, e2_2(rawSql, rawQuery, this, 1), true, false)
    }

    override suspend fun resetLastSelectedServer(): Unit {
        androidx.room.util.a_2.o(database, z0_2(25), false, true)
    }

    /**
     * Reads the current row by column name, so any projection of the servers columns works; a
     * column that is missing (index -1) leaves that field at the Server default.
     */
    public fun readServer(actionStarted: SqliteStatement): Server {
        val _columnIndexOfIsDefault = androidx.room.util.a_2.b(actionStarted, "isDefault")
        val _columnIndexOfIsLastSelected = androidx.room.util.a_2.b(actionStarted, "isLastSelected")
        val _columnIndexOfIsFavorite = androidx.room.util.a_2.b(actionStarted, "isFavorite")
        val _columnIndexOfPing = androidx.room.util.a_2.b(actionStarted, "ping")
        val _columnIndexOfId = androidx.room.util.a_2.b(actionStarted, "id")
        val _columnIndexOfCountryCode = androidx.room.util.a_2.b(actionStarted, "countryCode")
        val _columnIndexOfCity = androidx.room.util.a_2.b(actionStarted, "city")
        val _columnIndexOfIp = androidx.room.util.a_2.b(actionStarted, "ip")
        val _columnIndexOfProtocol = androidx.room.util.a_2.b(actionStarted, "protocol")
        val _columnIndexOfPort = androidx.room.util.a_2.b(actionStarted, "port")
        val _columnIndexOfUsername = androidx.room.util.a_2.b(actionStarted, "username")
        val _columnIndexOfPassword = androidx.room.util.a_2.b(actionStarted, "password")
        val _columnIndexOfIsFree = androidx.room.util.a_2.b(actionStarted, "isFree")
        val _columnIndexOfOrder = androidx.room.util.a_2.b(actionStarted, "order")
        val _columnIndexOfUseFile = androidx.room.util.a_2.b(actionStarted, "useFile")
        val _columnIndexOfFreeConnectDuration = androidx.room.util.a_2.b(actionStarted, "freeConnectDuration")
        val _columnIndexOfConnectedDevices = androidx.room.util.a_2.b(actionStarted, "connectedDevices")
        val _result: Server
        // The id is the constructor argument, so it is read before the other fields; with no id
        // column the Server gets id 0.
        if (_columnIndexOfId != -1) {
            val _tmpId: Int
            // toInt keeps the low 32 bits; a stored value above Int.MAX_VALUE would wrap, as for
            // the other Int columns.
            _tmpId = actionStarted.getLong(_columnIndexOfId).toInt()
            _result = Server(_tmpId)
        } else {
            _result = Server(0)
        }
        if (_columnIndexOfIsDefault != -1) {
            val _tmp: Int
            _tmp = actionStarted.getLong(_columnIndexOfIsDefault).toInt()
            // Any nonzero value reads as true, matching the 1 or 0 the adapters write.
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
            // ping stays Long, the one integer column not narrowed to Int.
            _tmp_3 = actionStarted.getLong(_columnIndexOfPing)
            _result.ping = _tmp_3
        }
        if (_columnIndexOfCountryCode != -1) {
            val _tmp_4: String
            // Text columns are read with no isNull check; only protocol is null-checked.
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
        // Protocol is required: a NULL column, or text for which toEnum returns null, throws
        // IllegalStateException rather than leaving the field unset.
        if (_columnIndexOfProtocol != -1) {
            val _tmp_7: String?
            if (actionStarted.isNull(_columnIndexOfProtocol)) {
                _tmp_7 = null
            } else {
                _tmp_7 = actionStarted.getText(_columnIndexOfProtocol)
            }
            val protocol: BaseServer.Protocol? = converters.toEnum(_tmp_7)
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
        androidx.room.util.a_2.o(database, ServerListWriteBlock(this, list, 1), false, true)
    }

    override suspend fun update(list: List<Server>): Unit {
        androidx.room.util.a_2.o(database, ServerListWriteBlock(this, list, 0), false, true)
    }

    override suspend fun update(server: Server): Unit {
        androidx.room.util.a_2.o(database, t1_2(5, this, server), false, true)
    }
}
