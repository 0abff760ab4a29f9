/*
 * Tells Room how to build, drop and check a version-9 database with three tables: servers,
 * notifications and inactive_apps. createAllTables writes the tables plus the room_master_table
 * row that holds the identity hash, and dropAllTables removes the three data tables.
 * onValidateSchema builds an expected description of each table and compares it with what the live
 * connection reports. The CREATE statements and the expected column maps describe the same schema,
 * so a change to one needs the same change to the other.
 */
package db

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.velmevan.proxypass.data.local.AppDB_Impl

@Suppress("ClassName", "LocalVariableName")
class AppDbOpenDelegate(
    @JvmField val database: AppDB_Impl,
) : RoomOpenDelegate(9, "a41cf9b2c021b4987108d9ddb700889b", "393e46d5aea4a89c819809661c2e76d9") {
    // Creates all tables
    override fun createAllTables(connection: SQLiteConnection) {
        // Every column, type, default and NOT NULL here must match the expected map in onValidateSchema. `order`
        // is backquoted because ORDER is an SQL keyword.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `servers` (`isDefault` INTEGER NOT NULL DEFAULT 0, `isLastSelected` INTEGER NOT NULL DEFAULT 0, `isFavorite` INTEGER NOT NULL DEFAULT 0, `ping` INTEGER NOT NULL DEFAULT 0, `id` INTEGER NOT NULL, `countryCode` TEXT NOT NULL, `city` TEXT NOT NULL, `ip` TEXT NOT NULL, `protocol` TEXT NOT NULL, `port` INTEGER NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `isFree` INTEGER NOT NULL, `order` INTEGER NOT NULL, `useFile` INTEGER NOT NULL, `freeConnectDuration` INTEGER NOT NULL, `connectedDevices` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // id uses AUTOINCREMENT, so SQLite never reuses the id of a deleted notification. title
        // and body are the only nullable columns in the whole schema, matching the false flags in
        // the expected map.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `body` TEXT, `receiveTime` INTEGER NOT NULL, `read` INTEGER NOT NULL)")
        // inactive_apps is keyed by package name, so inserting a second row with the same
        // packageName conflicts instead of adding a row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `inactive_apps` (`packageName` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`packageName`))")
        // room_master_table holds a single row, id 42, carrying the identity hash. That string
        // equals the one passed to the RoomOpenDelegate constructor, and Room compares the two on
        // open. IF NOT EXISTS and INSERT OR REPLACE let this method run again after dropAllTables,
        // which leaves this table in place.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a41cf9b2c021b4987108d9ddb700889b')")
    }

    // Drops all tables
    override fun dropAllTables(connection: SQLiteConnection) {
        // Only the three data tables are dropped; room_master_table stays, and createAllTables
        // overwrites its row.
        connection.execSQL("DROP TABLE IF EXISTS `servers`")
        connection.execSQL("DROP TABLE IF EXISTS `notifications`")
        connection.execSQL("DROP TABLE IF EXISTS `inactive_apps`")
    }

    /**
     * Nothing beyond createAllTables runs when the database is first created.
     */
    override fun onCreate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        // Each opened connection is registered with the invalidation tracker, which lets observers
        // of these tables hear about writes.
        database.initInvalidationTracker(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes any Room full-text-search sync triggers before migration steps run.
        dropFtsSyncTriggers(connection)
    }

    // Validates the existing schema against the expected one
    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Expected servers columns, in the same order as the CREATE statement. Each entry gives
        // the name, type affinity, NOT NULL flag, primary-key position and default. The first four
        // columns carry default "0" to match their DEFAULT 0 clauses.
        val _columnsServers: Map<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>().apply {
            put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
            put("isLastSelected", TableInfo.Column("isLastSelected", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
            put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
            put("ping", TableInfo.Column("ping", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
            // The 1 after the NOT NULL flag marks the primary key column, here id.
            put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("countryCode", TableInfo.Column("countryCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("city", TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("ip", TableInfo.Column("ip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("protocol", TableInfo.Column("protocol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("port", TableInfo.Column("port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("password", TableInfo.Column("password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("isFree", TableInfo.Column("isFree", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("order", TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("useFile", TableInfo.Column("useFile", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("freeConnectDuration", TableInfo.Column("freeConnectDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("connectedDevices", TableInfo.Column("connectedDevices", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        // The empty sets declare that the table has no foreign keys or indices. TableInfo equality
        // compares these sets too, so an index added only in SQL fails validation.
        val _foreignKeysServers: Set<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesServers: Set<TableInfo.Index> = LinkedHashSet()
        val _infoServers: TableInfo = TableInfo("servers", _columnsServers, _foreignKeysServers,
                _indicesServers)
        // TableInfo.read describes the table as it exists on this connection. For example, if an
        // older file's servers table lacks connectedDevices, it reports 16 columns against the 17
        // expected here. The two objects then differ, and the method returns false with both
        // descriptions in the message.
        val _existingServers: TableInfo = TableInfo.read(connection, "servers")
        // Tables are checked in order, and the first mismatch returns at once, so later tables are
        // not examined.
        if (_infoServers != _existingServers) {
            return RoomOpenDelegate.ValidationResult(false,
                "servers(com.velmevan.proxypass.data.models.Server).\n Expected:\n${_infoServers}\n Found:\n${_existingServers}")
        }
        // Here the NOT NULL flag is false only for title and body. id is primary-key position 1.
        val _columnsNotifications: Map<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("body", TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("receiveTime", TableInfo.Column("receiveTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("read", TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val _foreignKeysNotifications: Set<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesNotifications: Set<TableInfo.Index> = LinkedHashSet()
        val _infoNotifications: TableInfo = TableInfo("notifications", _columnsNotifications,
                _foreignKeysNotifications, _indicesNotifications)
        val _existingNotifications: TableInfo = TableInfo.read(connection, "notifications")
        if (_infoNotifications != _existingNotifications) {
            return RoomOpenDelegate.ValidationResult(false,
                "notifications(com.velmevan.proxypass.data.models.Notification).\n Expected:\n${_infoNotifications}\n Found:\n${_existingNotifications}")
        }
        val _columnsInactiveApps: Map<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>().apply {
            // packageName is the TEXT primary key, position 1, with no default.
            put("packageName", TableInfo.Column("packageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val _foreignKeysInactiveApps: Set<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesInactiveApps: Set<TableInfo.Index> = LinkedHashSet()
        val _infoInactiveApps: TableInfo = TableInfo("inactive_apps", _columnsInactiveApps,
                _foreignKeysInactiveApps, _indicesInactiveApps)
        val _existingInactiveApps: TableInfo = TableInfo.read(connection, "inactive_apps")
        if (_infoInactiveApps != _existingInactiveApps) {
            return RoomOpenDelegate.ValidationResult(false,
                "inactive_apps(com.velmevan.proxypass.data.models.Application).\n Expected:\n${_infoInactiveApps}\n Found:\n${_existingInactiveApps}")
        }
        // Reached only when all three tables match their expected descriptions.
        return RoomOpenDelegate.ValidationResult(true, null)
    }
}
