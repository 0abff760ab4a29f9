package app.api

import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.data.models.Setting
import com.skydoves.sandwich.ApiResponse

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The backend's calls as Kotlin suspend functions; the base URL is [baseUrl].
 */
interface VpnApi {
  @GET("list")
  @Headers("Cache-Control: no-cache")
  suspend fun listServers(@Query("p") path: String, @Query("v") version: Int): ApiResponse<List<Server>>

  @GET("request-ip")
  @Headers("Cache-Control: no-cache")
  suspend fun requestIp(): ApiResponse<Setting>

  @GET("get")
  suspend fun getServer(@Query("id") id: Int): Response<String>

  /**
   * Form-encoded POST; Retrofit sends is_auto as the text true or false, and every field goes in
   * the request body, not the query.
   */
  @FormUrlEncoded
  @Headers("Cache-Control: no-cache")
  @POST("log-connect")
  suspend fun logConnect(@Field("server_id") serverId: Int, @Field("device_id") deviceId: String?,
      @Field("ip") ip: String?, @Field("is_auto") isAutoConnected: Boolean): Response<Void>

  @FormUrlEncoded
  @Headers("Cache-Control: no-cache")
  @POST("log-disconnect")
  suspend fun logDisconnect(@Field("server_id") serverId: Int,
      @Field("device_id") deviceId: String?): Response<Void>

  /** s is 1 when busy servers may be chosen, else 0; the answer is a server id. */
  @GET("best")
  suspend fun getBestServer(@Query("s") showBusy: Int): ApiResponse<Int>

  companion object {
    /** The one setting for the backend's address: the system property proxypass.api.url. */
    val baseUrl: String get() = System.getProperty("proxypass.api.url", "https://api.service.example/api/v1/")
  }
}
