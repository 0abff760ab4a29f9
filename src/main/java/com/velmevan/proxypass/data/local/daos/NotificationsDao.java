package com.velmevan.proxypass.data.local.daos;

import com.velmevan.proxypass.data.models.Notification;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each Continuation's type gives the call's result: insert resumes with a Long, and getUnreadCount
 * with an Integer.
 */
public interface NotificationsDao {
   Object insert(Notification notification, Continuation<? super Long> continuation);

   Object getAll(Continuation<? super List<Notification>> continuation);

   Object getUnreadCount(Continuation<? super Integer> continuation);

   Object setAllRead(Continuation<? super Unit> continuation);

   /**
    * Takes the notification's long id rather than a Notification object.
    */
   Object delete(long id, Continuation<? super Unit> continuation);

   Object deleteAll(Continuation<? super Unit> continuation);
}
