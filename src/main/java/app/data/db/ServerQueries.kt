/*
 * Maps rows of the SQLite servers table into Server objects for ten fixed queries, one for each
 * value of queryKind, behind a single function-typed object. A caller builds the object with the
 * converter holder and a kind number, then calls it with an open SQLiteConnection as its only
 * argument, and invoke passes that argument to one private reader. Each reader prepares its SQL
 * and resolves all seventeen column indexes by name. It then steps through the result, fills a
 * Server field by field and closes the statement in a finally block. Eight readers return one
 * Server or null and two return a list; each one throws when a row's protocol converts to null.
 */
package app.data.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.velmevan.proxypass.data.base.BaseServer
import com.velmevan.proxypass.data.models.Server

/**
 * Runs one of the servers table queries on the given connection; [queryKind] picks the query.
 */
public class ServerQueries(
  val converters: ServersDaoImpl,
  val queryKind: Int,
) : (Any?) -> Any? {
  /**
   * The reader is chosen from queryKind alone, and the argument is passed through unchanged. Kinds
   * 0 to 8 each name one reader; every other value, such as 9, 42 or -1, falls to
   * getRandomFreeServer, so an out-of-range kind still runs a query instead of throwing. The
   * result type is Any?, so the caller must cast it: kinds 6 and 7 give a MutableList<Server>, and
   * all other kinds give a Server or null.
   */
  public override fun invoke(p1: Any?): Any? = when (queryKind) {
      0 -> getDefaultServer(p1)
      // Kind 1 runs getFastestFreeServerPing, whose SQL sorts by connectedDevices before ping,
      // while kind 5 runs getFastestFreeServer, which sorts by ping first; only the deciding
      // column differs between them.
      1 -> getFastestFreeServerPing(p1)
      2 -> getLastSelectedServer(p1)
      // Kind 3 runs getFastestServer, which sorts by connectedDevices first, and kind 4 runs
      // getFastestServerPing, which sorts by ping first; neither filters on isFree.
      3 -> getFastestServer(p1)
      4 -> getFastestServerPing(p1)
      5 -> getFastestFreeServer(p1)
      // Kinds 6 and 7 are the only ones that build a list, and that list is empty rather than null
      // when the table has no rows.
      6 -> getAllServers(p1)
      7 -> getServersSorted(p1)
      // Kind 8 picks at random among all rows, while the else branch picks only among rows with a
      // truthy isFree.
      8 -> getRandomServer(p1)
      else -> getRandomFreeServer(p1)
    }

  /**
   * Returns the first row the database yields with a truthy isDefault, as a Server, or null when
   * no such row exists. The SQL has no ORDER BY, so when several rows carry the flag the query
   * does not fix which one comes back.
   */
  private fun getDefaultServer(p1: Any?): Any? {
    // The argument must be an SQLiteConnection; a null or any other type makes this cast throw
    // before a statement is prepared, so there is nothing to close on that path.
    val _connection = p1 as SQLiteConnection
    // In SQLite a bare WHERE isDefault keeps rows whose value is a non-zero number, so 1 and 2
    // both match while 0 and NULL do not.
    val _stmt = _connection.prepare("SELECT * FROM servers WHERE isDefault LIMIT 1")
    // The try starts right after prepare so that the finally block closes the statement on every
    // exit: a missing column, a failed protocol conversion or a normal return.
    try {
      // Indexes are resolved by name once, before the first step; getColumnIndexOrThrow throws
      // when a name is absent from the result, so the call fails before any row is read.
      val _idx_isDefault = getColumnIndexOrThrow(_stmt, "isDefault")
      val _idx_isLastSelected = getColumnIndexOrThrow(_stmt, "isLastSelected")
      val _idx_isFavorite = getColumnIndexOrThrow(_stmt, "isFavorite")
      val _idx_ping = getColumnIndexOrThrow(_stmt, "ping")
      val _idx_id = getColumnIndexOrThrow(_stmt, "id")
      val _idx_countryCode = getColumnIndexOrThrow(_stmt, "countryCode")
      val _idx_city = getColumnIndexOrThrow(_stmt, "city")
      val _idx_ip = getColumnIndexOrThrow(_stmt, "ip")
      val _idx_protocol = getColumnIndexOrThrow(_stmt, "protocol")
      val _idx_port = getColumnIndexOrThrow(_stmt, "port")
      val _idx_username = getColumnIndexOrThrow(_stmt, "username")
      val _idx_password = getColumnIndexOrThrow(_stmt, "password")
      val _idx_isFree = getColumnIndexOrThrow(_stmt, "isFree")
      // The column is named order, an SQL keyword; the lookup uses the bare name, while
      // getServersSorted has to quote it with backticks inside its ORDER BY.
      val _idx_order = getColumnIndexOrThrow(_stmt, "order")
      val _idx_useFile = getColumnIndexOrThrow(_stmt, "useFile")
      val _idx_freeConnectDuration = getColumnIndexOrThrow(_stmt, "freeConnectDuration")
      val _idx_connectedDevices = getColumnIndexOrThrow(_stmt, "connectedDevices")
      // step() moves to the first row and returns false when there is none; LIMIT 1 leaves at most
      // one row, so this one step reads the whole result.
      val _result: Server? = if (_stmt.step()) {
        // id is read first because Server takes it in its constructor; every other field is
        // assigned on the built object afterwards.
        val _tmp_id: Int = _stmt.getLong(_idx_id).toInt()
        val _item: Server = Server(_tmp_id)
        // Flags are stored as integers, and any non-zero value maps to true. The Long is cut to an
        // Int first, keeping its low 32 bits, so a stored 4294967296 becomes 0 and reads as false.
        val _tmp_isDefault: Int = _stmt.getLong(_idx_isDefault).toInt()
        _item.isDefault = _tmp_isDefault != 0
        val _tmp_isLastSelected: Int = _stmt.getLong(_idx_isLastSelected).toInt()
        _item.isLastSelected = _tmp_isLastSelected != 0
        val _tmp_isFavorite: Int = _stmt.getLong(_idx_isFavorite).toInt()
        _item.isFavorite = _tmp_isFavorite != 0
        // ping is the only numeric column kept as a full Long; all the others go through toInt().
        val _tmp_ping: Long = _stmt.getLong(_idx_ping)
        _item.ping = _tmp_ping
        // countryCode, city and ip are read with getText straight into non-null String variables;
        // unlike protocol, they have no isNull branch.
        val _tmp_countryCode: String = _stmt.getText(_idx_countryCode)
        _item.countryCode = _tmp_countryCode
        val _tmp_city: String = _stmt.getText(_idx_city)
        _item.city = _tmp_city
        val _tmp_ip: String = _stmt.getText(_idx_ip)
        _item.ip = _tmp_ip
        // protocol is the one column checked for SQL NULL, and a NULL is carried on as a null
        // String into the conversion.
        val _tmp_protocol_src: String?
        if (_stmt.isNull(_idx_protocol)) {
          _tmp_protocol_src = null
        } else {
          _tmp_protocol_src = _stmt.getText(_idx_protocol)
        }
        // The stored text becomes a Protocol through toEnum on the converters object held inside
        // the converters field; toEnum's result is nullable.
        val _tmp_protocol: BaseServer.Protocol? = converters.converters.toEnum(_tmp_protocol_src)
        // A null Protocol, whether from a NULL column or from text that toEnum turns into null,
        // makes error() throw an IllegalStateException. The finally block still closes the
        // statement, and the caller receives the exception instead of a Server.
        if (_tmp_protocol == null) {
          error("Expected NON-NULL 'com.velmevan.proxypass.`data`.base.BaseServer.Protocol', but it was NULL.")
        }
        _item.protocol = _tmp_protocol
        // port, order, freeConnectDuration and connectedDevices are read as 64-bit integers and
        // narrowed with toInt(); a value past Int.MAX_VALUE wraps, so 2147483648 becomes
        // -2147483648.
        val _tmp_port: Int = _stmt.getLong(_idx_port).toInt()
        _item.port = _tmp_port
        val _tmp_username: String = _stmt.getText(_idx_username)
        _item.username = _tmp_username
        val _tmp_password: String = _stmt.getText(_idx_password)
        _item.password = _tmp_password
        val _tmp_isFree: Int = _stmt.getLong(_idx_isFree).toInt()
        _item.isFree = _tmp_isFree != 0
        val _tmp_order: Int = _stmt.getLong(_idx_order).toInt()
        _item.order = _tmp_order
        val _tmp_useFile: Int = _stmt.getLong(_idx_useFile).toInt()
        _item.useFile = _tmp_useFile != 0
        val _tmp_freeConnectDuration: Int = _stmt.getLong(_idx_freeConnectDuration).toInt()
        _item.freeConnectDuration = _tmp_freeConnectDuration
        val _tmp_connectedDevices: Int = _stmt.getLong(_idx_connectedDevices).toInt()
        _item.connectedDevices = _tmp_connectedDevices
        // The filled Server is the value of the if expression and so becomes _result.
        _item
      } else {
        // When no row matches, the method returns null rather than throwing.
        null
      }
      return _result
    } finally {
      // Closing here releases the prepared statement whether the method returned normally or
      // threw.
      _stmt.close()
    }
  }

  /**
   * Reached through kind 4. Returns the row with the lowest ping over all rows, free or not, and
   * uses the smaller connectedDevices count to break ties; it returns null only on an empty table.
   */
  private fun getFastestServerPing(p1: Any?): Any? {
    val _connection = p1 as SQLiteConnection
    // Both sort keys ascend, since ASC is the default for ping as well. Take rows (ping 40,
    // devices 3), (ping 40, devices 1) and (ping 25, devices 9): the ping 25 row wins. Without
    // that row, the ping 40 row with 1 device wins.
    val _stmt = _connection.prepare("SELECT * FROM servers ORDER BY ping, connectedDevices ASC LIMIT 1")
    try {
      // The same seventeen lookups repeat in every reader, so a renamed or dropped column makes
      // all ten queries fail at their first lookup.
      val _idx_isDefault = getColumnIndexOrThrow(_stmt, "isDefault")
      val _idx_isLastSelected = getColumnIndexOrThrow(_stmt, "isLastSelected")
      val _idx_isFavorite = getColumnIndexOrThrow(_stmt, "isFavorite")
      val _idx_ping = getColumnIndexOrThrow(_stmt, "ping")
      val _idx_id = getColumnIndexOrThrow(_stmt, "id")
      val _idx_countryCode = getColumnIndexOrThrow(_stmt, "countryCode")
      val _idx_city = getColumnIndexOrThrow(_stmt, "city")
      val _idx_ip = getColumnIndexOrThrow(_stmt, "ip")
      val _idx_protocol = getColumnIndexOrThrow(_stmt, "protocol")
      val _idx_port = getColumnIndexOrThrow(_stmt, "port")
      val _idx_username = getColumnIndexOrThrow(_stmt, "username")
      val _idx_password = getColumnIndexOrThrow(_stmt, "password")
      val _idx_isFree = getColumnIndexOrThrow(_stmt, "isFree")
      val _idx_order = getColumnIndexOrThrow(_stmt, "order")
      val _idx_useFile = getColumnIndexOrThrow(_stmt, "useFile")
      val _idx_freeConnectDuration = getColumnIndexOrThrow(_stmt, "freeConnectDuration")
      val _idx_connectedDevices = getColumnIndexOrThrow(_stmt, "connectedDevices")
      // With LIMIT 1 in the SQL, this single step reads everything the query returns.
      val _result: Server? = if (_stmt.step()) {
        val _tmp_id: Int = _stmt.getLong(_idx_id).toInt()
        val _item: Server = Server(_tmp_id)
        val _tmp_isDefault: Int = _stmt.getLong(_idx_isDefault).toInt()
        _item.isDefault = _tmp_isDefault != 0
        val _tmp_isLastSelected: Int = _stmt.getLong(_idx_isLastSelected).toInt()
        _item.isLastSelected = _tmp_isLastSelected != 0
        val _tmp_isFavorite: Int = _stmt.getLong(_idx_isFavorite).toInt()
        _item.isFavorite = _tmp_isFavorite != 0
        // Because ping keeps its full Long range, the value copied here matches the one the
        // database sorted on.
        val _tmp_ping: Long = _stmt.getLong(_idx_ping)
        _item.ping = _tmp_ping
        val _tmp_countryCode: String = _stmt.getText(_idx_countryCode)
        _item.countryCode = _tmp_countryCode
        val _tmp_city: String = _stmt.getText(_idx_city)
        _item.city = _tmp_city
        val _tmp_ip: String = _stmt.getText(_idx_ip)
        _item.ip = _tmp_ip
        // A NULL protocol is passed on as null, and toEnum decides what any non-null text becomes.
        val _tmp_protocol_src: String?
        if (_stmt.isNull(_idx_protocol)) {
          _tmp_protocol_src = null
        } else {
          _tmp_protocol_src = _stmt.getText(_idx_protocol)
        }
        val _tmp_protocol: BaseServer.Protocol? = converters.converters.toEnum(_tmp_protocol_src)
        // The throw happens before protocol is assigned, and _item is local, so a half-filled
        // Server never leaves this method.
        if (_tmp_protocol == null) {
          error("Expected NON-NULL 'com.velmevan.proxypass.`data`.base.BaseServer.Protocol', but it was NULL.")
        }
        _item.protocol = _tmp_protocol
        val _tmp_port: Int = _stmt.getLong(_idx_port).toInt()
        _item.port = _tmp_port
        val _tmp_username: String = _stmt.getText(_idx_username)
        _item.username = _tmp_username
        val _tmp_password: String = _stmt.getText(_idx_password)
        _item.password = _tmp_password
        // isFree is copied, but this query does not filter on it, so the returned server may be
        // free or not.
        val _tmp_isFree: Int = _stmt.getLong(_idx_isFree).toInt()
        _item.isFree = _tmp_isFree != 0
        val _tmp_order: Int = _stmt.getLong(_idx_order).toInt()
        _item.order = _tmp_order
        val _tmp_useFile: Int = _stmt.getLong(_idx_useFile).toInt()
        _item.useFile = _tmp_useFile != 0
        val _tmp_freeConnectDuration: Int = _stmt.getLong(_idx_freeConnectDuration).toInt()
        _item.freeConnectDuration = _tmp_freeConnectDuration
        val _tmp_connectedDevices: Int = _stmt.getLong(_idx_connectedDevices).toInt()
        _item.connectedDevices = _tmp_connectedDevices
        _item
      } else {
        // The query has no WHERE clause, so only an empty servers table reaches this branch.
        null
      }
      return _result
    } finally {
      // The statement is closed whether the method returned a row, returned null or threw.
      _stmt.close()
    }
  }

  /**
   * Reached through kind 2. Returns the first row with a truthy isLastSelected, or null. Nothing
   * in the query limits how many rows carry the flag, and with several of them the missing ORDER
   * BY leaves the pick to the database.
   */
  private fun getLastSelectedServer(p1: Any?): Any? {
    val _connection = p1 as SQLiteConnection
    // isLastSelected is tested as a truth value, not compared with 1, so any non-zero number
    // selects the row.
    val _stmt = _connection.prepare("SELECT * FROM servers WHERE isLastSelected LIMIT 1")
    try {
      // SELECT * is read by column name, so the column order in the table does not affect these
      // indexes.
      val _idx_isDefault = getColumnIndexOrThrow(_stmt, "isDefault")
      val _idx_isLastSelected = getColumnIndexOrThrow(_stmt, "isLastSelected")
      val _idx_isFavorite = getColumnIndexOrThrow(_stmt, "isFavorite")
      val _idx_ping = getColumnIndexOrThrow(_stmt, "ping")
      val _idx_id = getColumnIndexOrThrow(_stmt, "id")
      val _idx_countryCode = getColumnIndexOrThrow(_stmt, "countryCode")
      val _idx_city = getColumnIndexOrThrow(_stmt, "city")
      val _idx_ip = getColumnIndexOrThrow(_stmt, "ip")
      val _idx_protocol = getColumnIndexOrThrow(_stmt, "protocol")
      val _idx_port = getColumnIndexOrThrow(_stmt, "port")
      val _idx_username = getColumnIndexOrThrow(_stmt, "username")
      val _idx_password = getColumnIndexOrThrow(_stmt, "password")
      val _idx_isFree = getColumnIndexOrThrow(_stmt, "isFree")
      val _idx_order = getColumnIndexOrThrow(_stmt, "order")
      val _idx_useFile = getColumnIndexOrThrow(_stmt, "useFile")
      val _idx_freeConnectDuration = getColumnIndexOrThrow(_stmt, "freeConnectDuration")
      val _idx_connectedDevices = getColumnIndexOrThrow(_stmt, "connectedDevices")
      // Only the first matching row is read, which LIMIT 1 makes the only row.
      val _result: Server? = if (_stmt.step()) {
        val _tmp_id: Int = _stmt.getLong(_idx_id).toInt()
        val _item: Server = Server(_tmp_id)
        val _tmp_isDefault: Int = _stmt.getLong(_idx_isDefault).toInt()
        _item.isDefault = _tmp_isDefault != 0
        // The WHERE clause required a non-zero value, so this is true for any stored value that
        // fits in an Int. A value such as 4294967296 passes the filter but narrows to 0 here and
        // reads as false.
        val _tmp_isLastSelected: Int = _stmt.getLong(_idx_isLastSelected).toInt()
        _item.isLastSelected = _tmp_isLastSelected != 0
        val _tmp_isFavorite: Int = _stmt.getLong(_idx_isFavorite).toInt()
        _item.isFavorite = _tmp_isFavorite != 0
        val _tmp_ping: Long = _stmt.getLong(_idx_ping)
        _item.ping = _tmp_ping
        val _tmp_countryCode: String = _stmt.getText(_idx_countryCode)
        _item.countryCode = _tmp_countryCode
        val _tmp_city: String = _stmt.getText(_idx_city)
        _item.city = _tmp_city
        val _tmp_ip: String = _stmt.getText(_idx_ip)
        _item.ip = _tmp_ip
        // Same NULL handling as in every reader: NULL gives a null String, and any other value
        // gives its text.
        val _tmp_protocol_src: String?
        if (_stmt.isNull(_idx_protocol)) {
          _tmp_protocol_src = null
        } else {
          _tmp_protocol_src = _stmt.getText(_idx_protocol)
        }
        val _tmp_protocol: BaseServer.Protocol? = converters.converters.toEnum(_tmp_protocol_src)
        // The exception escapes to the caller, so a last-selected row with an unconvertible
        // protocol cannot be read at all through this query.
        if (_tmp_protocol == null) {
          error("Expected NON-NULL 'com.velmevan.proxypass.`data`.base.BaseServer.Protocol', but it was NULL.")
        }
        _item.protocol = _tmp_protocol
        val _tmp_port: Int = _stmt.getLong(_idx_port).toInt()
        _item.port = _tmp_port
        val _tmp_username: String = _stmt.getText(_idx_username)
        _item.username = _tmp_username
        val _tmp_password: String = _stmt.getText(_idx_password)
        _item.password = _tmp_password
        val _tmp_isFree: Int = _stmt.getLong(_idx_isFree).toInt()
        _item.isFree = _tmp_isFree != 0
        // order is read under its bare name; quoting matters only inside SQL text.
        val _tmp_order: Int = _stmt.getLong(_idx_order).toInt()
        _item.order = _tmp_order
        val _tmp_useFile: Int = _stmt.getLong(_idx_useFile).toInt()
        _item.useFile = _tmp_useFile != 0
        val _tmp_freeConnectDuration: Int = _stmt.getLong(_idx_freeConnectDuration).toInt()
        _item.freeConnectDuration = _tmp_freeConnectDuration
        val _tmp_connectedDevices: Int = _stmt.getLong(_idx_connectedDevices).toInt()
        _item.connectedDevices = _tmp_connectedDevices
        _item
      } else {
        // Null means no row has a truthy isLastSelected.
        null
      }
      return _result
    } finally {
      // The statement is closed here on every path out of the try.
      _stmt.close()
    }
  }

  /**
   * Reached through kind 3. Picks the row with the fewest connectedDevices across all rows and
   * uses ping only to break ties between equal counts; it returns null on an empty table.
   */
  private fun getFastestServer(p1: Any?): Any? {
    val _connection = p1 as SQLiteConnection
    // Rows (devices 0, ping 300) and (devices 2, ping 20) give the devices 0 row even though its
    // ping is higher. Between two rows that both have 2 devices, the lower ping wins.
    val _stmt = _connection.prepare("SELECT * FROM servers ORDER BY connectedDevices, ping ASC LIMIT 1")
    try {
      // Every index is resolved before stepping; a missing column throws here, and the finally
      // block closes the statement.
      val _idx_isDefault = getColumnIndexOrThrow(_stmt, "isDefault")
      val _idx_isLastSelected = getColumnIndexOrThrow(_stmt, "isLastSelected")
      val _idx_isFavorite = getColumnIndexOrThrow(_stmt, "isFavorite")
      val _idx_ping = getColumnIndexOrThrow(_stmt, "ping")
      val _idx_id = getColumnIndexOrThrow(_stmt, "id")
      val _idx_countryCode = getColumnIndexOrThrow(_stmt, "countryCode")
      val _idx_city = getColumnIndexOrThrow(_stmt, "city")
      val _idx_ip = getColumnIndexOrThrow(_stmt, "ip")
      val _idx_protocol = getColumnIndexOrThrow(_stmt, "protocol")
      val _idx_port = getColumnIndexOrThrow(_stmt, "port")
      val _idx_username = getColumnIndexOrThrow(_stmt, "username")
      val _idx_password = getColumnIndexOrThrow(_stmt, "password")
      val _idx_isFree = getColumnIndexOrThrow(_stmt, "isFree")
      val _idx_order = getColumnIndexOrThrow(_stmt, "order")
      val _idx_useFile = getColumnIndexOrThrow(_stmt, "useFile")
      val _idx_freeConnectDuration = getColumnIndexOrThrow(_stmt, "freeConnectDuration")
      val _idx_connectedDevices = getColumnIndexOrThrow(_stmt, "connectedDevices")
      // step() returns false only when the table is empty, because there is no WHERE clause.
      val _result: Server? = if (_stmt.step()) {
        val _tmp_id: Int = _stmt.getLong(_idx_id).toInt()
        val _item: Server = Server(_tmp_id)
        val _tmp_isDefault: Int = _stmt.getLong(_idx_isDefault).toInt()
        _item.isDefault = _tmp_isDefault != 0
        val _tmp_isLastSelected: Int = _stmt.getLong(_idx_isLastSelected).toInt()
        _item.isLastSelected = _tmp_isLastSelected != 0
        val _tmp_isFavorite: Int = _stmt.getLong(_idx_isFavorite).toInt()
        _item.isFavorite = _tmp_isFavorite != 0
        // ping, the tie-breaker here, is copied as a full Long.
        val _tmp_ping: Long = _stmt.getLong(_idx_ping)
        _item.ping = _tmp_ping
        val _tmp_countryCode: String = _stmt.getText(_idx_countryCode)
        _item.countryCode = _tmp_countryCode
        val _tmp_city: String = _stmt.getText(_idx_city)
        _item.city = _tmp_city
        val _tmp_ip: String = _stmt.getText(_idx_ip)
        _item.ip = _tmp_ip
        // The protocol text is taken only when the column is not NULL.
        val _tmp_protocol_src: String?
        if (_stmt.isNull(_idx_protocol)) {
          _tmp_protocol_src = null
        } else {
          _tmp_protocol_src = _stmt.getText(_idx_protocol)
        }
        val _tmp_protocol: BaseServer.Protocol? = converters.converters.toEnum(_tmp_protocol_src)
        // Throws IllegalStateException for a null Protocol; the statement is still closed by the
        // finally block.
        if (_tmp_protocol == null) {
          error("Expected NON-NULL 'com.velmevan.proxypass.`data`.base.BaseServer.Protocol', but it was NULL.")
        }
        _item.protocol = _tmp_protocol
        val _tmp_port: Int = _stmt.getLong(_idx_port).toInt()
        _item.port = _tmp_port
        val _tmp_username: String = _stmt.getText(_idx_username)
        _item.username = _tmp_username
        val _tmp_password: String = _stmt.getText(_idx_password)
        _item.password = _tmp_password
        val _tmp_isFree: Int = _stmt.getLong(_idx_isFree).toInt()
        _item.isFree = _tmp_isFree != 0
        val _tmp_order: Int = _stmt.getLong(_idx_order).toInt()
        _item.order = _tmp_order
        val _tmp_useFile: Int = _stmt.getLong(_idx_useFile).toInt()
        _item.useFile = _tmp_useFile != 0
        val _tmp_freeConnectDuration: Int = _stmt.getLong(_idx_freeConnectDuration).toInt()
        _item.freeConnectDuration = _tmp_freeConnectDuration
        // connectedDevices, the main sort key here, is narrowed to Int after the database has
        // already sorted on the full stored value.
        val _tmp_connectedDevices: Int = _stmt.getLong(_idx_connectedDevices).toInt()
        _item.connectedDevices = _tmp_connectedDevices
        _item
      } else {
        // Null here means the servers table has no rows.
        null
      }
      return _result
    } finally {
      // The prepared statement is released on every exit.
      _stmt.close()
    }
  }

  /**
   * Reached through kind 1. Among rows with a truthy isFree, picks the fewest connectedDevices,
   * then the lowest ping. It returns null when no row is free, even if the table holds other rows.
   */
  private fun getFastestFreeServerPing(p1: Any?): Any? {
    val _connection = p1 as SQLiteConnection
    // Take free rows (devices 1, ping 90) and (devices 1, ping 30), plus a non-free row (devices
    // 0, ping 5). The result is the devices 1, ping 30 row, because the non-free row is filtered
    // out before sorting.
    val _stmt = _connection.prepare("SELECT * FROM servers WHERE isFree ORDER BY connectedDevices, ping ASC LIMIT 1")
    try {
      // Lookups run once before stepping, and a missing column throws before any row is read.
      val _idx_isDefault = getColumnIndexOrThrow(_stmt, "isDefault")
      val _idx_isLastSelected = getColumnIndexOrThrow(_stmt, "isLastSelected")
      val _idx_isFavorite = getColumnIndexOrThrow(_stmt, "isFavorite")
      val _idx_ping = getColumnIndexOrThrow(_stmt, "ping")
      val _idx_id = getColumnIndexOrThrow(_stmt, "id")
      val _idx_countryCode = getColumnIndexOrThrow(_stmt, "countryCode")
      val _idx_city = getColumnIndexOrThrow(_stmt, "city")
      val _idx_ip = getColumnIndexOrThrow(_stmt, "ip")
      val _idx_protocol = getColumnIndexOrThrow(_stmt, "protocol")
      val _idx_port = getColumnIndexOrThrow(_stmt, "port")
      val _idx_username = getColumnIndexOrThrow(_stmt, "username")
      val _idx_password = getColumnIndexOrThrow(_stmt, "password")
      val _idx_isFree = getColumnIndexOrThrow(_stmt, "isFree")
      val _idx_order = getColumnIndexOrThrow(_stmt, "order")
      val _idx_useFile = getColumnIndexOrThrow(_stmt, "useFile")
      val _idx_freeConnectDuration = getColumnIndexOrThrow(_stmt, "freeConnectDuration")
      val _idx_connectedDevices = getColumnIndexOrThrow(_stmt, "connectedDevices")
      // Only the first row of the filtered, sorted result is read.
      val _result: Server? = if (_stmt.step()) {
        val _tmp_id: Int = _stmt.getLong(_idx_id).toInt()
        val _item: Server = Server(_tmp_id)
        val _tmp_isDefault: Int = _stmt.getLong(_idx_isDefault).toInt()
        _item.isDefault = _tmp_isDefault != 0
        val _tmp_isLastSelected: Int = _stmt.getLong(_idx_isLastSelected).toInt()
        _item.isLastSelected = _tmp_isLastSelected != 0
        val _tmp_isFavorite: Int = _stmt.getLong(_idx_isFavorite).toInt()
        _item.isFavorite = _tmp_isFavorite != 0
        val _tmp_ping: Long = _stmt.getLong(_idx_ping)
        _item.ping = _tmp_ping
        val _tmp_countryCode: String = _stmt.getText(_idx_countryCode)
        _item.countryCode = _tmp_countryCode
        val _tmp_city: String = _stmt.getText(_idx_city)
        _item.city = _tmp_city
        val _tmp_ip: String = _stmt.getText(_idx_ip)
        _item.ip = _tmp_ip
        val _tmp_protocol_src: String?
        if (_stmt.isNull(_idx_protocol)) {
          _tmp_protocol_src = null
        } else {
          _tmp_protocol_src = _stmt.getText(_idx_protocol)
        }
        // Conversion runs on the chosen free row only; other rows are never converted, so their
        // protocol values cannot make this call fail.
        val _tmp_protocol: BaseServer.Protocol? = converters.converters.toEnum(_tmp_protocol_src)
        if (_tmp_protocol == null) {
          error("Expected NON-NULL 'com.velmevan.proxypass.`data`.base.BaseServer.Protocol', but it was NULL.")
        }
        _item.protocol = _tmp_protocol
        val _tmp_port: Int = _stmt.getLong(_idx_port).toInt()
        _item.port = _tmp_port
        val _tmp_username: String = _stmt.getText(_idx_username)
        _item.username = _tmp_username
        val _tmp_password: String = _stmt.getText(_idx_password)
        _item.password = _tmp_password
        // The row passed the isFree filter, so this reads true unless the stored value narrows to
        // 0 in toInt().
        val _tmp_isFree: Int = _stmt.getLong(_idx_isFree).toInt()
        _item.isFree = _tmp_isFree != 0
        val _tmp_order: Int = _stmt.getLong(_idx_order).toInt()
        _item.order = _tmp_order
        val _tmp_useFile: Int = _stmt.getLong(_idx_useFile).toInt()
        _item.useFile = _tmp_useFile != 0
        val _tmp_freeConnectDuration: Int = _stmt.getLong(_idx_freeConnectDuration).toInt()
        _item.freeConnectDuration = _tmp_freeConnectDuration
        val _tmp_connectedDevices: Int = _stmt.getLong(_idx_connectedDevices).toInt()
        _item.connectedDevices = _tmp_connectedDevices
        // The filled Server is the value of the if expression.
        _item
      } else {
        // Reached when no row is free or the table is empty.
        null
      }
      return _result
    } finally {
      // The statement is closed whether a server, null or an exception leaves the method.
      _stmt.close()
    }
  }

  /**
   * Reached through kind 5. Among rows with a truthy isFree, picks the lowest ping first and uses
   * connectedDevices only on ties. It is the same ordering as getFastestServerPing, with the
   * isFree filter added.
   */
  private fun getFastestFreeServer(p1: Any?): Any? {
    val _connection = p1 as SQLiteConnection
    // Free rows (ping 30, devices 8) and (ping 90, devices 0) give the ping 30 row here.
    // getFastestFreeServerPing would return the other row on the same data.
    val _stmt = _connection.prepare("SELECT * FROM servers WHERE isFree ORDER BY ping, connectedDevices ASC LIMIT 1")
    try {
      // Indexes come from the prepared statement's result columns, so they are fixed before step()
      // runs.
      val _idx_isDefault = getColumnIndexOrThrow(_stmt, "isDefault")
      val _idx_isLastSelected = getColumnIndexOrThrow(_stmt, "isLastSelected")
      val _idx_isFavorite = getColumnIndexOrThrow(_stmt, "isFavorite")
      val _idx_ping = getColumnIndexOrThrow(_stmt, "ping")
      val _idx_id = getColumnIndexOrThrow(_stmt, "id")
      val _idx_countryCode = getColumnIndexOrThrow(_stmt, "countryCode")
      val _idx_city = getColumnIndexOrThrow(_stmt, "city")
      val _idx_ip = getColumnIndexOrThrow(_stmt, "ip")
      val _idx_protocol = getColumnIndexOrThrow(_stmt, "protocol")
      val _idx_port = getColumnIndexOrThrow(_stmt, "port")
      val _idx_username = getColumnIndexOrThrow(_stmt, "username")
      val _idx_password = getColumnIndexOrThrow(_stmt, "password")
      val _idx_isFree = getColumnIndexOrThrow(_stmt, "isFree")
      val _idx_order = getColumnIndexOrThrow(_stmt, "order")
      val _idx_useFile = getColumnIndexOrThrow(_stmt, "useFile")
      val _idx_freeConnectDuration = getColumnIndexOrThrow(_stmt, "freeConnectDuration")
      val _idx_connectedDevices = getColumnIndexOrThrow(_stmt, "connectedDevices")
      // At most one row comes back, and it is read only if step() returns true.
      val _result: Server? = if (_stmt.step()) {
        val _tmp_id: Int = _stmt.getLong(_idx_id).toInt()
        val _item: Server = Server(_tmp_id)
        val _tmp_isDefault: Int = _stmt.getLong(_idx_isDefault).toInt()
        _item.isDefault = _tmp_isDefault != 0
        val _tmp_isLastSelected: Int = _stmt.getLong(_idx_isLastSelected).toInt()
        _item.isLastSelected = _tmp_isLastSelected != 0
        val _tmp_isFavorite: Int = _stmt.getLong(_idx_isFavorite).toInt()
        _item.isFavorite = _tmp_isFavorite != 0
        val _tmp_ping: Long = _stmt.getLong(_idx_ping)
        _item.ping = _tmp_ping
        val _tmp_countryCode: String = _stmt.getText(_idx_countryCode)
        _item.countryCode = _tmp_countryCode
        val _tmp_city: String = _stmt.getText(_idx_city)
        _item.city = _tmp_city
        val _tmp_ip: String = _stmt.getText(_idx_ip)
        _item.ip = _tmp_ip
        val _tmp_protocol_src: String?
        if (_stmt.isNull(_idx_protocol)) {
          _tmp_protocol_src = null
        } else {
          _tmp_protocol_src = _stmt.getText(_idx_protocol)
        }
        // The nullable result of toEnum is checked on the next line before it reaches the non-null
        // field.
        val _tmp_protocol: BaseServer.Protocol? = converters.converters.toEnum(_tmp_protocol_src)
        // A null Protocol throws, so this method never returns a free server without a protocol.
        if (_tmp_protocol == null) {
          error("Expected NON-NULL 'com.velmevan.proxypass.`data`.base.BaseServer.Protocol', but it was NULL.")
        }
        _item.protocol = _tmp_protocol
        val _tmp_port: Int = _stmt.getLong(_idx_port).toInt()
        _item.port = _tmp_port
        val _tmp_username: String = _stmt.getText(_idx_username)
        _item.username = _tmp_username
        val _tmp_password: String = _stmt.getText(_idx_password)
        _item.password = _tmp_password
        // This value came through the WHERE isFree filter.
        val _tmp_isFree: Int = _stmt.getLong(_idx_isFree).toInt()
        _item.isFree = _tmp_isFree != 0
        val _tmp_order: Int = _stmt.getLong(_idx_order).toInt()
        _item.order = _tmp_order
        val _tmp_useFile: Int = _stmt.getLong(_idx_useFile).toInt()
        _item.useFile = _tmp_useFile != 0
        val _tmp_freeConnectDuration: Int = _stmt.getLong(_idx_freeConnectDuration).toInt()
        _item.freeConnectDuration = _tmp_freeConnectDuration
        val _tmp_connectedDevices: Int = _stmt.getLong(_idx_connectedDevices).toInt()
        _item.connectedDevices = _tmp_connectedDevices
        _item
      } else {
        // Null here means no row has a truthy isFree.
        null
      }
      return _result
    } finally {
      // The statement is closed after return or throw.
      _stmt.close()
    }
  }

  /**
   * Reached through kind 6. Reads every row of servers into a new list, in the order the database
   * returns them, which the SQL does not fix. An empty table gives an empty list, never null. One
   * row whose protocol converts to null aborts the whole call, so no partial list is returned.
   */
  private fun getAllServers(p1: Any?): Any {
    val _connection = p1 as SQLiteConnection
    // No WHERE and no ORDER BY: every row is returned, in no order the query guarantees.
    val _stmt = _connection.prepare("SELECT * FROM servers")
    try {
      // Indexes are resolved once, before the loop, and reused for every row.
      val _idx_isDefault = getColumnIndexOrThrow(_stmt, "isDefault")
      val _idx_isLastSelected = getColumnIndexOrThrow(_stmt, "isLastSelected")
      val _idx_isFavorite = getColumnIndexOrThrow(_stmt, "isFavorite")
      val _idx_ping = getColumnIndexOrThrow(_stmt, "ping")
      val _idx_id = getColumnIndexOrThrow(_stmt, "id")
      val _idx_countryCode = getColumnIndexOrThrow(_stmt, "countryCode")
      val _idx_city = getColumnIndexOrThrow(_stmt, "city")
      val _idx_ip = getColumnIndexOrThrow(_stmt, "ip")
      val _idx_protocol = getColumnIndexOrThrow(_stmt, "protocol")
      val _idx_port = getColumnIndexOrThrow(_stmt, "port")
      val _idx_username = getColumnIndexOrThrow(_stmt, "username")
      val _idx_password = getColumnIndexOrThrow(_stmt, "password")
      val _idx_isFree = getColumnIndexOrThrow(_stmt, "isFree")
      val _idx_order = getColumnIndexOrThrow(_stmt, "order")
      val _idx_useFile = getColumnIndexOrThrow(_stmt, "useFile")
      val _idx_freeConnectDuration = getColumnIndexOrThrow(_stmt, "freeConnectDuration")
      val _idx_connectedDevices = getColumnIndexOrThrow(_stmt, "connectedDevices")
      // The list is created before the loop, so a table with no rows still yields an empty list.
      val _result: MutableList<Server> = mutableListOf()
      // Each step() moves to the next row until it returns false. The body builds a fresh Server
      // each time, so no two entries share an object.
      while (_stmt.step()) {
        val _item: Server
        // The id is read before construction because Server needs it as its constructor argument.
        val _tmp_id: Int = _stmt.getLong(_idx_id).toInt()
        _item = Server(_tmp_id)
        val _tmp_isDefault: Int = _stmt.getLong(_idx_isDefault).toInt()
        _item.isDefault = _tmp_isDefault != 0
        val _tmp_isLastSelected: Int = _stmt.getLong(_idx_isLastSelected).toInt()
        _item.isLastSelected = _tmp_isLastSelected != 0
        val _tmp_isFavorite: Int = _stmt.getLong(_idx_isFavorite).toInt()
        _item.isFavorite = _tmp_isFavorite != 0
        val _tmp_ping: Long = _stmt.getLong(_idx_ping)
        _item.ping = _tmp_ping
        val _tmp_countryCode: String = _stmt.getText(_idx_countryCode)
        _item.countryCode = _tmp_countryCode
        val _tmp_city: String = _stmt.getText(_idx_city)
        _item.city = _tmp_city
        val _tmp_ip: String = _stmt.getText(_idx_ip)
        _item.ip = _tmp_ip
        val _tmp_protocol_src: String?
        if (_stmt.isNull(_idx_protocol)) {
          _tmp_protocol_src = null
        } else {
          _tmp_protocol_src = _stmt.getText(_idx_protocol)
        }
        // Each row's protocol text is converted separately, using the same converter for every
        // row.
        val _tmp_protocol: BaseServer.Protocol? = converters.converters.toEnum(_tmp_protocol_src)
        // An exception on any row drops the rows already added, because _result is returned only
        // after the loop ends.
        if (_tmp_protocol == null) {
          error("Expected NON-NULL 'com.velmevan.proxypass.`data`.base.BaseServer.Protocol', but it was NULL.")
        }
        _item.protocol = _tmp_protocol
        val _tmp_port: Int = _stmt.getLong(_idx_port).toInt()
        _item.port = _tmp_port
        val _tmp_username: String = _stmt.getText(_idx_username)
        _item.username = _tmp_username
        val _tmp_password: String = _stmt.getText(_idx_password)
        _item.password = _tmp_password
        val _tmp_isFree: Int = _stmt.getLong(_idx_isFree).toInt()
        _item.isFree = _tmp_isFree != 0
        val _tmp_order: Int = _stmt.getLong(_idx_order).toInt()
        _item.order = _tmp_order
        val _tmp_useFile: Int = _stmt.getLong(_idx_useFile).toInt()
        _item.useFile = _tmp_useFile != 0
        val _tmp_freeConnectDuration: Int = _stmt.getLong(_idx_freeConnectDuration).toInt()
        _item.freeConnectDuration = _tmp_freeConnectDuration
        val _tmp_connectedDevices: Int = _stmt.getLong(_idx_connectedDevices).toInt()
        _item.connectedDevices = _tmp_connectedDevices
        // Rows are appended in step order, so a server's list position follows the order the
        // database produced.
        _result.add(_item)
      }
      // The list is returned as a MutableList, and each call builds a new one.
      return _result
    } finally {
      // The statement is closed after the loop ends or an exception breaks it.
      _stmt.close()
    }
  }

  /**
   * Reached through kind 7. Returns every row as a list, sorted with truthy isDefault first, then
   * favorites, then the order column ascending. An empty table gives an empty list.
   */
  private fun getServersSorted(p1: Any?): Any {
    val _connection = p1 as SQLiteConnection
    // Sorting happens in SQL, three keys in turn. Rows (isDefault 0, isFavorite 1, order 5), (1,
    // 0, 9) and (0, 1, 2) come back as the isDefault row, then the favorite with order 2, then the
    // favorite with order 5. DESC compares stored numbers, not truth, so isDefault 2 sorts before
    // 1. order is in backticks because it is an SQL keyword.
    val _stmt = _connection.prepare("SELECT * FROM servers ORDER BY isDefault DESC, isFavorite DESC, `order` ASC")
    try {
      val _idx_isDefault = getColumnIndexOrThrow(_stmt, "isDefault")
      val _idx_isLastSelected = getColumnIndexOrThrow(_stmt, "isLastSelected")
      val _idx_isFavorite = getColumnIndexOrThrow(_stmt, "isFavorite")
      val _idx_ping = getColumnIndexOrThrow(_stmt, "ping")
      val _idx_id = getColumnIndexOrThrow(_stmt, "id")
      val _idx_countryCode = getColumnIndexOrThrow(_stmt, "countryCode")
      val _idx_city = getColumnIndexOrThrow(_stmt, "city")
      val _idx_ip = getColumnIndexOrThrow(_stmt, "ip")
      val _idx_protocol = getColumnIndexOrThrow(_stmt, "protocol")
      val _idx_port = getColumnIndexOrThrow(_stmt, "port")
      val _idx_username = getColumnIndexOrThrow(_stmt, "username")
      val _idx_password = getColumnIndexOrThrow(_stmt, "password")
      val _idx_isFree = getColumnIndexOrThrow(_stmt, "isFree")
      val _idx_order = getColumnIndexOrThrow(_stmt, "order")
      val _idx_useFile = getColumnIndexOrThrow(_stmt, "useFile")
      val _idx_freeConnectDuration = getColumnIndexOrThrow(_stmt, "freeConnectDuration")
      val _idx_connectedDevices = getColumnIndexOrThrow(_stmt, "connectedDevices")
      // Starts empty, so no rows means an empty list.
      val _result: MutableList<Server> = mutableListOf()
      // Rows arrive already sorted, and the loop keeps that order by appending.
      while (_stmt.step()) {
        val _item: Server
        val _tmp_id: Int = _stmt.getLong(_idx_id).toInt()
        _item = Server(_tmp_id)
        val _tmp_isDefault: Int = _stmt.getLong(_idx_isDefault).toInt()
        _item.isDefault = _tmp_isDefault != 0
        val _tmp_isLastSelected: Int = _stmt.getLong(_idx_isLastSelected).toInt()
        _item.isLastSelected = _tmp_isLastSelected != 0
        val _tmp_isFavorite: Int = _stmt.getLong(_idx_isFavorite).toInt()
        _item.isFavorite = _tmp_isFavorite != 0
        val _tmp_ping: Long = _stmt.getLong(_idx_ping)
        _item.ping = _tmp_ping
        val _tmp_countryCode: String = _stmt.getText(_idx_countryCode)
        _item.countryCode = _tmp_countryCode
        val _tmp_city: String = _stmt.getText(_idx_city)
        _item.city = _tmp_city
        val _tmp_ip: String = _stmt.getText(_idx_ip)
        _item.ip = _tmp_ip
        val _tmp_protocol_src: String?
        if (_stmt.isNull(_idx_protocol)) {
          _tmp_protocol_src = null
        } else {
          _tmp_protocol_src = _stmt.getText(_idx_protocol)
        }
        // A single unconvertible protocol in any row fails the whole sorted read.
        val _tmp_protocol: BaseServer.Protocol? = converters.converters.toEnum(_tmp_protocol_src)
        if (_tmp_protocol == null) {
          error("Expected NON-NULL 'com.velmevan.proxypass.`data`.base.BaseServer.Protocol', but it was NULL.")
        }
        _item.protocol = _tmp_protocol
        val _tmp_port: Int = _stmt.getLong(_idx_port).toInt()
        _item.port = _tmp_port
        val _tmp_username: String = _stmt.getText(_idx_username)
        _item.username = _tmp_username
        val _tmp_password: String = _stmt.getText(_idx_password)
        _item.password = _tmp_password
        val _tmp_isFree: Int = _stmt.getLong(_idx_isFree).toInt()
        _item.isFree = _tmp_isFree != 0
        // order, the last sort key, is narrowed to Int only after the database has sorted on the
        // full value.
        val _tmp_order: Int = _stmt.getLong(_idx_order).toInt()
        _item.order = _tmp_order
        val _tmp_useFile: Int = _stmt.getLong(_idx_useFile).toInt()
        _item.useFile = _tmp_useFile != 0
        val _tmp_freeConnectDuration: Int = _stmt.getLong(_idx_freeConnectDuration).toInt()
        _item.freeConnectDuration = _tmp_freeConnectDuration
        val _tmp_connectedDevices: Int = _stmt.getLong(_idx_connectedDevices).toInt()
        _item.connectedDevices = _tmp_connectedDevices
        // Appending keeps the SQL sort order in the list.
        _result.add(_item)
      }
      // The list is returned only after every row was read without error.
      return _result
    } finally {
      // The statement is closed on every exit.
      _stmt.close()
    }
  }

  /**
   * Reached through kind 8. Returns one row chosen at random from the whole table, free or not, or
   * null on an empty table.
   */
  private fun getRandomServer(p1: Any?): Any? {
    val _connection = p1 as SQLiteConnection
    // The subquery orders the ids by RANDOM() and keeps one; the outer query then fetches the rows
    // with that id. Each call may return a different row.
    val _stmt = _connection.prepare("SELECT * FROM servers WHERE id IN (SELECT id FROM servers ORDER BY RANDOM() LIMIT 1)")
    try {
      // All seventeen indexes are resolved before stepping, as in every reader.
      val _idx_isDefault = getColumnIndexOrThrow(_stmt, "isDefault")
      val _idx_isLastSelected = getColumnIndexOrThrow(_stmt, "isLastSelected")
      val _idx_isFavorite = getColumnIndexOrThrow(_stmt, "isFavorite")
      val _idx_ping = getColumnIndexOrThrow(_stmt, "ping")
      val _idx_id = getColumnIndexOrThrow(_stmt, "id")
      val _idx_countryCode = getColumnIndexOrThrow(_stmt, "countryCode")
      val _idx_city = getColumnIndexOrThrow(_stmt, "city")
      val _idx_ip = getColumnIndexOrThrow(_stmt, "ip")
      val _idx_protocol = getColumnIndexOrThrow(_stmt, "protocol")
      val _idx_port = getColumnIndexOrThrow(_stmt, "port")
      val _idx_username = getColumnIndexOrThrow(_stmt, "username")
      val _idx_password = getColumnIndexOrThrow(_stmt, "password")
      val _idx_isFree = getColumnIndexOrThrow(_stmt, "isFree")
      val _idx_order = getColumnIndexOrThrow(_stmt, "order")
      val _idx_useFile = getColumnIndexOrThrow(_stmt, "useFile")
      val _idx_freeConnectDuration = getColumnIndexOrThrow(_stmt, "freeConnectDuration")
      val _idx_connectedDevices = getColumnIndexOrThrow(_stmt, "connectedDevices")
      // Only the first row of the outer result is read.
      val _result: Server? = if (_stmt.step()) {
        val _tmp_id: Int = _stmt.getLong(_idx_id).toInt()
        val _item: Server = Server(_tmp_id)
        val _tmp_isDefault: Int = _stmt.getLong(_idx_isDefault).toInt()
        _item.isDefault = _tmp_isDefault != 0
        val _tmp_isLastSelected: Int = _stmt.getLong(_idx_isLastSelected).toInt()
        _item.isLastSelected = _tmp_isLastSelected != 0
        val _tmp_isFavorite: Int = _stmt.getLong(_idx_isFavorite).toInt()
        _item.isFavorite = _tmp_isFavorite != 0
        val _tmp_ping: Long = _stmt.getLong(_idx_ping)
        _item.ping = _tmp_ping
        val _tmp_countryCode: String = _stmt.getText(_idx_countryCode)
        _item.countryCode = _tmp_countryCode
        val _tmp_city: String = _stmt.getText(_idx_city)
        _item.city = _tmp_city
        val _tmp_ip: String = _stmt.getText(_idx_ip)
        _item.ip = _tmp_ip
        val _tmp_protocol_src: String?
        if (_stmt.isNull(_idx_protocol)) {
          _tmp_protocol_src = null
        } else {
          _tmp_protocol_src = _stmt.getText(_idx_protocol)
        }
        // The protocol text of the randomly picked row is converted here.
        val _tmp_protocol: BaseServer.Protocol? = converters.converters.toEnum(_tmp_protocol_src)
        // A null Protocol throws, so one bad row fails only the calls that happen to pick it.
        if (_tmp_protocol == null) {
          error("Expected NON-NULL 'com.velmevan.proxypass.`data`.base.BaseServer.Protocol', but it was NULL.")
        }
        _item.protocol = _tmp_protocol
        val _tmp_port: Int = _stmt.getLong(_idx_port).toInt()
        _item.port = _tmp_port
        val _tmp_username: String = _stmt.getText(_idx_username)
        _item.username = _tmp_username
        val _tmp_password: String = _stmt.getText(_idx_password)
        _item.password = _tmp_password
        val _tmp_isFree: Int = _stmt.getLong(_idx_isFree).toInt()
        _item.isFree = _tmp_isFree != 0
        val _tmp_order: Int = _stmt.getLong(_idx_order).toInt()
        _item.order = _tmp_order
        val _tmp_useFile: Int = _stmt.getLong(_idx_useFile).toInt()
        _item.useFile = _tmp_useFile != 0
        val _tmp_freeConnectDuration: Int = _stmt.getLong(_idx_freeConnectDuration).toInt()
        _item.freeConnectDuration = _tmp_freeConnectDuration
        val _tmp_connectedDevices: Int = _stmt.getLong(_idx_connectedDevices).toInt()
        _item.connectedDevices = _tmp_connectedDevices
        _item
      } else {
        // Only an empty table reaches this branch, because the subquery picks from all rows.
        null
      }
      return _result
    } finally {
      // The statement is closed whether a row, null or an exception leaves the method.
      _stmt.close()
    }
  }

  /**
   * Reads the row whose id the subquery picked at random from the rows with a truthy isFree.
   * Returns null when no free row exists.
   */
  private fun getRandomFreeServer(p1: Any?): Any? {
    // A null or non-connection argument makes this cast throw before anything is prepared.
    val _connection = p1 as SQLiteConnection
    // The random pick in the subquery runs only over rows of servers whose isFree is truthy.
    val _stmt = _connection.prepare("SELECT * FROM servers WHERE id IN (SELECT id FROM servers WHERE isFree ORDER BY RANDOM() LIMIT 1)")
    // Everything after prepare runs inside try, so the statement is closed even when a lookup or
    // the conversion throws.
    try {
      // A missing column name throws here, before the random row is read.
      val _idx_isDefault = getColumnIndexOrThrow(_stmt, "isDefault")
      val _idx_isLastSelected = getColumnIndexOrThrow(_stmt, "isLastSelected")
      val _idx_isFavorite = getColumnIndexOrThrow(_stmt, "isFavorite")
      val _idx_ping = getColumnIndexOrThrow(_stmt, "ping")
      val _idx_id = getColumnIndexOrThrow(_stmt, "id")
      val _idx_countryCode = getColumnIndexOrThrow(_stmt, "countryCode")
      val _idx_city = getColumnIndexOrThrow(_stmt, "city")
      val _idx_ip = getColumnIndexOrThrow(_stmt, "ip")
      val _idx_protocol = getColumnIndexOrThrow(_stmt, "protocol")
      val _idx_port = getColumnIndexOrThrow(_stmt, "port")
      val _idx_username = getColumnIndexOrThrow(_stmt, "username")
      val _idx_password = getColumnIndexOrThrow(_stmt, "password")
      val _idx_isFree = getColumnIndexOrThrow(_stmt, "isFree")
      val _idx_order = getColumnIndexOrThrow(_stmt, "order")
      val _idx_useFile = getColumnIndexOrThrow(_stmt, "useFile")
      val _idx_freeConnectDuration = getColumnIndexOrThrow(_stmt, "freeConnectDuration")
      val _idx_connectedDevices = getColumnIndexOrThrow(_stmt, "connectedDevices")
      // At most one id comes out of the subquery, and only the first outer row is read.
      val _result: Server? = if (_stmt.step()) {
        val _tmp_id: Int = _stmt.getLong(_idx_id).toInt()
        val _item: Server = Server(_tmp_id)
        val _tmp_isDefault: Int = _stmt.getLong(_idx_isDefault).toInt()
        _item.isDefault = _tmp_isDefault != 0
        val _tmp_isLastSelected: Int = _stmt.getLong(_idx_isLastSelected).toInt()
        _item.isLastSelected = _tmp_isLastSelected != 0
        val _tmp_isFavorite: Int = _stmt.getLong(_idx_isFavorite).toInt()
        _item.isFavorite = _tmp_isFavorite != 0
        val _tmp_ping: Long = _stmt.getLong(_idx_ping)
        _item.ping = _tmp_ping
        val _tmp_countryCode: String = _stmt.getText(_idx_countryCode)
        _item.countryCode = _tmp_countryCode
        val _tmp_city: String = _stmt.getText(_idx_city)
        _item.city = _tmp_city
        val _tmp_ip: String = _stmt.getText(_idx_ip)
        _item.ip = _tmp_ip
        val _tmp_protocol_src: String?
        if (_stmt.isNull(_idx_protocol)) {
          _tmp_protocol_src = null
        } else {
          _tmp_protocol_src = _stmt.getText(_idx_protocol)
        }
        // Conversion runs only on the free row that was picked.
        val _tmp_protocol: BaseServer.Protocol? = converters.converters.toEnum(_tmp_protocol_src)
        // Throws IllegalStateException when the picked row's protocol converts to null, so a free
        // row that cannot be converted fails only the calls that pick it.
        if (_tmp_protocol == null) {
          error("Expected NON-NULL 'com.velmevan.proxypass.`data`.base.BaseServer.Protocol', but it was NULL.")
        }
        _item.protocol = _tmp_protocol
        val _tmp_port: Int = _stmt.getLong(_idx_port).toInt()
        _item.port = _tmp_port
        val _tmp_username: String = _stmt.getText(_idx_username)
        _item.username = _tmp_username
        val _tmp_password: String = _stmt.getText(_idx_password)
        _item.password = _tmp_password
        // The filter let this row through as truthy, but the value is narrowed with toInt() before
        // the non-zero test.
        val _tmp_isFree: Int = _stmt.getLong(_idx_isFree).toInt()
        _item.isFree = _tmp_isFree != 0
        val _tmp_order: Int = _stmt.getLong(_idx_order).toInt()
        _item.order = _tmp_order
        val _tmp_useFile: Int = _stmt.getLong(_idx_useFile).toInt()
        _item.useFile = _tmp_useFile != 0
        val _tmp_freeConnectDuration: Int = _stmt.getLong(_idx_freeConnectDuration).toInt()
        _item.freeConnectDuration = _tmp_freeConnectDuration
        val _tmp_connectedDevices: Int = _stmt.getLong(_idx_connectedDevices).toInt()
        _item.connectedDevices = _tmp_connectedDevices
        _item
      } else {
        // A table holding only rows with isFree 0, or no rows at all, reaches this branch.
        null
      }
      return _result
    } finally {
      // The prepared statement is released on every exit from the try.
      _stmt.close()
    }
  }
}
