/*
 * Runs the launch screen. On first start it asks for consent to the user agreement and privacy
 * policy. Once consent is stored it starts three independent tracks. A background thread copies
 * the word database and refreshes the daily sentence. fetchAppInfo applies server settings from
 * both the cache and the network to decide which ad flags go into SpUtil. A permission chain asks
 * for storage, then phone state, then starts the splash step, which either loads a timed splash ad
 * into splashContainer or waits 1500 ms; the ad callbacks and the timer all end in gotoMain.
 */
package com.selrevan.cet6word;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.selrevan.cet6word.model.AppInfo;
import com.selrevan.cet6word.model.Ds;
import com.selrevan.cet6word.model.DsWarp;
import com.selrevan.cet6word.model.VersionInfo;
import com.selrevan.cet6word.view.ConfirmDialog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.ApiService;
import unnamed.AdHelper;
import unnamed.DatabaseCopier;
import unnamed.SpUtil;
import unnamed.AppUtil;
import unnamed.AnalyticsTracker;
import unnamed.ChannelUtil;
import unnamed.DataManager;
import unnamed.CacheStore;
import unnamed.SdkInitializer;

/**
 * Splash-ad state lives in fields shared between the ad load callbacks, the ad listener and
 * onResume.
 */
public class SplanActivity extends Activity {

