package com.velmevan.proxypass.data.local.daos;

import com.velmevan.proxypass.data.base.BaseServer;
import com.velmevan.proxypass.data.models.Server;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import u4.e_2;

/**
 * These are suspend functions seen from Java. The Continuation's type gives what each call resumes
 * with: a Server, a list, or Unit.
 */
public interface ServersDao {
   /**
    * Accepts lists of any BaseServer subtype, while both update overloads take concrete Server
    * values only.
    */
   Object upsert(List<? extends BaseServer> servers, Continuation<? super Unit> continuation);

   Object getAll(Continuation<? super List<Server>> continuation);

   Object getServer(int id, Continuation<? super Server> continuation);

   Object query(e_2 query, Continuation<? super List<Server>> continuation);

   Object update(Server server, Continuation<? super Unit> continuation);

   Object update(List<Server> servers, Continuation<? super Unit> continuation);

   Object getDefaultServer(Continuation<? super Server> continuation);

   /**
    * Takes an int id, like getServer, which is unlike the parameterless random, least-loaded and
    * nearest lookups below.
    */
   Object getFreeServer(int serverId, Continuation<? super Server> continuation);

   Object getRandomFreeServer(Continuation<? super Server> continuation);

   Object getRandomServer(Continuation<? super Server> continuation);

   Object getLeastLoadedServer(Continuation<? super Server> continuation);

   Object getLeastLoadedFreeServer(Continuation<? super Server> continuation);

   Object getNearestServer(Continuation<? super Server> continuation);

   Object getNearestFreeServer(Continuation<? super Server> continuation);

   Object getLastSelectedServer(Continuation<? super Server> continuation);

   Object resetLastSelectedServer(Continuation<? super Unit> continuation);

   Object deleteAll(Continuation<? super Unit> continuation);

   Object deleteNotInList(List<Integer> ids, Continuation<? super Unit> continuation);

   Object getByOriginalOrder(Continuation<? super List<Server>> continuation);
}
