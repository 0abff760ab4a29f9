package com.velmevan.proxypass.data.local.daos;

import com.velmevan.proxypass.data.models.Application;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * These are Kotlin suspend functions seen from Java: each returns its result or the coroutine
 * suspension marker.
 */
public interface ApplicationsDao {
   Object addInactiveApp(Application app, Continuation<? super Unit> continuation);

   Object removeInactiveApp(Application app, Continuation<? super Unit> continuation);

   Object getAllInactiveApps(Continuation<? super List<Application>> continuation);

   Object activeAllApps(Continuation<? super Unit> continuation);
}
