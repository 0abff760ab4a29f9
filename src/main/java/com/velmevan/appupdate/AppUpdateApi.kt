/*
 * A single suspend GET that reads update info as a string-keyed JSON map.
 */
package com.velmevan.appupdate

import retrofit2.http.GET

interface AppUpdateApi {
   @GET("Apps/main/apps_update.json")
   suspend fun getAppUpdates(): Map<String, AppUpdateInfo>
}