    /**
     * Log tag used by the log calls here.
     */
    private String TAG = "SplashActivity";
    /**
     * Set after a successful load from the platform id of the ad shown; it is one of the three
     * flags tested in onResume and onAdDismiss.
     */
    private boolean isPangleAd = false;
    /**
     * Set by the ad listener when the splash ad is tapped.
     */
    private boolean adClicked = false;
    /**
     * Third flag of the onResume check; all three must be true there for onResume to leave the
     * splash screen.
     */
    private boolean isReady = false;
    /**
     * Created per load in loadSplashAd; the load callbacks test it for null before reading its
     * load info.
     */
    private GMSplashAd splashAd;
    /**
     * Container the loaded splash ad is drawn into; it is bound in onCreate before any ad can
     * load.
     */
    private ViewGroup splashContainer;
    /**
     * Set to true by both the load-failure and the timeout callbacks.
     */
    private boolean loadFailed;

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult and
     * showPermissionDeniedDialog use them to tell the storage request (1) from the phone-state
     * request (2).
     */
    private int storagePermissionCode = 1;
    private int phonePermissionCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splansh);
        bindViews();
        // The privacy dialog stores consent as the string "1". Until consent is stored only the
        // dialog runs, so no data, network or permission work starts first.
        boolean privacyAccepted = SpUtil.isEnabled(SpUtil.getString("user_privacy"));
        if (privacyAccepted) {
            // The three calls run independently: prepareData and fetchAppInfo leave the main
            // thread, while the permission chain leads to the splash step.
            prepareData();
            fetchAppInfo();
            requestStoragePermission();
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        // The listener gets two flags. Cancel closes the app; confirm stores consent and starts
        // the same three steps as onCreate. If neither flag is set the result is ignored.
        ConfirmDialog.ConfirmDialogBuilder builder = ConfirmDialog.ConfirmDialogBuilder.create(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean cancel, boolean confirm, String msg) {
                if (cancel) {
                    finish();
                } else {
                    if (confirm) {
                        SpUtil.putString("user_privacy", "1");
                        prepareData();
                        fetchAppInfo();
                        requestStoragePermission();
                    }
                }
            }
        });
        builder.setTitle("服务协议和隐私政策");
        builder.setNegativeButton("不同意");
        builder.setPositiveButton("同意并继续");
        builder.setMessage("欢迎使用英语六级单词APP,请充分阅读并理解" +
                "<a href=\"cet6-intranet://browser?url=https://www.wordapp.example/cet6-user-android.html\">《用户协议》</a>" +
                "和" +
                "<a href=\"cet6-intranet://browser?url=https://www.wordapp.example/cet6-privacy-android.html\n" +
                "\">《隐私政策》</a>：" +
                "<br>" +
                "1.为浏览单词列表和英文阅读及缓存相关文件，我们会申请存储权限。" +
                "<br>" +
                "2.为了信息推送和安全风控所需，我们会申请系统权限收集设备信息。" +
                "<br>" +
                "3.我们非常重视您的隐私保护和个人信息保护。" +
                "<br>" +
                "4.我们会采用业界领先的安全措施保护您的个人信息安全。");
        ConfirmDialog.PrivacyDialogBox dialog = builder.build();
        // Not cancelable, so the back key or an outside tap cannot close the dialog without a
        // choice.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void bindViews() {
        splashContainer = findViewById(R.id.splash_container);
    }

    /**
     * Several callbacks can reach this: load fail, timeout, show fail, skip, dismiss, onResume and
     * the delayed runnable. The first call starts the main screen and finishes. Later calls see
     * isFinishing() and do nothing, so the main screen opens once.
     */
    private void gotoMain() {
        if (!isFinishing()) {
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * First link of the permission chain: storage, then phone state, then startSplash. A
     * permission already granted skips straight to the next link; otherwise the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        int permission_storage = ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission_storage != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    this.storagePermissionCode);
        } else {
            requestPhonePermission();
        }
    }

    /**
     * Second link; once phone state is granted, the splash step starts.
     */
    private void requestPhonePermission() {
        int permission_phone_state = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_PHONE_STATE);
        if (permission_phone_state != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_PHONE_STATE},
                    this.phonePermissionCode);
        } else {
            startSplash();
        }
    }

    /**
     * Called from startSplash, so SdkInitializer runs only after the permission chain has been
     * answered.
     */
    private void initSdks() {
        SdkInitializer.init(this);
    }

    /**
     * Reached from the phone-state grant, an already granted check, or the denial dialog's cancel
     * button.
     */
    private void startSplash() {
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.baidu.com",
                "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                        "follow_app_official_microblog,invitation_write");
        WbSdk.install(this, authInfo);

        initSdks();

        Log.i(TAG, "next");
        // With ads enabled the ad callbacks decide when to leave. Without them, a fixed 1500 ms
        // pause on a main-thread Handler keeps the splash up before gotoMain.
        if (AdHelper.isAdEnabled()) {
            loadSplashAd();
        } else {
            //none ad mode
            Log.i(TAG, "postDelayed 1500");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoMain();
                }
            }, 1500);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array ends handling here without moving the chain on.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // Example: a storage grant (code 1, granted) moves on to the phone-state request, while a
        // phone-state denial (code 2) opens the dialog with the phone message.
        if (requestCode == this.storagePermissionCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestPhonePermission();
            } else {
                showPermissionDeniedDialog(this.storagePermissionCode);
            }
        } else if (requestCode == this.phonePermissionCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startSplash();
            } else {
                showPermissionDeniedDialog(this.phonePermissionCode);
            }
        }
    }

    /**
     * Cancel continues to the splash step without the permission. OK opens this app's system
     * settings page and closes the splash screen.
     */
    private void showPermissionDeniedDialog(int permissionCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Stays null for any code other than the two request codes.
        String msg = null;
        if (permissionCode == this.phonePermissionCode) {
            msg = "英语四级单词使用系统权限确定本机设备ID，以保证软件的安全性。不会拨打其他号码。" + "\n"
                    + "请在设置-应用-英语四级单词-权限中开启电话权限。";
        } else if (permissionCode == this.storagePermissionCode) {
            msg = "为了更好的体验app的完整功能,将单词数据进行本地存储，需要您开启存储空间权限。" + "\n"
                    + "请在设置-应用-英语四级单词-权限中开启存储空间权限。";
        }
        builder.setTitle("权限申请")
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSplash();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package:<name> URI selects this app's details page in system
                        // settings.
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        finish();
                    }
                });
        builder.show();
    }

    /**
     * Runs on a plain background thread. The database copy comes first, then the daily-sentence
     * refresh, and each is timed in milliseconds and reported to AnalyticsTracker.
     */
    private void prepareData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                DatabaseCopier.copyDatabase(SplanActivity.this);
                long end = System.currentTimeMillis();
                // The millisecond difference fits an int for any run shorter than about 24 days.
                int duration = (int) (end - start);
                AnalyticsTracker.trackTime(getApplicationContext(), "copy_database", duration);
                try {
                    long fetchStart = System.currentTimeMillis();
                    DsWarp dsWrap = fetchDsWarp();
                    // Null means today's cached sentence was still current or the request failed;
                    // the broadcast below is sent in both cases.
                    if (dsWrap != null) {
                        DataManager.getInstance().saveDsWarp(dsWrap);
                        DataManager.getInstance().saveArticles(dsWrap.getArticles());
                    }
                    long fetchEnd = System.currentTimeMillis();
                    int fetchDuration = (int) (fetchEnd - fetchStart);
                    AnalyticsTracker.trackTime(getApplicationContext(), "get_daliysentence_fromnet", fetchDuration);

                    // Tells listeners the daily-sentence step is over; it is skipped only when an
                    // exception reaches the catch below.
                    sendBroadcast(new Intent("get_dalilysentence_finish"));
                } catch (Throwable e) {
                    e.printStackTrace();
                    AnalyticsTracker.reportError(getApplicationContext(), e);
                }
            }
        }).start();
    }

    /**
     * Runs on the prepareData thread because call.execute blocks. A request is made only when no
     * sentence is stored for today's date or DataManager reports an update is due; otherwise it
     * returns null without using the network.
     */
    private DsWarp fetchDsWarp() {
        String date = AppUtil.getToday();
        Ds dailySentence = DataManager.getInstance().getDs(date);
        boolean needUpdate = DataManager.getInstance().needsDsUpdate();
        if (dailySentence == null || needUpdate) {
            String url = AppUtil.serverUrl("https://app.wordapp.example/");
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            ApiService service = retrofit.create(ApiService.class);
            String actionUrl = url + "api/v2/getds.php";
            Call<DsWarp> call = service.getDs(actionUrl);
            try {
                // A response without a successful status has a null body, so null comes back then
                // as well as after an IOException.
                Response<DsWarp> response = call.execute();
                return response.body();
            } catch (IOException e) {
                e.printStackTrace();
                AnalyticsTracker.reportError(getApplicationContext(), e);
            }
        }
        return null;
    }

    /**
     * Creates and loads the splash ad. The load callbacks either show it or fall back to gotoMain,
     * and splashListener handles the events after showing.
     */
    private void loadSplashAd() {
        System.out.println("cet4 SplanActivity loadSplashAd");
        splashAd = new GMSplashAd(this, "YOUR_SPLASH_AD_UNIT_ID");
        splashAd.setAdSplashListener(splashListener);
        // Requests a 1080x1920 image with a 3500 ms load timeout, after which onAdLoadTimeout is
        // the expected path.
        GMAdSlotSplash splashAdSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(1080, 1920)
                .setTimeOut(3500)
                .setSplashPreLoad(true)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();
        //创建 穿山甲平台的广告请求参数
        PangleNetworkRequestInfo pangleSplashRequestInfo = new PangleNetworkRequestInfo("YOUR_PANGLE_APP_ID","YOUR_SPLASH_AD_UNIT_ID");
        splashAd.loadAd(splashAdSlot, pangleSplashRequestInfo, new GMSplashAdLoadCallback() {

            @Override
            public void onSplashAdLoadSuccess() {
                // 开屏广告加载成功回调
                if (splashAd != null) {
                    // The multi-bidding eCPM entries are only logged; they do not change which ad
                    // is shown.
                    List<GMAdEcpmInfo> reqBiddingList = splashAd.getMultiBiddingEcpm();
                    if (reqBiddingList != null) {
                        for (GMAdEcpmInfo ecpm : reqBiddingList) {
                            Log.e(TAG, "多阶+client相关信息 " +
                                    "AdNetworkPlatformId" + ecpm.getAdNetworkPlatformId() +
                                    "  AdNetworkRitId:" + ecpm.getAdNetworkRitId() +
                                    "  ReqBiddingType:" + ecpm.getReqBiddingType() +
                                    "  PreEcpm:" + ecpm.getPreEcpm() +
                                    "  LevelTag:" + ecpm.getLevelTag() +
                                    "  ErrorMsg:" + ecpm.getErrorMsg());
                        }
                    }

                    // From here the listener's skip, dismiss or show-failure callbacks end the
                    // splash.
                    splashAd.showAd(splashContainer);
                    // 6: Pangle network platform id
                    isPangleAd = splashAd.getAdNetworkPlatformId() == 6;
                    if (splashAd != null) {
                        Log.d(TAG, "ad load infos: " + splashAd.getAdLoadInfoList());
                    }
                }
                Log.e(TAG, "load splash ad success ");
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                // 开屏广告加载失败回调
                Log.d(TAG, adError.message);
                // Load failure and timeout both mark loadFailed and go straight to the main
                // screen.
                loadFailed = true;
                String tip = "load splash ad error : "+adError.code + ", "+adError.message;
                Log.e(TAG, tip);
                if (splashAd != null) {
                    Log.d(TAG, "ad load infos: " + splashAd.getAdLoadInfoList());
                }
                gotoMain();
            }

            @Override
            public void onAdLoadTimeout() {
                // 开屏广告加载超时回调
                loadFailed = true;
                Log.i(TAG, "开屏广告加载超时.......");
                if (splashAd != null) {
                    Log.d(TAG, "ad load infos: " + splashAd.getAdLoadInfoList());
                }
                gotoMain();
            }
        });
    }

    /**
     * Set on the ad before loading. Each end event (show failure, skip, dismiss) leads to
     * gotoMain, while click and show only record or log.
     */
    private GMSplashAdListener splashListener = new GMSplashAdListener() {
        @Override
        public void onAdClicked() {
            adClicked = true;
            Log.d(TAG,"onAdClicked");
        }
        @Override
        public void onAdShow() {
            Log.d(TAG,"onAdShow");
        }
        @Override
        public void onAdShowFail(AdError adError) {
            Log.d(TAG,"onAdShowFail");
            System.out.println("cet4 SplanActivity onAdShowFail");
            // Like a load failure, a show failure goes to the main screen.
            gotoMain();
        }
        @Override
        public void onAdSkip() {
            Log.d(TAG,"onAdSkip");
            gotoMain();
        }

        @Override
        public void onAdDismiss() {
            Log.d(TAG,"onAdDismiss");
            // Both branches open the main screen, so a dismissal always ends the splash.
            if (isPangleAd && isReady && adClicked) {
                gotoMain();
            } else {
                gotoMain();
            }
        }
    };

    @Override
    protected void onResume() {
        // Checked before super.onResume: when all three flags are true on returning to this
        // screen, it closes to the main screen.
        if (isPangleAd && isReady && adClicked) {
            gotoMain();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed so the key cannot close the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            //不执行父类点击事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies settings two ways at once. AppInfoLoadTask reads the cached copy off the main
     * thread, and an asynchronous request fetches a fresh copy that is cached and applied on
     * response. Both paths call applyAppInfo, so it can run twice in either order, and the later
     * call's values are the ones left in SpUtil.
     */
    private void fetchAppInfo() {
        // new String[0] becomes the params array itself, so its runtime type is String[] and the
        // cast in doInBackground succeeds; the cache key comes from the constructor, not from
        // params.
        new AppInfoLoadTask("appinfo").execute(new String[0]);
        String url = AppUtil.serverUrl("https://app.wordapp.example/");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(url).addConverterFactory(
                GsonConverterFactory.create()).build();
        ApiService service = retrofit.create(ApiService.class);
        String appid = AppUtil.getAppId();
        String channel = ChannelUtil.getChannel(this);
        String version = ChannelUtil.getVersionName(this);
        // The request carries the version name, app id and channel.
        Call<AppInfo> call = service.getAppInfo(version, appid, channel);
        call.enqueue(new Callback<AppInfo>() {
            @Override
            public void onResponse(Call<AppInfo> call, Response<AppInfo> response) {
                // A failed status gives a null body, which still goes to the save task and to
                // applyAppInfo; applyAppInfo then does nothing but send its broadcast.
                AppInfo appInfo = response.body();
                new AppInfoSaveTask("appinfo", appInfo).execute(new String[0]);
                applyAppInfo(appInfo);
            }

            @Override
            public void onFailure(Call<AppInfo> call, Throwable t) {
                // Only the error is reported here; whatever the cache task applied stays in place.
                AnalyticsTracker.reportError(SplanActivity.this, t);
            }
        });
    }

    /**
     * Publishes the settings as WordApplication.appInfo and picks which ad flags to store. When
     * enable_ad_with_version is "1", the per-channel rules apply only if the server's version
     * equals the installed one, and any other version turns every ad flag to "1". Without that
     * flag the per-channel rules apply. Example: flag "1", server "2.0", installed "2.1" leads to
     * applyNewAdConfig.
     */
    private void applyAppInfo(AppInfo appInfo) {
        if (appInfo != null) {
            //设置appInfo为全局变量
            WordApplication.appInfo = appInfo;
            String enableAdWithVersion = appInfo.getEnable_ad_with_version();
            if (enableAdWithVersion != null && enableAdWithVersion.equals("1")) {
                //如果与appversion关联
                //如果版本号一样,则appInfo关联广告位;
                boolean versionIsTheSame = isVersionMatched();
                if (versionIsTheSame) {
                    //原有的APP逻辑
                    applyOldAdConfig();
                } else {
                    applyNewAdConfig();
                }
            } else {
                //原有的APP逻辑
                applyOldAdConfig();
            }
        }
        // Sent even for a null AppInfo, so listeners hear of each attempt, cached or fetched.
        sendBroadcast(new Intent("get_appinfo_finish"));
    }

    /**
     * Switches every ad flag on and copies is_use_new_ad from the server.
     */
    private void applyNewAdConfig() {
        if (WordApplication.appInfo == null) {
            return;
        }
        SpUtil.putString("is_use_new_ad", WordApplication.appInfo.getIs_use_new_ad());
        SpUtil.putString("enable_ad", "1");
        SpUtil.putString("enable_banner_ad", "1");
        SpUtil.putString("enable_specially_appitem", "1");
        SpUtil.putString("enable_specially_banner_ad", "1");
        SpUtil.putString("enable__ad", "1");
    }

    /**
     * Copies the server's ad switches into SpUtil. For the five channels named in the checks,
     * enable_ad gets the default switch only when that channel's own switch is "1"; otherwise it
     * gets the channel switch itself. So enable_ad ends up "1" only when both are "1". Example:
     * channel "0" stores "0", and channel "1" with default "0" also stores "0". Any other channel
     * stores the default directly.
     */
    private void applyOldAdConfig() {
        if (WordApplication.appInfo == null) {
        return;
    }
        AppInfo appInfo = WordApplication.appInfo;
        String huaweiAd = appInfo.getHuawei_enable_ad();
        String vivoAd = appInfo.getVivo_enable_ad();
        String oppoAd = appInfo.getOppo_enable_ad();
        String jinliAd = appInfo.getJinli_enable_ad();
        String samsungAd = appInfo.getSamsung_enable_ad();
        String defaultAd = appInfo.getEnable_ad();
        String cpmNewAd = appInfo.getEnable_specially_appitem();
        String bannerAd = appInfo.getEnable_banner_ad();
        String cpmNewBannerAd = appInfo.getEnable_specially_banner_ad();
        String nativeAd = appInfo.getEnable_native_ad();
        String displayTimeSwitch = appInfo.getSwitch_bacdground_displaytime();
        String isUseNewAd = appInfo.getIs_use_new_ad();

        SpUtil.putString("switch_bacdground_displaytime", displayTimeSwitch);
        // The channel is read from the manifest metadata key passed here.
        String channel = ChannelUtil.getMetaData("UMENG_CHANNEL");
        if ("huawei".equals(channel)) {
            if (!TextUtils.isEmpty(huaweiAd) && huaweiAd.equals("1")) {
                SpUtil.putString("enable_ad", defaultAd);
            } else {
                SpUtil.putString("enable_ad", huaweiAd);
            }
        } else if ("oppo".equals(channel)) {
            if (!TextUtils.isEmpty(oppoAd) && oppoAd.equals("1")) {
                SpUtil.putString("enable_ad", defaultAd);
            } else {
                SpUtil.putString("enable_ad", oppoAd);
            }
        } else if ("vivo".equals(channel)) {
            if (!TextUtils.isEmpty(vivoAd) && vivoAd.equals("1")) {
                SpUtil.putString("enable_ad", defaultAd);
            } else {
                SpUtil.putString("enable_ad", vivoAd);
            }
        } else if ("jinli".equals(channel)) {
            if (!TextUtils.isEmpty(jinliAd) && jinliAd.equals("1")) {
                SpUtil.putString("enable_ad", defaultAd);
            } else {
                SpUtil.putString("enable_ad", jinliAd);
            }
        } else if ("samsung".equals(channel)) {
            if (!TextUtils.isEmpty(samsungAd) && samsungAd.equals("1")) {
                SpUtil.putString("enable_ad", defaultAd);
            } else {
                SpUtil.putString("enable_ad", samsungAd);
            }
        } else {
            SpUtil.putString("enable_ad", defaultAd);
        }
        SpUtil.putString("enable_banner_ad", bannerAd);
        SpUtil.putString("enable_specially_appitem", cpmNewAd);
        SpUtil.putString("enable_specially_banner_ad", cpmNewBannerAd);
        SpUtil.putString("enable__ad", nativeAd);
        SpUtil.putString("is_use_new_ad", isUseNewAd);
    }

    /**
     * True only when the server's versioninfo holds a non-empty version equal to the installed
     * version name. A missing appInfo, missing versioninfo, or an empty string on either side
     * gives false.
     */
    private boolean isVersionMatched() {
        if (WordApplication.appInfo == null) {
            return false;
        }
        VersionInfo localVersionInfo = WordApplication.appInfo.getVersioninfo();
        if (localVersionInfo == null) {
            return false;
        }
        String version = ChannelUtil.getVersionName(WordApplication.context);
        String localVersion = localVersionInfo.getVersion();
        if (!TextUtils.isEmpty(localVersion) && !TextUtils.isEmpty(version)) {
            // Exact string equality, so "2.0" and "2.0.0" do not match.
            if (localVersion.equals(version)) {
                //版本号相同
                return true;
            }
        }
        return false;
    }

    /**
     * Writes an AppInfo to CacheStore under cacheKey off the main thread; the params array is not
     * used for the write.
     */
    private class AppInfoSaveTask extends AsyncTask {

        String cacheKey;
        AppInfo info;


        @Override
        protected Object doInBackground(Object[] params) {
            return this.saveAppInfoCache((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            this.onAppInfoSaved((AppInfo) o);
        }

        public AppInfoSaveTask(String cacheKey, AppInfo info) {
            this.cacheKey = cacheKey;
            this.info = info;
        }

        protected AppInfo saveAppInfoCache(String... args) {
            CacheStore.saveObject(cacheKey, info);
            return info;
        }

        /**
         * Hands the result to AsyncTask's base onPostExecute; nothing else follows the save.
         */
        protected void onAppInfoSaved(AppInfo cache) {
            super.onPostExecute(cache);
        }
    }

    /**
     * Reads the cached AppInfo under cacheKey off the main thread, then applies it on the main
     * thread.
     */
    private class AppInfoLoadTask extends AsyncTask {

        String cacheKey;

        @Override
        protected Object doInBackground(Object[] params) {
            return this.readAppInfoCache((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onAppInfoLoaded((AppInfo) o);
        }

        public AppInfoLoadTask(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        protected AppInfo readAppInfoCache(String... args) {
            // The cast relies on the object under this key being an AppInfo, as AppInfoSaveTask
            // writes it.
            return (AppInfo) CacheStore.readObject(cacheKey);
        }

        protected void onAppInfoLoaded(AppInfo cacheAppInfo) {
            super.onPostExecute(cacheAppInfo);
            // If the read gives null, applyAppInfo skips the settings and only sends its
            // broadcast.
            applyAppInfo(cacheAppInfo);
        }
    }

}
