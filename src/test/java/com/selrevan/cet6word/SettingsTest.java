/*
 * Robolectric tests of the settings screen. Each test opens SettingActivity through
 * WordsTest.open, clicks its views, and checks stored preferences, background colours, toasts,
 * dialogs or started intents. SWITCHES and KEYS are parallel arrays that pair each switch view
 * with the SpUtil key it writes. The update test swaps WordApplication.appInfo between clicks to
 * reach the three outcomes of the check-update button, and it uses the inherited server url for
 * the download.
 */
package com.selrevan.cet6word;

import static com.selrevan.cet6word.WordsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrevan.cet6word.model.AppInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.ChannelUtil;
import unnamed.SpUtil;

public class SettingsTest extends AppTestBase {
    /**
     * Index i of SWITCHES must line up with index i of KEYS, because switchesAreStoredAndRestored
     * clicks SWITCHES[i] and then reads KEYS[i]. A new switch needs its key added at the same
     * position.
     */
    static final int[] SWITCHES = {R.id.nightmode, R.id.simple_wordlistmode, R.id.word_auto_speed, R.id.word_test_auto,
            R.id.word_detail_show_chinese, R.id.show_notification_switch, R.id.test_click_audio_switch};
    static final String[] KEYS = {"theme_mode", "word_list_simple", "word_auto_speed", "word_test_auto",
            "word_detail_show_chinese", "show_notification", "test_click_audio"};

    /**
     * Each call builds a fresh SettingActivity through the whole lifecycle, so a second call
     * inside a test shows what was restored from preferences.
     */
    static Activity settings() {
        return open(SettingActivity.class, new Intent());
    }

    /**
     * Casts the view's background to ColorDrawable, so it throws ClassCastException if the layout
     * gives that view any other kind of background.
     */
    static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void switchesAreStoredAndRestored() {
        Activity activity = settings();
        // Every switch is expected to start off: one click must store "1" under its key.
        for (int i = 0; i < SWITCHES.length; i++) {
            activity.findViewById(SWITCHES[i]).performClick();
            assertEquals(KEYS[i], "1", SpUtil.getString(KEYS[i]));
        }
        // A new activity must read the stored values back and show every switch checked.
        activity = settings();
        for (int id : SWITCHES) {
            assertTrue(((CompoundButton) activity.findViewById(id)).isChecked());
        }
        // A second click turns the switch off, and the key must then hold "0" rather than being
        // removed.
        activity.findViewById(R.id.word_auto_speed).performClick();
        assertEquals("0", SpUtil.getString("word_auto_speed"));
    }

    @Test
    public void nightModeRecoloursThisAndLaterScreens() {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = settings();
        // With night mode on, both this screen and an IndexActivity opened afterwards must use
        // item_color_night. Turning it off must restore item_color on the screen that is still
        // open.
        activity.findViewById(R.id.nightmode).performClick();
        int night = ContextCompat.getColor(app, R.color.item_color_night);
        assertEquals(night, background(activity, R.id.setting_bg));
        assertEquals(night, background(open(IndexActivity.class, new Intent()), R.id.index_bg));
        activity.findViewById(R.id.nightmode).performClick();
        assertEquals(ContextCompat.getColor(app, R.color.item_color), background(activity, R.id.setting_bg));
    }

    /**
     * Gson accepts this lenient JSON with unquoted names and single quotes. The download url is
     * the same one the test later passes to getApkPath to find the file.
     */
    static AppInfo appInfo(String version) {
        return new Gson().fromJson("{versioninfo:{version:'" + version + "',versiondesc:'新版本',versionurl:'"
                + server + "api/resourse/cet6word.apk'}}", AppInfo.class);
    }

    @Test
    public void checkForUpdateToastsOrDownloadsThenInstalls() throws Exception {
        Activity activity = settings();
        // With no app info, the click is only required not to throw; nothing is asserted for it.
        WordApplication.appInfo = null;
        activity.findViewById(R.id.checkupdate).performClick();
        // Version "1.0" must count as current: a toast appears and no dialog.
        WordApplication.appInfo = appInfo("1.0");
        activity.findViewById(R.id.checkupdate).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Version "1.1" counts as newer, so a dialog must show versiondesc as its message;
        // confirming it starts the download.
        WordApplication.appInfo = appInfo("1.1");
        activity.findViewById(R.id.checkupdate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新版本", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        File apk = new File(ChannelUtil.getApkPath(server + "api/resourse/cet6word.apk"));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download counts as finished only when the file exists and the first notification
        // reports progress 100. The 65678-byte length then confirms that the whole file arrived.
        waitFor(() -> apk.exists() && !shadowOf(notifications).getAllNotifications().isEmpty()
                && shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getProgress() == 100);
        assertEquals(65678, apk.length());

        // With the apk already on disk, confirming again must start an installer intent with the
        // package-archive type and a content uri.
        activity.findViewById(R.id.checkupdate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void agreementLinksOpenInTheWebView() {
        Activity activity = settings();
        // Only characters 0 to 100 are searched for links. The agreement text must hold exactly
        // two links, and the second one is clicked.
        URLSpan[] links = ((Spanned) ((TextView) activity.findViewById(R.id.xieyi)).getText()).getSpans(0, 100, URLSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(activity.findViewById(R.id.xieyi));
        Intent link = shadowOf(activity).getNextStartedActivity();
        // The link intent must resolve to WebActivity, whose first content child is a WebView that
        // must have loaded the privacy page.
        assertEquals(WebActivity.class.getName(),
                activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ViewGroup content = open(WebActivity.class, link).findViewById(android.R.id.content);
        assertEquals("https://www.wordapp.example/cet6-privacy-android.html",
                shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
