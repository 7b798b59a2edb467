/*
 * Robolectric tests of the launch path through SplanActivity and of the main screen: consent, the
 * storage-then-phone permission requests, denials, copying the database, today's sentence, ad
 * flags from server or cached app info, the splash ad and the main screen's entries. Tests drive
 * the splash with launch or relaunch and feed permission results through answer. They check
 * results with assertMainOpenedOnce, broadcast or the stored settings, against the stub server
 * that AppTestBase starts.
 */
package com.selrevan.cet6word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.google.gson.Gson;
import com.selrevan.cet6word.model.AppInfo;
import com.selrevan.cet6word.model.DsWarp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.AppUtil;
import unnamed.CacheStore;
import unnamed.DataManager;
import unnamed.SpUtil;

public class LaunchTest extends AppTestBase {
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    /**
     * Its shadow records broadcasts and granted permissions for the whole test.
     */
    Application app = RuntimeEnvironment.getApplication();

    SplanActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs the create, start and resume steps, so the consent dialog or first permission
        // request is already out when this returns.
        return Robolectric.buildActivity(SplanActivity.class, intent).setup().get();
    }

    /** A later launch: consent stored and both permissions granted. */
    SplanActivity relaunch() {
        SpUtil.putString("user_privacy", "1");
        shadowOf(app).grantPermissions(STORAGE, PHONE);
        return launch();
    }

    static void answer(SplanActivity activity, int code, String permission, int[] result) {
        // Checks that the activity last asked for this very permission before feeding the result,
        // so a wrong request order fails here.
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(code, new String[]{permission}, result);
    }

    static void assertMainOpenedOnce(SplanActivity activity) {
        // Five seconds of main-looper time lets delayed hand-offs run; counting MainTabActivity
        // intents catches both a missing start and a doubled one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        int opened = 0;
        for (Intent intent : started(activity)) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MainTabActivity.class.getName())) {
                opened++;
            }
        }
        assertEquals(1, opened);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentAndPermissionsLeadToTheMainScreen() {
        SplanActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("服务协议和隐私政策", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        // Agreeing stores the consent flag as 1 before any permission is asked.
        assertEquals("1", SpUtil.getString("user_privacy"));
        answer(activity, 1, STORAGE, GRANTED);
        answer(activity, 2, PHONE, GRANTED);
        assertMainOpenedOnce(activity);
    }

    @Test
    public void disagreeClosesAndConsentIsAskedOnlyOnce() {
        SplanActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        assertTrue(activity.isFinishing());
        assertNull(SpUtil.getString("user_privacy"));

        // Clearing the recorded dialogs makes the null check below mean that the relaunch showed
        // none.
        ShadowDialog.reset();
        assertMainOpenedOnce(relaunch());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedPermissionExplainsThenGoesOnOrOpensSettings() {
        SpUtil.putString("user_privacy", "1");
        SplanActivity activity = launch();
        answer(activity, 1, STORAGE, DENIED);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A denied storage request brings an explanation dialog naming that permission; its
        // negative button still goes on to the main screen.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("存储空间权限"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertMainOpenedOnce(activity);

        // A fresh launch asks for storage again; this time phone is denied and the dialog's
        // positive button is pressed.
        activity = launch();
        answer(activity, 1, STORAGE, GRANTED);
        answer(activity, 2, PHONE, DENIED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = started(activity).get(0);
        // The positive button opens this app's details page in the system settings and finishes
        // the splash.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.selrevan.cet6word", settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    boolean broadcast(String action) {
        // Every broadcast since the last clear counts, so tests that launch more than once clear
        // them first to avoid matching an earlier launch.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wordDatabaseIsCopiedAndTodaysSentenceFetched() throws Exception {
        relaunch();
        // The sentence-finished broadcast marks the launch's background fetch as done.
        waitFor(() -> broadcast("get_dalilysentence_finish"));
        assertTrue(app.getDatabasePath("cet6.db").exists());
        assertEquals(20, DataManager.getInstance().getAllWords().size());
        assertNotNull(DataManager.getInstance().getDs(AppUtil.getToday()).getContent());
    }

    String sentenceAfterLaunch(String update) throws Exception {
        // Gson reads this lenient JSON, single quotes and bare names included; update is the flag
        // under test, and content "stored" marks the stored sentence.
        DataManager.getInstance().saveDsWarp(new Gson().fromJson("{update:'" + update + "',ds:[{date:'"
                + AppUtil.getToday() + "',content:'stored'}]}", DsWarp.class));
        relaunch();
        waitFor(() -> broadcast("get_dalilysentence_finish"));
        return DataManager.getInstance().getDs(AppUtil.getToday()).getContent();
    }

    @Test
    public void todaysStoredSentenceIsFetchedAgainOnlyWhenFlagged() throws Exception {
        // With update 0, today's stored sentence is kept; with 1, the launch fetches it again and
        // replaces it.
        assertEquals("stored", sentenceAfterLaunch("0"));
        // Cleared so the second wait can't match the first launch's broadcast.
        shadowOf(app).clearBroadcastIntents();
        assertTrue(!"stored".equals(sentenceAfterLaunch("1")));
    }

    @Test
    public void serversAppInfoIsAppliedAndCached() throws Exception {
        // Stored as 1 first, so the wait below passes only once the server's app info has turned
        // it to 0.
        SpUtil.putString("enable_ad", "1");
        relaunch();
        waitFor(() -> CacheStore.readObject("appinfo") != null && "0".equals(SpUtil.getString("enable_ad")));
        // The server's version 1.1 is both applied to the app-wide appInfo and cached.
        assertEquals("1.1", WordApplication.appInfo.getVersioninfo().getVersion());
        assertEquals("1.1", ((AppInfo) CacheStore.readObject("appinfo")).getVersioninfo().getVersion());
    }

    /** The ad flag stored when only the cached app info is there (server down). */
    String enableAdFromCache(String channel, String appInfo) throws Exception {
        // Sets the channel name in this app's package meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
        CacheStore.saveObject("appinfo", new Gson().fromJson(appInfo, AppInfo.class));
        // With the server unreachable, only the cached app info can decide the flags.
        stopServer();
        // Cleared so the wait matches this launch's broadcast, not an earlier one.
        shadowOf(app).clearBroadcastIntents();
        relaunch();
        waitFor(() -> broadcast("get_appinfo_finish"));
        return SpUtil.getString("enable_ad");
    }

    @Test
    public void channelRules() throws Exception {
        // The first two cases show that a channel's own flag decides when the general flag is 1.
        assertEquals("0", enableAdFromCache("huawei", "{enable_ad:'1',huawei_enable_ad:'0'}"));
        assertEquals("1", enableAdFromCache("huawei", "{enable_ad:'1',huawei_enable_ad:'1'}"));
        // A general 0 wins over a channel's 1.
        assertEquals("0", enableAdFromCache("vivo", "{enable_ad:'0',vivo_enable_ad:'1'}"));
        // A flag for another channel is ignored.
        assertEquals("1", enableAdFromCache("official", "{enable_ad:'1',oppo_enable_ad:'0'}"));
    }

    @Test
    public void versionRules() throws Exception {
        // With the general flag 0 but enable_ad_with_version 1, version 2.0 turns ads and the
        // banner flag on, while 1.0 leaves ads off and the banner flag at the given 0.
        assertEquals("1", enableAdFromCache("official",
                "{enable_ad:'0',enable_ad_with_version:'1',versioninfo:{version:'2.0'}}"));
        assertEquals("1", SpUtil.getString("enable_banner_ad"));
        assertEquals("0", enableAdFromCache("official",
                "{enable_ad:'0',enable_banner_ad:'0',enable_ad_with_version:'1',versioninfo:{version:'1.0'}}"));
        assertEquals("0", SpUtil.getString("enable_banner_ad"));
    }

    @Test
    public void splashAdShowsAPlaceholderThenTheMainScreenAlsoWhenItCantBeShown() {
        SpUtil.putString("enable_ad", "1");
        SplanActivity activity = relaunch();
        ViewGroup container = activity.findViewById(R.id.splash_container);
        // The last child of the splash container is the placeholder labelled as an ad.
        assertEquals("广告", ((TextView) container.getChildAt(container.getChildCount() - 1)).getText().toString());
        assertMainOpenedOnce(activity);

        // Set again because a launch's app info can overwrite it, as
        // serversAppInfoIsAppliedAndCached shows.
        SpUtil.putString("enable_ad", "1");
        // Makes the splash ad fail to show with this error; the main screen must still open
        // exactly once.
        GMSplashAd.showError = new AdError(-2, "ad can't be shown");
        try {
            assertMainOpenedOnce(relaunch());
        } finally {
            // Cleared in finally so the static error can't leak into other tests.
            GMSplashAd.showError = null;
        }
    }

    @Test
    public void mainScreenShowsTodaysSentenceAndOpensEachScreen() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The main screen is built before the sentence is saved; the broadcast then makes it show
        // the new sentence.
        DataManager.getInstance().saveDsWarp(new Gson().fromJson("{ds:[{date:'" + AppUtil.getToday()
                + "',content:'Knowledge is power.',note:'知识就是力量。'}]}", DsWarp.class));
        app.sendBroadcast(new Intent("get_dalilysentence_finish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Knowledge is power.", WordsTest.text(main, R.id.ds_content));
        int[] entries = {R.id.entry_index, R.id.entry_spelltest, R.id.entry_search, R.id.entry_setting,
                R.id.entry_reward, R.id.entry_hongbao, R.id.entry_listener};
        Class<?>[] screens = {IndexActivity.class, IndexActivity.class, SearchActivity.class, SettingActivity.class,
                RewardActivity.class, HongBaoActivity.class, ListenerDetailActivity.class};
        // The entry and screen arrays are parallel: entry 1 opens the same screen as entry 0 but
        // with from=spelltest in its data, and entry 6 passes listener_id 1.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(i == 1 ? "spelltest" : null, intent.getData() == null ? null : intent.getData().getQueryParameter("from"));
            assertEquals(i == 6 ? "1" : null, intent.getStringExtra("listener_id"));
        }
        // A newly built main screen shows the saved sentence without any broadcast.
        assertEquals("Knowledge is power.", WordsTest.text(Robolectric.buildActivity(MainTabActivity.class).setup().get(), R.id.ds_content));
    }
}
