/*
 * Loads a listener detail record by the listener_id extra, shows its entries in a vertical
 * RecyclerView, and mixes native ads into the list. The record is fetched two ways at once:
 * LoadCacheTask reads the last saved copy from CacheStore while a Retrofit call fetches a fresh
 * one, which SaveCacheTask then writes back. Both paths end in showListenerDetail, which refills
 * the shared items list. When ads are enabled, they load right away if the mediation config is
 * ready, otherwise once configCallback fires. onDestroy unregisters that callback and destroys the
 * ad object.
 */
package com.selrevan.cet6word;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.selrevan.cet6word.model.ListenerDetailWarp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.AdHelper;
import unnamed.ApiService;
import unnamed.AppUtil;
import unnamed.CacheStore;
import unnamed.ChannelUtil;
import unnamed.ListenerAdapter;
import unnamed.ThemeColors;

public class ListenerDetailActivity extends BaseActivity {

    RecyclerView recyclerView;
    ListenerAdapter adapter;
    private GMUnifiedNativeAd nativeAd;
    private List<GMNativeAd> ads;
    /**
     * With these values the ad slots are firstAdPosition + adInterval * i, giving positions 2, 8
     * and 14 for the three requested ads.
     */
    public static int firstAdPosition = 2;//第一广告位：第3个位置，
    public static int adInterval = 6;//第二广告位：第9个位置，第一广告位与第二广告位的间隔：后续以这个间隔循环
    /**
     * Shared by both load paths and the ad callback; the adapter is constructed with this list,
     * and notifyDataSetChanged is what refreshes it after a refill.
     */
    private List<Object> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_express_recycler_view);
        initToolbar();
        setupRecyclerView();
        loadListenerDetail();

        // Runs after setContentView so that container_lay exists to be recolored.
        applyTheme();
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();

        findViewById(R.id.container_lay).setBackgroundColor(ThemeColors.getInstance().getColor(this,
                R.color.item_color));
    }

    private void loadListenerDetail() {
        String listenerId = getIntent().getStringExtra("listener_id");
        // The key is the prefix plus the id; a missing extra gives a key ending in null. The cache
        // read starts before the network call so a saved copy can be shown while the request is
        // pending.
        new LoadCacheTask("listenerdetail" + listenerId).execute();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppUtil.serverUrl("https://app.wordbook.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        Call<ListenerDetailWarp> warpCall = apiService.getListenerDetail(listenerId);
        warpCall.enqueue(new retrofit2.Callback<ListenerDetailWarp>() {
            @Override
            public void onResponse(Call<ListenerDetailWarp> call,
                                   Response<ListenerDetailWarp> response) {
                // body() is null for a non-success response; showListenerDetail skips null.
                ListenerDetailWarp warp = response.body();

                new SaveCacheTask("listenerdetail" + listenerId, warp).execute();

                showListenerDetail(warp);
            }

            @Override
            public void onFailure(Call<ListenerDetailWarp> call, Throwable t) {

            }
        });
    }

    /**
     * Fires when the mediation config finishes loading, for the case where it wasn't ready when
     * showListenerDetail ran.
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e("listenerdetail", "load ad 在config 回调中加载广告");
            loadNativeAds();
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering keeps a late config load from calling loadNativeAds on a destroyed screen.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Can run twice, once for the cached copy and once for the network copy, in either order. The
     * first call creates the adapter; later calls clear adPositions before notifying, since those
     * positions referred to the previous contents.
     */
    private void showListenerDetail(ListenerDetailWarp warp) {
        if (warp != null) {
            ArrayList details = warp.getListener_detail();
            setToolbarTitle(warp.getListener_title());


            items.clear();
            items.addAll(details);

            if (adapter == null) {
                adapter = new ListenerAdapter(this, items, warp.getListener_bg());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.adPositions.clear();
                adapter.notifyDataSetChanged();
            }

            if (AdHelper.isAdEnabled()) {
                loadAdIfConfigReady();
            }
        }
    }

    private void loadAdIfConfigReady() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e("listenerdetail", "load ad 当前config配置存在，直接加载广告");
            loadNativeAds();
        } else {
            Log.e("listenerdetail", "load ad 当前config配置不存在，正在请求config配置....");
            //config配置文件不存在则自己去请求
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    private void loadNativeAds() {
        // The ad object is built only once; later calls, such as after the network copy replaces
        // the cached one, load nothing new.
        if (nativeAd == null) {
            nativeAd = new GMUnifiedNativeAd(this, "YOUR_AD_UNIT_ID");

            int expressViewWidth = ChannelUtil.getScreenWidth(getApplicationContext());
            // Ads span the screen width, with height 0 passed to setImageAdSize, and up to three
            // are requested.
            GMAdSlotNative gmAdSlotNative = new GMAdSlotNative.Builder()
                    .setAdStyleType(5)
                    .setImageAdSize(expressViewWidth, 0)
                    .setAdCount(3)
                    .build();

            new AdSlot.Builder().setAdCount(2);

            nativeAd.loadAd(gmAdSlotNative, new GMNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(List<GMNativeAd> list) {
                    if (list == null || list.isEmpty()) {
                        Log.e("listenerdetail", "on FeedAdLoaded: ad is null!");
                        return;
                    }

                    ads = list;

                    // insert each ad at a fixed interval, skipping positions past the end of the list
                    for (int i = 0; i < list.size(); i++) {
                        // Example: with 10 items and 3 ads, i = 0 gives 2 and i = 1 gives 8, and
                        // both are placed, while i = 2 gives 14, which is not below 10 and is
                        // skipped.
                        int currIndex = firstAdPosition + adInterval * i;

                        if (currIndex < items.size()) {
                            GMNativeAd ad = ads.get(i);
                            adapter.adPositions.put(ad, currIndex);

                            adapter.addAd(currIndex, ads.get(i));
                        }
                    }

                    // One full refresh after all insertions rather than one per ad.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onAdLoadedFail(AdError adError) {
                    Log.e("listenerdetail", "load feed ad error : " + adError.code + ", " + adError.message);


                    // Logs the SDK's load info list to help diagnose the failure.
                    if (nativeAd != null) {
                        Log.d("listenerdetail"
                                , "feed adLoadInfos: "
                                        + nativeAd.getAdLoadInfoList().toString());
                    }
                }
            });
        }
    }

    /**
     * Reads the cached record off the main thread; onPostExecute then runs on the main thread,
     * which showListenerDetail needs since it touches views.
     */
    private class LoadCacheTask extends AsyncTask<String, Void, ListenerDetailWarp> {

        String cacheKey;

        public LoadCacheTask(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        protected ListenerDetailWarp doInBackground(String... params) {
            return (ListenerDetailWarp) CacheStore.readObject(cacheKey);
        }

        @Override
        protected void onPostExecute(ListenerDetailWarp result) {
            showResult(result);
        }

        protected void showResult(ListenerDetailWarp result) {
            super.onPostExecute(result);
            showListenerDetail(result);
        }

    }

    /**
     * Writes the record on a background thread and shows nothing, since the network callback
     * displays the record itself.
     */
    private class SaveCacheTask extends AsyncTask<String, Void, ListenerDetailWarp> {

        String cacheKey;
        ListenerDetailWarp warp;

        public SaveCacheTask(String cacheKey, ListenerDetailWarp warp) {
            this.cacheKey = cacheKey;
            this.warp = warp;
        }

        @Override
        protected ListenerDetailWarp doInBackground(String... params) {
            CacheStore.saveObject(cacheKey, warp);
            return warp;
        }

        @Override
        protected void onPostExecute(ListenerDetailWarp result) {
            showResult(result);
        }

        protected void showResult(ListenerDetailWarp result) {
            super.onPostExecute(result);
        }

    }
}
