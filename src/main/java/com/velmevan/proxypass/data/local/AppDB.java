/*
 * Room database declaration exposing three DAO accessors, for servers, notifications and
 * applications; Room supplies the concrete subclass that implements each accessor.
 */
package com.velmevan.proxypass.data.local;

import androidx.room.RoomDatabase;

import com.velmevan.proxypass.data.local.daos.ApplicationsDao;
import com.velmevan.proxypass.data.local.daos.NotificationsDao;
import com.velmevan.proxypass.data.local.daos.ServersDao;

public abstract class AppDB extends RoomDatabase {
   public abstract ServersDao serversDao();

   public abstract NotificationsDao notificationsDao();

   public abstract ApplicationsDao applicationsDao();
}
