/*
 * Robolectric tests of the reward, red-packet sharing and listening-detail screens, run against
 * the inherited test server and its log. Each test opens an activity, waits on background work
 * through waitFor, then checks toasts, started intents, cached data or adapter contents. Several
 * steps change shared state: stopServer cuts the server off, the cet6.server property points back
 * at it, and GMMediationAdSdk's static configLoaded flag is reset by reflection. The order of
 * steps inside each test therefore matters.
 */
package com.selrevan.cet6word;

import static com.selrevan.cet6word.WordsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.selrevan.cet6word.model.ListenerDetailWarp;
import com.selrevan.cet6word.model.ShareInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.CacheStore;
import unnamed.SdkInitializer;
import unnamed.SpUtil;

public class SharingTest extends AppTestBase {

    static void submit(Activity activity, String money) {
        ((TextView) activity.findViewById(R.id.reward_money)).setText(money);
        activity.findViewById(R.id.submit).performClick();
    }

    @Test
    public void rewardShowsQrImagesAndSubmitsAnAmount() throws Exception {
        Activity activity = open(RewardActivity.class, new Intent());
        waitFor(() -> ((ImageView) activity.findViewById(R.id.ivImageWeixin)).getDrawable() != null
                && ((ImageView) activity.findViewById(R.id.ivImageAlipay)).getDrawable() != null);
        // An empty amount must be ignored with no toast, while a non-numeric amount must show the
        // amount error.
        submit(activity, "");
        assertNull(ShadowToast.getTextOfLatestToast());
        submit(activity, "abc");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // Fixing ANDROID_ID makes the deviceid sent with the reward predictable for the log check
        // below.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        submit(activity, "6.5");
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
        // The server log must record the amount, package, channel and device id in exactly this
        // form.
        assertTrue(serverLog().contains("reward {money=6.5, appid=com.selrevan.cet6word, channel=official, deviceid=a1b2c3}"));
        // Once the server is stopped, the next submit must end in the failure toast.
        stopServer();
        submit(activity, "3");
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("提交失败"));
    }

    /**
     * Clicks a share button and pops the intent it started. Each call consumes one intent, so
     * every later call sees only its own.
     */
    static Intent shareFrom(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void redPacketImageIsCachedAndSharedToEachApp() throws Exception {
        Activity activity = open(HongBaoActivity.class, new Intent());
        String url = server + "api/resourse/alipay_hongbao.png";
        // Sharing needs the image file, so the condition requires the red-packet picture to be in
        // the image loader's disk cache before any button is pressed.
        waitFor(() -> DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null);
        activity.findViewById(R.id.hongbao_open).performClick();

        Intent wechat = shareFrom(activity, R.id.sharewx);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wechat.getComponent().getClassName());
        // The WeChat text joins the search code and the image url with a space, and the image
        // itself is sent as a content uri.
        assertEquals("打开支付宝首页搜索\"4217987\"立即领红包 " + url, wechat.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content", ((Uri) wechat.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", shareFrom(activity, R.id.sharewx_friend).getComponent().getClassName());
        assertEquals("com.tencent.mobileqq", shareFrom(activity, R.id.qq_friend).getPackage());
        assertEquals("com.qzone", shareFrom(activity, R.id.qq_zone).getPackage());

        Intent weibo = shareFrom(activity, R.id.sharewb);
        // Weibo goes through WeiboShareActivity with a ShareInfo that has no share url. That
        // activity must then start a Weibo intent whose text ends with the app's package name.
        assertNull(((ShareInfo) weibo.getSerializableExtra("shareinfo")).getShareUrl());
        Activity share = open(WeiboShareActivity.class, weibo);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.selrevan.cet6word"));

        // Turning on activity checks makes an intent with no matching activity fail to start,
        // which must produce the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shareFrom(activity, R.id.qq_friend);
        assertEquals("没有安装该应用", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Passes the id as the listener_id extra; id "1" pairs with the cache key listenerdetail1 used
     * below.
     */
    static RecyclerView listener(String id) {
        return open(ListenerDetailActivity.class, new Intent().putExtra("listener_id", id)).findViewById(R.id.recycler_view);
    }

    /**
     * Matching an exact count lets a test tell the cached list from the server's list when the
     * adapter is replaced.
     */
    static void waitForItems(RecyclerView list, int count) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    @Test
    public void listenerDetailShowsTheCacheThenTheServersCopy() throws Exception {
        // Seeds the cache with two items and stops the server, so the first screen can only show
        // the cached copy.
        CacheStore.saveObject("listenerdetail1", new Gson().fromJson(
                "{listener_title:'cached',listener_detail:[{title:'a'},{title:'b'}]}", ListenerDetailWarp.class));
        stopServer();
        waitForItems(listener("1"), 2);
        // Pointing cet6.server back at the test server lets the next screen get ten items. Those
        // ten must also overwrite the cached copy.
        System.setProperty("cet6.server", server);
        waitForItems(listener("1"), 10);
        waitFor(() -> ((ListenerDetailWarp) CacheStore.readObject("listenerdetail1")).getListener_detail().size() == 10);
        // For an unknown id the adapter must stay unset. The sleep and the main-looper idle give a
        // late response time to arrive before the check.
        RecyclerView unknown = listener("404");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(unknown.getAdapter());
    }

    @Test
    public void nativeAdsGoInAt2And8AfterTheSdkConfigLoads() throws Exception {
        // Clears the SDK's static configLoaded flag so the list loads before the ad config.
        // Initialising the SDK afterwards must insert native ads at positions 2 and 8, turning 10
        // items into 12.
        java.lang.reflect.Field loaded = GMMediationAdSdk.class.getDeclaredField("configLoaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        SpUtil.putString("enable_ad", "1");
        RecyclerView list = listener("1");
        waitForItems(list, 10);
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        assertEquals(12, list.getAdapter().getItemCount());
        // The adapter's items field is read by reflection, so this name must match the field in
        // the adapter class.
        List<Object> items = (List<Object>) getField(list.getAdapter(), "items");
        assertTrue(items.get(2) instanceof GMNativeAd && items.get(8) instanceof GMNativeAd);
    }

    /**
     * getDeclaredField looks only in the object's own class, not in superclasses, and throws
     * NoSuchFieldException if there is no such field.
     */
    static Object getField(Object target, String name) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
