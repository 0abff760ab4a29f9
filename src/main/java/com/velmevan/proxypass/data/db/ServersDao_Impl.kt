/*
 * Implements the ServersDao interface as SQL over the `servers` table of the given RoomDatabase.
 * Writes go through one insert adapter that turns a Server into fourteen bound parameters, or
 * through a fixed DELETE. Each read prepares a SELECT, looks up every column's index by name,
 * builds Server objects from the rows and closes the statement in a finally block. Every method
 * runs its work inside an h0 call on __db. The three write methods pass false, true and the eight
 * reads pass true, false. Booleans are stored as 1 or 0 and read back as true for any nonzero
 * value.
 */
package com.velmevan.proxypass.data.db

import a7.h0
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import b5.a_2
import b5.c_2
import com.velmevan.proxypass.data.models.Server
import g8.x
import po.s_2
import kotlin.reflect.KClass

/**
 * Room-style DAO implementation holding only the database handle and the insert adapter, so one
 * instance can serve every call. The unchecked-cast and local-variable-name warnings are
 * suppressed for the whole class body.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ServersDao_Impl(
  private val __db: RoomDatabase,
) : ServersDao {
  /**
   * Shared by both insert overloads, so the SQL text and the binding order are defined once for
   * single and bulk writes.
   */
  private val insertAdapterOfServer: EntityInsertAdapter<Server> =
      object : EntityInsertAdapter<Server>() {
        // INSERT OR REPLACE means a row that clashes with an existing row on a unique or primary
        // key column replaces that row instead of failing. Saving the same server twice therefore
        // overwrites it. The fourteen placeholders must stay in the same order as the column list
        // and the bind indexes below.
        public override fun createQuery(): String =
            "INSERT OR REPLACE INTO `servers` (`id`,`countryCode`,`order`,`freeConnectDuration`,`ip`,`port`,`username`,`password`,`city`,`connectedDevices`,`useFile`,`protocol`,`isFree`,`ping`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // c binds a long, u binds text, both by 1-based parameter index.
        public override fun bind(statement: c_2, entity: Server) {
          // Parameter indexes follow the column list of createQuery exactly: index 1 is `id` and
          // index 14 is `ping`. Adding a column means changing the SQL, this method and every
          // reader together.
          statement.c(1, entity.id.toLong())
          statement.u(2, entity.countryCode)
          statement.c(3, entity.order.toLong())
          statement.c(4, entity.freeConnectDuration.toLong())
          statement.u(5, entity.ip)
          statement.c(6, entity.port.toLong())
          statement.u(7, entity.username)
          statement.u(8, entity.password)
          statement.u(9, entity.city)
          statement.c(10, entity.connectedDevices.toLong())
          // The flag is stored as an integer, true as 1 and false as 0, and the readers turn it
          // back with a nonzero test.
          val _tmp: Int = if (entity.useFile) 1 else 0
          statement.c(11, _tmp.toLong())
          statement.u(12, entity.protocol)
          // Same 1/0 encoding as useFile. The free-server queries filter on this column directly
          // with `WHERE isFree`, which matches the stored 1.
          val _tmp_1: Int = if (entity.isFree) 1 else 0
          statement.c(13, _tmp_1.toLong())
          // ping is already a Long, so it is bound without the toLong widening used for the Int
          // fields above.
          statement.c(14, entity.ping)
        }
      }

  // h0 runs the block on a database connection; the flags are read-only and in-transaction.
  public override suspend fun insert(servers: List<Server>): Unit = h0(__db, false, true) { _connection ->
    insertAdapterOfServer.insert(_connection, servers)
  }

  /**
   * Same path as the list overload, but with one entity. Because of the REPLACE conflict rule, it
   * can also serve as an update of an existing server.
   */
  public override suspend fun insert(server: Server): Unit = h0(__db, false, true) { _connection ->
    insertAdapterOfServer.insert(_connection, server)
  }

  /**
   * The condition `WHERE 1` is always true, so every row of `servers` is removed. An empty table
   * is left unchanged and no error is raised.
   */
  public override suspend fun deleteAll(): Unit = h0(__db, false, true) { _connection ->
    val _stmt: c_2 = _connection.H("DELETE FROM servers WHERE 1")
    try {
      // A DELETE returns no rows, so a single step executes it and the result of step is ignored.
      _stmt.step()
    } finally {
      // Closing in finally releases the prepared statement even when step throws. The exception
      // still propagates out of h0.
      _stmt.close()
    }
  }

  // x looks up a column index by name; O reads a text column.
  public override suspend fun getAll(): List<Server> = h0(__db, true, false) { _connection ->
    val _stmt: c_2 = _connection.H("SELECT * FROM servers ORDER BY `order` ASC")
    try {
      // Indexes are resolved by column name once, before the row loop, and reused for every row.
      // The reads therefore do not depend on the column order that `SELECT *` produces.
      val _columnIndexOfId: Int = x(_stmt, "id").toInt()
      val _columnIndexOfCountryCode: Int = x(_stmt, "countryCode").toInt()
      val _columnIndexOfOrder: Int = x(_stmt, "order").toInt()
      val _columnIndexOfFreeConnectDuration: Int = x(_stmt,
          "freeConnectDuration").toInt()
      val _columnIndexOfIp: Int = x(_stmt, "ip").toInt()
      val _columnIndexOfPort: Int = x(_stmt, "port").toInt()
      val _columnIndexOfUsername: Int = x(_stmt, "username").toInt()
      val _columnIndexOfPassword: Int = x(_stmt, "password").toInt()
      val _columnIndexOfCity: Int = x(_stmt, "city").toInt()
      val _columnIndexOfConnectedDevices: Int = x(_stmt, "connectedDevices").toInt()
      val _columnIndexOfUseFile: Int = x(_stmt, "useFile").toInt()
      val _columnIndexOfProtocol: Int = x(_stmt, "protocol").toInt()
      val _columnIndexOfIsFree: Int = x(_stmt, "isFree").toInt()
      val _columnIndexOfPing: Int = x(_stmt, "ping").toInt()
      // Starts empty, so an empty table gives an empty list rather than null.
      val _result: MutableList<Server> = mutableListOf()
      // step advances to the next row and returns false after the last one. Rows arrive sorted by
      // `order` ascending, as the SQL requests, and are appended in that order.
      while (_stmt.step()) {
        val _item: Server
        val _tmpId: Int
        // Integer columns are read as Long and narrowed with toInt to match the Int fields of
        // Server.
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpCountryCode: String
        _tmpCountryCode = _stmt.O(_columnIndexOfCountryCode)
        val _tmpOrder: Int
        _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
        val _tmpFreeConnectDuration: Int
        _tmpFreeConnectDuration = _stmt.getLong(_columnIndexOfFreeConnectDuration).toInt()
        val _tmpIp: String
        _tmpIp = _stmt.O(_columnIndexOfIp)
        val _tmpPort: Int
        _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
        val _tmpUsername: String
        _tmpUsername = _stmt.O(_columnIndexOfUsername)
        val _tmpPassword: String
        _tmpPassword = _stmt.O(_columnIndexOfPassword)
        val _tmpCity: String
        _tmpCity = _stmt.O(_columnIndexOfCity)
        val _tmpConnectedDevices: Int
        _tmpConnectedDevices = _stmt.getLong(_columnIndexOfConnectedDevices).toInt()
        val _tmpUseFile: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfUseFile).toInt()
        // Any nonzero stored value becomes true. A row written by bind holds 1 or 0, so it
        // round-trips exactly.
        _tmpUseFile = _tmp != 0
        val _tmpProtocol: String
        _tmpProtocol = _stmt.O(_columnIndexOfProtocol)
        val _tmpIsFree: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsFree).toInt()
        _tmpIsFree = _tmp_1 != 0
        // The constructor takes thirteen values in column order and leaves out ping, so ping must
        // be set on the new object afterwards.
        _item =
            Server(_tmpId,_tmpCountryCode,_tmpOrder,_tmpFreeConnectDuration,_tmpIp,_tmpPort,_tmpUsername,_tmpPassword,_tmpCity,_tmpConnectedDevices,_tmpUseFile,_tmpProtocol,_tmpIsFree)
        // ping is read as a full Long without narrowing, unlike the Int columns, and assigned to
        // the mutable property after construction.
        val _tmpPing: Long
        _tmpPing = _stmt.getLong(_columnIndexOfPing)
        _item.ping = _tmpPing
        _result.add(_item)
      }
      // The block's last expression is the value h0 returns to the caller, and the finally still
      // closes the statement first.
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Looks up one server by id. The result is null when no row matches.
   */
  public override suspend fun getServer(id: Int): Server? {
    // The id is passed as a bound parameter, not pasted into the SQL text.
    val _sql: String = "SELECT * FROM servers WHERE id = ?"
    // The flags here are true, false, the opposite pair from the write methods.
    return h0(__db, true, false) { _connection ->
      val _stmt: c_2 = _connection.H(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the Int id, widened to Long, to the single placeholder at index 1.
        _stmt.c(_argIndex, id.toLong())
        val _columnIndexOfId: Int = x(_stmt, "id").toInt()
        val _columnIndexOfCountryCode: Int = x(_stmt, "countryCode").toInt()
        val _columnIndexOfOrder: Int = x(_stmt, "order").toInt()
        val _columnIndexOfFreeConnectDuration: Int = x(_stmt,
            "freeConnectDuration").toInt()
        val _columnIndexOfIp: Int = x(_stmt, "ip").toInt()
        val _columnIndexOfPort: Int = x(_stmt, "port").toInt()
        val _columnIndexOfUsername: Int = x(_stmt, "username").toInt()
        val _columnIndexOfPassword: Int = x(_stmt, "password").toInt()
        val _columnIndexOfCity: Int = x(_stmt, "city").toInt()
        val _columnIndexOfConnectedDevices: Int = x(_stmt, "connectedDevices").toInt()
        val _columnIndexOfUseFile: Int = x(_stmt, "useFile").toInt()
        val _columnIndexOfProtocol: Int = x(_stmt, "protocol").toInt()
        val _columnIndexOfIsFree: Int = x(_stmt, "isFree").toInt()
        val _columnIndexOfPing: Int = x(_stmt, "ping").toInt()
        // Declared without a value so that both branches below must assign it exactly once.
        val _result: Server?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.O(_columnIndexOfCountryCode)
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          val _tmpFreeConnectDuration: Int
          _tmpFreeConnectDuration = _stmt.getLong(_columnIndexOfFreeConnectDuration).toInt()
          val _tmpIp: String
          _tmpIp = _stmt.O(_columnIndexOfIp)
          val _tmpPort: Int
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpUsername: String
          _tmpUsername = _stmt.O(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.O(_columnIndexOfPassword)
          val _tmpCity: String
          _tmpCity = _stmt.O(_columnIndexOfCity)
          val _tmpConnectedDevices: Int
          _tmpConnectedDevices = _stmt.getLong(_columnIndexOfConnectedDevices).toInt()
          val _tmpUseFile: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUseFile).toInt()
          _tmpUseFile = _tmp != 0
          val _tmpProtocol: String
          _tmpProtocol = _stmt.O(_columnIndexOfProtocol)
          val _tmpIsFree: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFree).toInt()
          _tmpIsFree = _tmp_1 != 0
          _result =
              Server(_tmpId,_tmpCountryCode,_tmpOrder,_tmpFreeConnectDuration,_tmpIp,_tmpPort,_tmpUsername,_tmpPassword,_tmpCity,_tmpConnectedDevices,_tmpUseFile,_tmpProtocol,_tmpIsFree)
          val _tmpPing: Long
          _tmpPing = _stmt.getLong(_columnIndexOfPing)
          _result.ping = _tmpPing
        } else {
          // No row for the id, so the method returns null instead of throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Picks one server with the lowest ping, breaking ties by fewest connected devices, or null on
   * an empty table.
   */
  public override suspend fun getNearestServer(): Server? {
    // Both sort keys are ascending: ping has no direction and defaults to ascending, and ASC
    // applies only to connectedDevices. With A(ping 40, devices 5), B(ping 40, devices 2) and
    // C(ping 90, devices 0), the result is B.
    val _sql: String = "SELECT * FROM servers ORDER BY ping, connectedDevices ASC LIMIT 1"
    return h0(__db, true, false) { _connection ->
      val _stmt: c_2 = _connection.H(_sql)
      try {
        val _columnIndexOfId: Int = x(_stmt, "id").toInt()
        val _columnIndexOfCountryCode: Int = x(_stmt, "countryCode").toInt()
        val _columnIndexOfOrder: Int = x(_stmt, "order").toInt()
        val _columnIndexOfFreeConnectDuration: Int = x(_stmt,
            "freeConnectDuration").toInt()
        val _columnIndexOfIp: Int = x(_stmt, "ip").toInt()
        val _columnIndexOfPort: Int = x(_stmt, "port").toInt()
        val _columnIndexOfUsername: Int = x(_stmt, "username").toInt()
        val _columnIndexOfPassword: Int = x(_stmt, "password").toInt()
        val _columnIndexOfCity: Int = x(_stmt, "city").toInt()
        val _columnIndexOfConnectedDevices: Int = x(_stmt, "connectedDevices").toInt()
        val _columnIndexOfUseFile: Int = x(_stmt, "useFile").toInt()
        val _columnIndexOfProtocol: Int = x(_stmt, "protocol").toInt()
        val _columnIndexOfIsFree: Int = x(_stmt, "isFree").toInt()
        val _columnIndexOfPing: Int = x(_stmt, "ping").toInt()
        val _result: Server?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.O(_columnIndexOfCountryCode)
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          val _tmpFreeConnectDuration: Int
          _tmpFreeConnectDuration = _stmt.getLong(_columnIndexOfFreeConnectDuration).toInt()
          val _tmpIp: String
          _tmpIp = _stmt.O(_columnIndexOfIp)
          val _tmpPort: Int
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpUsername: String
          _tmpUsername = _stmt.O(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.O(_columnIndexOfPassword)
          val _tmpCity: String
          _tmpCity = _stmt.O(_columnIndexOfCity)
          val _tmpConnectedDevices: Int
          _tmpConnectedDevices = _stmt.getLong(_columnIndexOfConnectedDevices).toInt()
          val _tmpUseFile: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUseFile).toInt()
          _tmpUseFile = _tmp != 0
          val _tmpProtocol: String
          _tmpProtocol = _stmt.O(_columnIndexOfProtocol)
          val _tmpIsFree: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFree).toInt()
          _tmpIsFree = _tmp_1 != 0
          _result =
              Server(_tmpId,_tmpCountryCode,_tmpOrder,_tmpFreeConnectDuration,_tmpIp,_tmpPort,_tmpUsername,_tmpPassword,_tmpCity,_tmpConnectedDevices,_tmpUseFile,_tmpProtocol,_tmpIsFree)
          val _tmpPing: Long
          _tmpPing = _stmt.getLong(_columnIndexOfPing)
          _result.ping = _tmpPing
        } else {
          // Reached only when the table has no rows.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Picks one server at random, or null when the table is empty.
   */
  public override suspend fun getRandomServer(): Server? {
    // The inner query orders ids randomly and keeps one. The outer query then fetches the full
    // rows with that id, and only the first returned row is mapped below.
    val _sql: String =
        "SELECT * FROM servers WHERE id IN (SELECT id FROM servers ORDER BY RANDOM() LIMIT 1)"
    return h0(__db, true, false) { _connection ->
      val _stmt: c_2 = _connection.H(_sql)
      try {
        val _columnIndexOfId: Int = x(_stmt, "id").toInt()
        val _columnIndexOfCountryCode: Int = x(_stmt, "countryCode").toInt()
        val _columnIndexOfOrder: Int = x(_stmt, "order").toInt()
        val _columnIndexOfFreeConnectDuration: Int = x(_stmt,
            "freeConnectDuration").toInt()
        val _columnIndexOfIp: Int = x(_stmt, "ip").toInt()
        val _columnIndexOfPort: Int = x(_stmt, "port").toInt()
        val _columnIndexOfUsername: Int = x(_stmt, "username").toInt()
        val _columnIndexOfPassword: Int = x(_stmt, "password").toInt()
        val _columnIndexOfCity: Int = x(_stmt, "city").toInt()
        val _columnIndexOfConnectedDevices: Int = x(_stmt, "connectedDevices").toInt()
        val _columnIndexOfUseFile: Int = x(_stmt, "useFile").toInt()
        val _columnIndexOfProtocol: Int = x(_stmt, "protocol").toInt()
        val _columnIndexOfIsFree: Int = x(_stmt, "isFree").toInt()
        val _columnIndexOfPing: Int = x(_stmt, "ping").toInt()
        val _result: Server?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.O(_columnIndexOfCountryCode)
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          val _tmpFreeConnectDuration: Int
          _tmpFreeConnectDuration = _stmt.getLong(_columnIndexOfFreeConnectDuration).toInt()
          val _tmpIp: String
          _tmpIp = _stmt.O(_columnIndexOfIp)
          val _tmpPort: Int
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpUsername: String
          _tmpUsername = _stmt.O(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.O(_columnIndexOfPassword)
          val _tmpCity: String
          _tmpCity = _stmt.O(_columnIndexOfCity)
          val _tmpConnectedDevices: Int
          _tmpConnectedDevices = _stmt.getLong(_columnIndexOfConnectedDevices).toInt()
          val _tmpUseFile: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUseFile).toInt()
          _tmpUseFile = _tmp != 0
          val _tmpProtocol: String
          _tmpProtocol = _stmt.O(_columnIndexOfProtocol)
          val _tmpIsFree: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFree).toInt()
          _tmpIsFree = _tmp_1 != 0
          _result =
              Server(_tmpId,_tmpCountryCode,_tmpOrder,_tmpFreeConnectDuration,_tmpIp,_tmpPort,_tmpUsername,_tmpPassword,_tmpCity,_tmpConnectedDevices,_tmpUseFile,_tmpProtocol,_tmpIsFree)
          val _tmpPing: Long
          _tmpPing = _stmt.getLong(_columnIndexOfPing)
          _result.ping = _tmpPing
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same row mapping as getNearestServer, but the device count is the primary sort key.
   */
  public override suspend fun getLeastLoadedServer(): Server? {
    // Sorts by connectedDevices first and ping second, both ascending. With A(ping 40, devices 5),
    // B(ping 40, devices 2) and C(ping 90, devices 0), the result is C, while getNearestServer
    // would pick B.
    val _sql: String = "SELECT * FROM servers ORDER BY connectedDevices, ping ASC LIMIT 1"
    return h0(__db, true, false) { _connection ->
      val _stmt: c_2 = _connection.H(_sql)
      try {
        val _columnIndexOfId: Int = x(_stmt, "id").toInt()
        val _columnIndexOfCountryCode: Int = x(_stmt, "countryCode").toInt()
        val _columnIndexOfOrder: Int = x(_stmt, "order").toInt()
        val _columnIndexOfFreeConnectDuration: Int = x(_stmt,
            "freeConnectDuration").toInt()
        val _columnIndexOfIp: Int = x(_stmt, "ip").toInt()
        val _columnIndexOfPort: Int = x(_stmt, "port").toInt()
        val _columnIndexOfUsername: Int = x(_stmt, "username").toInt()
        val _columnIndexOfPassword: Int = x(_stmt, "password").toInt()
        val _columnIndexOfCity: Int = x(_stmt, "city").toInt()
        val _columnIndexOfConnectedDevices: Int = x(_stmt, "connectedDevices").toInt()
        val _columnIndexOfUseFile: Int = x(_stmt, "useFile").toInt()
        val _columnIndexOfProtocol: Int = x(_stmt, "protocol").toInt()
        val _columnIndexOfIsFree: Int = x(_stmt, "isFree").toInt()
        val _columnIndexOfPing: Int = x(_stmt, "ping").toInt()
        val _result: Server?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.O(_columnIndexOfCountryCode)
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          val _tmpFreeConnectDuration: Int
          _tmpFreeConnectDuration = _stmt.getLong(_columnIndexOfFreeConnectDuration).toInt()
          val _tmpIp: String
          _tmpIp = _stmt.O(_columnIndexOfIp)
          val _tmpPort: Int
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpUsername: String
          _tmpUsername = _stmt.O(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.O(_columnIndexOfPassword)
          val _tmpCity: String
          _tmpCity = _stmt.O(_columnIndexOfCity)
          val _tmpConnectedDevices: Int
          _tmpConnectedDevices = _stmt.getLong(_columnIndexOfConnectedDevices).toInt()
          val _tmpUseFile: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUseFile).toInt()
          _tmpUseFile = _tmp != 0
          val _tmpProtocol: String
          _tmpProtocol = _stmt.O(_columnIndexOfProtocol)
          val _tmpIsFree: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFree).toInt()
          _tmpIsFree = _tmp_1 != 0
          _result =
              Server(_tmpId,_tmpCountryCode,_tmpOrder,_tmpFreeConnectDuration,_tmpIp,_tmpPort,_tmpUsername,_tmpPassword,_tmpCity,_tmpConnectedDevices,_tmpUseFile,_tmpProtocol,_tmpIsFree)
          val _tmpPing: Long
          _tmpPing = _stmt.getLong(_columnIndexOfPing)
          _result.ping = _tmpPing
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Like getNearestServer, but only rows whose isFree column is nonzero are considered. It returns
   * null when no such row exists, even if other servers exist.
   */
  public override suspend fun getNearestFreeServer(): Server? {
    // `WHERE isFree` treats the stored integer as a condition, so rows bound with 1 pass and rows
    // bound with 0 are dropped before sorting.
    val _sql: String =
        "SELECT * FROM servers WHERE isFree ORDER BY ping, connectedDevices ASC LIMIT 1"
    return h0(__db, true, false) { _connection ->
      val _stmt: c_2 = _connection.H(_sql)
      try {
        val _columnIndexOfId: Int = x(_stmt, "id").toInt()
        val _columnIndexOfCountryCode: Int = x(_stmt, "countryCode").toInt()
        val _columnIndexOfOrder: Int = x(_stmt, "order").toInt()
        val _columnIndexOfFreeConnectDuration: Int = x(_stmt,
            "freeConnectDuration").toInt()
        val _columnIndexOfIp: Int = x(_stmt, "ip").toInt()
        val _columnIndexOfPort: Int = x(_stmt, "port").toInt()
        val _columnIndexOfUsername: Int = x(_stmt, "username").toInt()
        val _columnIndexOfPassword: Int = x(_stmt, "password").toInt()
        val _columnIndexOfCity: Int = x(_stmt, "city").toInt()
        val _columnIndexOfConnectedDevices: Int = x(_stmt, "connectedDevices").toInt()
        val _columnIndexOfUseFile: Int = x(_stmt, "useFile").toInt()
        val _columnIndexOfProtocol: Int = x(_stmt, "protocol").toInt()
        val _columnIndexOfIsFree: Int = x(_stmt, "isFree").toInt()
        val _columnIndexOfPing: Int = x(_stmt, "ping").toInt()
        val _result: Server?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.O(_columnIndexOfCountryCode)
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          val _tmpFreeConnectDuration: Int
          _tmpFreeConnectDuration = _stmt.getLong(_columnIndexOfFreeConnectDuration).toInt()
          val _tmpIp: String
          _tmpIp = _stmt.O(_columnIndexOfIp)
          val _tmpPort: Int
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpUsername: String
          _tmpUsername = _stmt.O(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.O(_columnIndexOfPassword)
          val _tmpCity: String
          _tmpCity = _stmt.O(_columnIndexOfCity)
          val _tmpConnectedDevices: Int
          _tmpConnectedDevices = _stmt.getLong(_columnIndexOfConnectedDevices).toInt()
          val _tmpUseFile: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUseFile).toInt()
          _tmpUseFile = _tmp != 0
          val _tmpProtocol: String
          _tmpProtocol = _stmt.O(_columnIndexOfProtocol)
          val _tmpIsFree: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFree).toInt()
          _tmpIsFree = _tmp_1 != 0
          _result =
              Server(_tmpId,_tmpCountryCode,_tmpOrder,_tmpFreeConnectDuration,_tmpIp,_tmpPort,_tmpUsername,_tmpPassword,_tmpCity,_tmpConnectedDevices,_tmpUseFile,_tmpProtocol,_tmpIsFree)
          val _tmpPing: Long
          _tmpPing = _stmt.getLong(_columnIndexOfPing)
          _result.ping = _tmpPing
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Random choice limited to free servers. The result is null when no row has a nonzero isFree.
   */
  public override suspend fun getRandomFreeServer(): Server? {
    // The isFree filter is inside the subquery, so the random pick is made only among free rows.
    // The outer query just loads the chosen id's row.
    val _sql: String =
        "SELECT * FROM servers WHERE id IN (SELECT id FROM servers WHERE isFree ORDER BY RANDOM() LIMIT 1)"
    return h0(__db, true, false) { _connection ->
      val _stmt: c_2 = _connection.H(_sql)
      try {
        val _columnIndexOfId: Int = x(_stmt, "id").toInt()
        val _columnIndexOfCountryCode: Int = x(_stmt, "countryCode").toInt()
        val _columnIndexOfOrder: Int = x(_stmt, "order").toInt()
        val _columnIndexOfFreeConnectDuration: Int = x(_stmt,
            "freeConnectDuration").toInt()
        val _columnIndexOfIp: Int = x(_stmt, "ip").toInt()
        val _columnIndexOfPort: Int = x(_stmt, "port").toInt()
        val _columnIndexOfUsername: Int = x(_stmt, "username").toInt()
        val _columnIndexOfPassword: Int = x(_stmt, "password").toInt()
        val _columnIndexOfCity: Int = x(_stmt, "city").toInt()
        val _columnIndexOfConnectedDevices: Int = x(_stmt, "connectedDevices").toInt()
        val _columnIndexOfUseFile: Int = x(_stmt, "useFile").toInt()
        val _columnIndexOfProtocol: Int = x(_stmt, "protocol").toInt()
        val _columnIndexOfIsFree: Int = x(_stmt, "isFree").toInt()
        val _columnIndexOfPing: Int = x(_stmt, "ping").toInt()
        val _result: Server?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.O(_columnIndexOfCountryCode)
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          val _tmpFreeConnectDuration: Int
          _tmpFreeConnectDuration = _stmt.getLong(_columnIndexOfFreeConnectDuration).toInt()
          val _tmpIp: String
          _tmpIp = _stmt.O(_columnIndexOfIp)
          val _tmpPort: Int
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpUsername: String
          _tmpUsername = _stmt.O(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.O(_columnIndexOfPassword)
          val _tmpCity: String
          _tmpCity = _stmt.O(_columnIndexOfCity)
          val _tmpConnectedDevices: Int
          _tmpConnectedDevices = _stmt.getLong(_columnIndexOfConnectedDevices).toInt()
          val _tmpUseFile: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUseFile).toInt()
          _tmpUseFile = _tmp != 0
          val _tmpProtocol: String
          _tmpProtocol = _stmt.O(_columnIndexOfProtocol)
          val _tmpIsFree: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFree).toInt()
          _tmpIsFree = _tmp_1 != 0
          _result =
              Server(_tmpId,_tmpCountryCode,_tmpOrder,_tmpFreeConnectDuration,_tmpIp,_tmpPort,_tmpUsername,_tmpPassword,_tmpCity,_tmpConnectedDevices,_tmpUseFile,_tmpProtocol,_tmpIsFree)
          val _tmpPing: Long
          _tmpPing = _stmt.getLong(_columnIndexOfPing)
          _result.ping = _tmpPing
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fewest connected devices among free servers, with ties broken by lower ping.
   */
  public override suspend fun getLeastLoadedFreeServer(): Server? {
    // Filter first, then sort. With free servers D(devices 3, ping 10) and E(devices 3, ping 5),
    // the equal device counts fall to ping and E is returned.
    val _sql: String =
        "SELECT * FROM servers WHERE isFree ORDER BY connectedDevices, ping ASC LIMIT 1"
    return h0(__db, true, false) { _connection ->
      val _stmt: c_2 = _connection.H(_sql)
      try {
        val _columnIndexOfId: Int = x(_stmt, "id").toInt()
        val _columnIndexOfCountryCode: Int = x(_stmt, "countryCode").toInt()
        val _columnIndexOfOrder: Int = x(_stmt, "order").toInt()
        val _columnIndexOfFreeConnectDuration: Int = x(_stmt,
            "freeConnectDuration").toInt()
        val _columnIndexOfIp: Int = x(_stmt, "ip").toInt()
        val _columnIndexOfPort: Int = x(_stmt, "port").toInt()
        val _columnIndexOfUsername: Int = x(_stmt, "username").toInt()
        val _columnIndexOfPassword: Int = x(_stmt, "password").toInt()
        val _columnIndexOfCity: Int = x(_stmt, "city").toInt()
        val _columnIndexOfConnectedDevices: Int = x(_stmt, "connectedDevices").toInt()
        val _columnIndexOfUseFile: Int = x(_stmt, "useFile").toInt()
        val _columnIndexOfProtocol: Int = x(_stmt, "protocol").toInt()
        val _columnIndexOfIsFree: Int = x(_stmt, "isFree").toInt()
        val _columnIndexOfPing: Int = x(_stmt, "ping").toInt()
        val _result: Server?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.O(_columnIndexOfCountryCode)
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          val _tmpFreeConnectDuration: Int
          _tmpFreeConnectDuration = _stmt.getLong(_columnIndexOfFreeConnectDuration).toInt()
          val _tmpIp: String
          _tmpIp = _stmt.O(_columnIndexOfIp)
          val _tmpPort: Int
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpUsername: String
          _tmpUsername = _stmt.O(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.O(_columnIndexOfPassword)
          val _tmpCity: String
          _tmpCity = _stmt.O(_columnIndexOfCity)
          val _tmpConnectedDevices: Int
          _tmpConnectedDevices = _stmt.getLong(_columnIndexOfConnectedDevices).toInt()
          val _tmpUseFile: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUseFile).toInt()
          _tmpUseFile = _tmp != 0
          val _tmpProtocol: String
          _tmpProtocol = _stmt.O(_columnIndexOfProtocol)
          val _tmpIsFree: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFree).toInt()
          _tmpIsFree = _tmp_1 != 0
          _result =
              Server(_tmpId,_tmpCountryCode,_tmpOrder,_tmpFreeConnectDuration,_tmpIp,_tmpPort,_tmpUsername,_tmpPassword,_tmpCity,_tmpConnectedDevices,_tmpUseFile,_tmpProtocol,_tmpIsFree)
          val _tmpPing: Long
          _tmpPing = _stmt.getLong(_columnIndexOfPing)
          _result.ping = _tmpPing
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Static access point used alongside the DAO constructor rather than through an instance.
   */
  public companion object {
    /**
     * Returns the list held in s_2.b unchanged.
     */
    public fun getRequiredConverters(): List<KClass<*>> = s_2.b
  }
}
