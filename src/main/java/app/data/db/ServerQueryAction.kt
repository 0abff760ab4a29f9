/*
 * Loads one Server row by id from the servers table and copies every column onto a Server object,
 * or returns null when no row matches. Mode 0 matches on id alone. Any other mode also requires
 * isFree, so the id of a non-free server yields null. Both branches repeat the same column lookup
 * and mapping, so a column added to one must be added to the other. The protocol text goes through
 * the DAO's converters and must map to a non-null enum value.
 */
package app.data.db

import com.velmevan.proxypass.data.base.BaseServer.Protocol
import com.velmevan.proxypass.data.models.Server
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * serverId is the row to look up, repository supplies the converters used for protocol, and mode
 * selects which query runs.
 */
class ServerQueryAction(
    private val serverId: Int,
    private val repository: ServersDaoImpl,
    private val mode: Int
) : (SQLiteConnection) -> Any? {
    /**
     * Returns a Server or null typed as Any?, so callers cast the result. The statement is
     * prepared, read and closed within this one call.
     */
    override fun invoke(connection: SQLiteConnection): Any? {
        when (mode) {
            0 -> {
                // If several rows shared an id, only the first row that step reaches would be
                // returned.
                val _sql =
                    "SELECT * FROM servers WHERE id = ?"
                val statement: SQLiteStatement = connection.prepare(_sql)
                try {
                    // The id fills the one placeholder, so _bindIndex stays 1.
                    var _bindIndex = 1
                    statement.bindLong(_bindIndex,serverId.toLong())
                    // Column positions are resolved by name once, after prepare and before step.
                    // getColumnIndexOrThrow throws if the result lacks any of these names, so a
                    // missing column such as connectedDevices fails here before any row is read.
                    val _columnIndexOfIsDefault = getColumnIndexOrThrow(statement, "isDefault")
                    val _columnIndexOfIsLastSelected: Int =
                        getColumnIndexOrThrow(statement, "isLastSelected")
                    val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(statement, "isFavorite")
                    val _columnIndexOfPing: Int = getColumnIndexOrThrow(statement, "ping")
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
                    val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(statement, "countryCode")
                    val _columnIndexOfCity: Int = getColumnIndexOrThrow(statement, "city")
                    val _columnIndexOfIp: Int = getColumnIndexOrThrow(statement, "ip")
                    val _columnIndexOfProtocol: Int = getColumnIndexOrThrow(statement, "protocol")
                    val _columnIndexOfPort: Int = getColumnIndexOrThrow(statement, "port")
                    val _columnIndexOfUsername: Int = getColumnIndexOrThrow(statement, "username")
                    val _columnIndexOfPassword: Int = getColumnIndexOrThrow(statement, "password")
                    val _columnIndexOfIsFree: Int = getColumnIndexOrThrow(statement, "isFree")
                    val _columnIndexOfOrder: Int = getColumnIndexOrThrow(statement, "order")
                    val _columnIndexOfUseFile: Int = getColumnIndexOrThrow(statement, "useFile")
                    val _columnIndexOfFreeConnectDuration: Int =
                        getColumnIndexOrThrow(statement, "freeConnectDuration")
                    val _columnIndexOfConnectedDevices: Int =
                        getColumnIndexOrThrow(statement, "connectedDevices")
                    val _result: Server?
                    if (statement.step()) {
                        // id is read first because the Server constructor takes it. Every other
                        // field is assigned afterwards through setters.
                        val _tmpId: Int = statement.getLong(_columnIndexOfId).toInt()
                        _result = Server(_tmpId)
                        val _tmpIsDefault: Boolean
                        // Boolean columns are stored as integers, and any non-zero value reads as
                        // true: 1 gives true and 0 gives false.
                        _tmpIsDefault = statement.getLong(_columnIndexOfIsDefault).toInt() != 0
                        _result.isDefault = _tmpIsDefault
                        val _tmpIsLastSelected: Boolean
                        _tmpIsLastSelected = statement.getLong(_columnIndexOfIsLastSelected).toInt() != 0
                        _result.isLastSelected = _tmpIsLastSelected
                        val _tmpIsFavorite: Boolean
                        _tmpIsFavorite = statement.getLong(_columnIndexOfIsFavorite).toInt() != 0
                        _result.isFavorite = _tmpIsFavorite
                        // ping keeps the full long value, unlike port, order, freeConnectDuration
                        // and connectedDevices, which are narrowed with toInt.
                        _result.ping = statement.getLong(_columnIndexOfPing)
                        val _tmpCountryCode: String
                        // countryCode, city, ip, username and password are read without a NULL
                        // check, unlike protocol below.
                        _tmpCountryCode = statement.getText(_columnIndexOfCountryCode)
                        _result.countryCode = _tmpCountryCode
                        val _tmpCity: String
                        _tmpCity = statement.getText(_columnIndexOfCity)
                        _result.city = _tmpCity
                        val _tmpIp: String
                        _tmpIp = statement.getText(_columnIndexOfIp)
                        _result.ip = _tmpIp
                        val _tmpProtocol: Protocol
                        val _tmp: String?
                        if (statement.isNull(_columnIndexOfProtocol)) {
                            _tmp = null
                        } else {
                            _tmp = statement.getText(_columnIndexOfProtocol)
                        }
                        // If the converter returns null, the load fails with IllegalStateException
                        // instead of returning a Server without a protocol.
                        val _tmp_1: Protocol? = repository.converters.toEnum(_tmp)
                        if (_tmp_1 == null) {
                            throw IllegalStateException("Expected NON-NULL 'app.`data`.base.BaseServer.Protocol', but it was NULL.")
                        }
                        _tmpProtocol = _tmp_1
                        _result.protocol = _tmpProtocol
                        val _tmpPort: Int
                        // The stored long is narrowed to Int, so a port of 8080 reads back as
                        // 8080.
                        _tmpPort = statement.getLong(_columnIndexOfPort).toInt()
                        _result.port = _tmpPort
                        val _tmpUsername: String
                        _tmpUsername = statement.getText(_columnIndexOfUsername)
                        _result.username = _tmpUsername
                        val _tmpPassword: String
                        _tmpPassword = statement.getText(_columnIndexOfPassword)
                        _result.password = _tmpPassword
                        val _tmpIsFree: Boolean
                        _tmpIsFree = statement.getLong(_columnIndexOfIsFree).toInt() != 0
                        _result.isFree = _tmpIsFree
                        val _tmpOrder: Int
                        _tmpOrder = statement.getLong(_columnIndexOfOrder).toInt()
                        _result.order = _tmpOrder
                        val _tmpUseFile: Boolean
                        _tmpUseFile = statement.getLong(_columnIndexOfUseFile).toInt() != 0
                        _result.useFile = _tmpUseFile
                        val _tmpFreeConnectDuration: Int
                        _tmpFreeConnectDuration = statement.getLong(_columnIndexOfFreeConnectDuration).toInt()
                        _result.freeConnectDuration = _tmpFreeConnectDuration
                        val _tmpConnectedDevices: Int
                        _tmpConnectedDevices = statement.getLong(_columnIndexOfConnectedDevices).toInt()
                        _result.connectedDevices = _tmpConnectedDevices
                    } else {
                        // No matching row gives null rather than an exception.
                        _result = null
                    }
                    // Returning inside try still runs the finally block, so the statement is
                    // closed on the found path, the not-found path and the exception path.
                    return _result
                } finally {
                    statement.close()
                }
            }
            else -> {
                // This is the same lookup with an extra isFree condition. A row with isFree 0 is
                // filtered out by SQLite, so id 5 with isFree 0 yields null here but a Server in
                // mode 0.
                val _sql =
                    "SELECT * FROM servers WHERE id = ? AND isFree"
                val statement: SQLiteStatement = connection.prepare(_sql)
                try {
                    var _bindIndex = 1
                    statement.bindLong(_bindIndex,serverId.toLong())
                    // The column lookup is identical to mode 0 and must stay in step with it.
                    val _columnIndexOfIsDefault = getColumnIndexOrThrow(statement, "isDefault")
                    val _columnIndexOfIsLastSelected: Int =
                        getColumnIndexOrThrow(statement, "isLastSelected")
                    val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(statement, "isFavorite")
                    val _columnIndexOfPing: Int = getColumnIndexOrThrow(statement, "ping")
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
                    val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(statement, "countryCode")
                    val _columnIndexOfCity: Int = getColumnIndexOrThrow(statement, "city")
                    val _columnIndexOfIp: Int = getColumnIndexOrThrow(statement, "ip")
                    val _columnIndexOfProtocol: Int = getColumnIndexOrThrow(statement, "protocol")
                    val _columnIndexOfPort: Int = getColumnIndexOrThrow(statement, "port")
                    val _columnIndexOfUsername: Int = getColumnIndexOrThrow(statement, "username")
                    val _columnIndexOfPassword: Int = getColumnIndexOrThrow(statement, "password")
                    val _columnIndexOfIsFree: Int = getColumnIndexOrThrow(statement, "isFree")
                    val _columnIndexOfOrder: Int = getColumnIndexOrThrow(statement, "order")
                    val _columnIndexOfUseFile: Int = getColumnIndexOrThrow(statement, "useFile")
                    val _columnIndexOfFreeConnectDuration: Int =
                        getColumnIndexOrThrow(statement, "freeConnectDuration")
                    val _columnIndexOfConnectedDevices: Int =
                        getColumnIndexOrThrow(statement, "connectedDevices")
                    val _result: Server?
                    if (statement.step()) {
                        // From here the row mapping mirrors the mode 0 branch field by field.
                        val _tmpId: Int = statement.getLong(_columnIndexOfId).toInt()
                        _result = Server(_tmpId)
                        val _tmpIsDefault: Boolean
                        _tmpIsDefault = statement.getLong(_columnIndexOfIsDefault).toInt() != 0
                        _result.isDefault = _tmpIsDefault
                        val _tmpIsLastSelected: Boolean
                        _tmpIsLastSelected = statement.getLong(_columnIndexOfIsLastSelected).toInt() != 0
                        _result.isLastSelected = _tmpIsLastSelected
                        val _tmpIsFavorite: Boolean
                        _tmpIsFavorite = statement.getLong(_columnIndexOfIsFavorite).toInt() != 0
                        _result.isFavorite = _tmpIsFavorite
                        _result.ping = statement.getLong(_columnIndexOfPing)
                        val _tmpCountryCode: String
                        _tmpCountryCode = statement.getText(_columnIndexOfCountryCode)
                        _result.countryCode = _tmpCountryCode
                        val _tmpCity: String
                        _tmpCity = statement.getText(_columnIndexOfCity)
                        _result.city = _tmpCity
                        val _tmpIp: String
                        _tmpIp = statement.getText(_columnIndexOfIp)
                        _result.ip = _tmpIp
                        val _tmpProtocol: Protocol
                        val _tmp: String?
                        if (statement.isNull(_columnIndexOfProtocol)) {
                            _tmp = null
                        } else {
                            _tmp = statement.getText(_columnIndexOfProtocol)
                        }
                        // The same protocol conversion and non-null requirement apply as in mode
                        // 0.
                        val _tmp_1: Protocol? = repository.converters.toEnum(_tmp)
                        if (_tmp_1 == null) {
                            throw IllegalStateException("Expected NON-NULL 'app.`data`.base.BaseServer.Protocol', but it was NULL.")
                        }
                        _tmpProtocol = _tmp_1
                        _result.protocol = _tmpProtocol
                        val _tmpPort: Int
                        _tmpPort = statement.getLong(_columnIndexOfPort).toInt()
                        _result.port = _tmpPort
                        val _tmpUsername: String
                        _tmpUsername = statement.getText(_columnIndexOfUsername)
                        _result.username = _tmpUsername
                        val _tmpPassword: String
                        _tmpPassword = statement.getText(_columnIndexOfPassword)
                        _result.password = _tmpPassword
                        val _tmpIsFree: Boolean
                        _tmpIsFree = statement.getLong(_columnIndexOfIsFree).toInt() != 0
                        _result.isFree = _tmpIsFree
                        val _tmpOrder: Int
                        _tmpOrder = statement.getLong(_columnIndexOfOrder).toInt()
                        _result.order = _tmpOrder
                        val _tmpUseFile: Boolean
                        _tmpUseFile = statement.getLong(_columnIndexOfUseFile).toInt() != 0
                        _result.useFile = _tmpUseFile
                        val _tmpFreeConnectDuration: Int
                        _tmpFreeConnectDuration = statement.getLong(_columnIndexOfFreeConnectDuration).toInt()
                        _result.freeConnectDuration = _tmpFreeConnectDuration
                        val _tmpConnectedDevices: Int
                        _tmpConnectedDevices = statement.getLong(_columnIndexOfConnectedDevices).toInt()
                        _result.connectedDevices = _tmpConnectedDevices
                    } else {
                        // An empty result, including a row excluded by isFree, gives null.
                        _result = null
                    }
                    return _result
                } finally {
                    // The statement is closed here for every outcome of this branch, as in mode 0.
                    statement.close()
                }
            }
        }
    }
}
