/*
 * Completes AppDB with what Room asks of a database: the open delegate, an invalidation tracker
 * and a clear operation over the servers, notifications and inactive_apps tables, and one DAO of
 * each kind.
 */
package com.velmevan.proxypass.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import app.data.db.ApplicationsDaoImpl
import app.data.db.NotificationsDaoImpl
import app.data.db.ServersDaoImpl
import com.velmevan.proxypass.data.local.daos.ApplicationsDao
import com.velmevan.proxypass.data.local.daos.NotificationsDao
import com.velmevan.proxypass.data.local.daos.ServersDao
import db.AppDbOpenDelegate

/**
 * The database class Room's code generator would write for AppDB: Room.databaseBuilder finds it
 * by this name. The schema is in AppDbOpenDelegate.
 */
class AppDB_Impl : AppDB() {
    /**
     * Each DAO is built on its first request and then reused; the default synchronized mode of
     * lazy gives racing threads the same instance.
     */
    private val serversDao by lazy { ServersDaoImpl(this) }
    private val notificationsDao by lazy { NotificationsDaoImpl(this) }
    private val applicationsDao by lazy { ApplicationsDaoImpl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = AppDbOpenDelegate(this)

    /**
     * The empty maps mean no shadow tables and no views are tracked; the three names must equal
     * those cleared below.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "servers", "notifications", "inactive_apps")

    override fun clearAllTables() {
        performClear(false, "servers", "notifications", "inactive_apps")
    }

    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    override fun serversDao(): ServersDao = serversDao

    override fun notificationsDao(): NotificationsDao = notificationsDao

    override fun applicationsDao(): ApplicationsDao = applicationsDao
}
