package com.velmevan.appupdate;

import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

public interface AppUpdateApi {
   /**
    * Resolved against the Retrofit base URL; the body decodes to a string-keyed map.
    */
   @GET("Apps/main/apps_update.json")
   Object getAppUpdates(Continuation<? super Map<String, AppUpdateInfo>> continuation);
}
