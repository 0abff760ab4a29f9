package db

import androidx.room.util.a_2
import androidx.room.util.l
import androidx.room.util.o_2
import androidx.room.v0_2
import androidx.room.x0_2
import androidx.room.y0_2
import com.velmevan.proxypass.data.local.AppDB_Impl
import sqlite.SqliteConnection

/**
 * The first hash string must equal the identity hash inserted into room_master_table below, and
 * the two must be changed together.
 */
@Suppress("ClassName", "LocalVariableName")
class AppDbOpenDelegate(
    @JvmField val database: AppDB_Impl,
) : y0_2(9, "a41cf9b2c021b4987108d9ddb700889b", "397883b4c45c9f7f7f168aa3594c4c70") {
    // Creates all tables
    override fun a(connection: SqliteConnection) {
        // Every column, type, default and NOT NULL here must match the expected map in g. `order`
        // is backquoted because ORDER is an SQL keyword.
        v0_2.U(connection, "CREATE TABLE IF NOT EXISTS `servers` (`isDefault` INTEGER NOT NULL DEFAULT 0, `isLastSelected` INTEGER NOT NULL DEFAULT 0, `isFavorite` INTEGER NOT NULL DEFAULT 0, `ping` INTEGER NOT NULL DEFAULT 0, `id` INTEGER NOT NULL, `countryCode` TEXT NOT NULL, `city` TEXT NOT NULL, `ip` TEXT NOT NULL, `protocol` TEXT NOT NULL, `port` INTEGER NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `isFree` INTEGER NOT NULL, `order` INTEGER NOT NULL, `useFile` INTEGER NOT NULL, `freeConnectDuration` INTEGER NOT NULL, `connectedDevices` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        v0_2.U(connection, "CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `body` TEXT, `receiveTime` INTEGER NOT NULL, `read` INTEGER NOT NULL)")
        v0_2.U(connection, "CREATE TABLE IF NOT EXISTS `inactive_apps` (`packageName` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`packageName`))")
        // Row 42 holds the identity hash, so INSERT OR REPLACE keeps that single row current
        // across repeated runs.
        v0_2.U(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        v0_2.U(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a41cf9b2c021b4987108d9ddb700889b')")
    }

    // Drops all tables
    override fun b(connection: SqliteConnection) {
        // room_master_table is not dropped here and keeps its row.
        v0_2.U(connection, "DROP TABLE IF EXISTS `servers`")
        v0_2.U(connection, "DROP TABLE IF EXISTS `notifications`")
        v0_2.U(connection, "DROP TABLE IF EXISTS `inactive_apps`")
    }

    override fun c(connection: SqliteConnection) {
    }

    override fun d(connection: SqliteConnection) {
        database.internalInitInvalidationTracker(connection)
    }

    override fun e(connection: SqliteConnection) {
    }

    override fun f(connection: SqliteConnection) {
        a_2.e(connection)
    }

    // Validates the existing schema against the expected one
    override fun g(connection: SqliteConnection): x0_2 {
        val _columnsServers: Map<String, l> = LinkedHashMap<String, l>().apply {
            // A default is given as the string "0" only where the CREATE statement has DEFAULT 0,
            // and is null elsewhere. The boolean is true exactly for the NOT NULL columns.
            put("isDefault", l(0, "isDefault", "INTEGER", "0", true, 1))
            put("isLastSelected", l(0, "isLastSelected", "INTEGER", "0", true, 1))
            put("isFavorite", l(0, "isFavorite", "INTEGER", "0", true, 1))
            put("ping", l(0, "ping", "INTEGER", "0", true, 1))
            // The leading 1 marks the primary key column, here id.
            put("id", l(1, "id", "INTEGER", null, true, 1))
            put("countryCode", l(0, "countryCode", "TEXT", null, true, 1))
            put("city", l(0, "city", "TEXT", null, true, 1))
            put("ip", l(0, "ip", "TEXT", null, true, 1))
            put("protocol", l(0, "protocol", "TEXT", null, true, 1))
            put("port", l(0, "port", "INTEGER", null, true, 1))
            put("username", l(0, "username", "TEXT", null, true, 1))
            put("password", l(0, "password", "TEXT", null, true, 1))
            put("isFree", l(0, "isFree", "INTEGER", null, true, 1))
            put("order", l(0, "order", "INTEGER", null, true, 1))
            put("useFile", l(0, "useFile", "INTEGER", null, true, 1))
            put("freeConnectDuration", l(0, "freeConnectDuration", "INTEGER", null, true, 1))
            put("connectedDevices", l(0, "connectedDevices", "INTEGER", null, true, 1))
        }
        // Empty sets mean this table is expected to have no foreign keys or indices.
        val _foreignKeysServers: Set<Nothing> = LinkedHashSet()
        val _indicesServers: Set<Nothing> = LinkedHashSet()
        val _infoServers: o_2 = o_2("servers", _columnsServers, _foreignKeysServers,
                _indicesServers)
        val _existingServers: o_2 = a_2.q(connection, "servers")
        if (_infoServers != _existingServers) {
            // The message shows both the expected and the found schema, so a mismatch can be read
            // directly from it.
            return x0_2(false,
                "servers(com.velmevan.proxypass.data.models.Server).\n Expected:\n${_infoServers}\n Found:\n${_existingServers}")
        }
        val _columnsNotifications: Map<String, l> = LinkedHashMap<String, l>().apply {
            put("id", l(1, "id", "INTEGER", null, true, 1))
            // title and body are nullable in the CREATE statement, so they are false here.
            put("title", l(0, "title", "TEXT", null, false, 1))
            put("body", l(0, "body", "TEXT", null, false, 1))
            put("receiveTime", l(0, "receiveTime", "INTEGER", null, true, 1))
            put("read", l(0, "read", "INTEGER", null, true, 1))
        }
        val _foreignKeysNotifications: Set<Nothing> = LinkedHashSet()
        val _indicesNotifications: Set<Nothing> = LinkedHashSet()
        val _infoNotifications: o_2 = o_2("notifications", _columnsNotifications,
                _foreignKeysNotifications, _indicesNotifications)
        val _existingNotifications: o_2 = a_2.q(connection, "notifications")
        if (_infoNotifications != _existingNotifications) {
            return x0_2(false,
                "notifications(com.velmevan.proxypass.data.models.Notification).\n Expected:\n${_infoNotifications}\n Found:\n${_existingNotifications}")
        }
        val _columnsInactiveApps: Map<String, l> = LinkedHashMap<String, l>().apply {
            // packageName is the text primary key of inactive_apps.
            put("packageName", l(1, "packageName", "TEXT", null, true, 1))
            put("name", l(0, "name", "TEXT", null, true, 1))
        }
        val _foreignKeysInactiveApps: Set<Nothing> = LinkedHashSet()
        val _indicesInactiveApps: Set<Nothing> = LinkedHashSet()
        val _infoInactiveApps: o_2 = o_2("inactive_apps", _columnsInactiveApps,
                _foreignKeysInactiveApps, _indicesInactiveApps)
        val _existingInactiveApps: o_2 = a_2.q(connection, "inactive_apps")
        if (_infoInactiveApps != _existingInactiveApps) {
            return x0_2(false,
                "inactive_apps(com.velmevan.proxypass.data.models.Application).\n Expected:\n${_infoInactiveApps}\n Found:\n${_existingInactiveApps}")
        }
        return x0_2(true, null)
    }
}
