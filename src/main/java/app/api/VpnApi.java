package app.api;

import com.velmevan.proxypass.data.models.Server;
import com.velmevan.proxypass.data.models.Setting;
import com.skydoves.sandwich.ApiResponse;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each method is a Kotlin suspend call seen from Java: the Continuation receives the result, and
 * the returned Object is either that result or a suspension marker.
 */
public interface VpnApi {
  @GET("list")
  @Headers("Cache-Control: no-cache")
  Object listServers(@Query("p") String path, @Query("v") int version,
      Continuation<? super ApiResponse<? extends List<Server>>> continuation);

  @GET("request-ip")
  @Headers("Cache-Control: no-cache")
  Object requestIp(Continuation<? super ApiResponse<Setting>> continuation);

  @GET("get")
  Object getServer(@Query("id") int id, Continuation<? super Response<String>> continuation);

  /**
   * Form-encoded POST; Retrofit sends is_auto as the text true or false, and every field goes in
   * the request body, not the query.
   */
  @FormUrlEncoded
  @Headers("Cache-Control: no-cache")
  @POST("log-connect")
  Object logConnect(@Field("server_id") int serverId, @Field("device_id") String deviceId,
      @Field("ip") String ip, @Field("is_auto") boolean isAutoConnected,
      Continuation<? super Response<Void>> continuation);

  @FormUrlEncoded
  @Headers("Cache-Control: no-cache")
  @POST("log-disconnect")
  Object logDisconnect(@Field("server_id") int serverId,
      @Field("device_id") String deviceId, Continuation<? super Response<Void>> continuation);

  @GET("best")
  Object getBestServer(@Query("s") int serverId, Continuation<? super ApiResponse<Integer>> continuation);
}
