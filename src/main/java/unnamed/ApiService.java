/*
 * Declares the backend calls for Retrofit. Each method returns a Call that has not been started.
 * Relative paths resolve against the base address of the Retrofit instance that creates this
 * interface, and only getDs takes a full address of its own through @Url.
 */
package unnamed;

import com.selrevan.cet6word.model.AppInfo;
import com.selrevan.cet6word.model.DsWarp;
import com.selrevan.cet6word.model.ListenerDetailWarp;
import com.selrevan.cet6word.model.Reward;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's backend.
 */
public interface ApiService {
    @GET
    Call<DsWarp> getDs(@Url String url);

    @GET("api/v2/getappinfo.php")
    Call<AppInfo> getAppInfo(@Query("version") String version, @Query("appid") String appid,
                             @Query("channel") String channel);

    @GET("api/v2/getlistenerdetail.php")
    Call<ListenerDetailWarp> getListenerDetail(@Query("id") String id);

    /**
     * Sent as a urlencoded form body, not as query parameters.
     */
    @FormUrlEncoded
    @POST("api/v2/reward.php")
    Call<Reward> postReward(@Field("channel") String channel, @Field("money") String money,
                            @Field("appid") String appid, @Field("deviceid") String deviceId);
}
