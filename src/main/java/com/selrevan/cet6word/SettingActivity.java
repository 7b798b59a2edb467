/*
 * Presents on/off switches for app preferences, stores each as "1" or "0" through SpUtil, and
 * offers a manual update check. initViews attaches a SettingSwitchListener to each switch, looks
 * up every label, divider and row, then sets each switch from its stored value. The listener maps
 * a switch id to an analytics event and the matching save method. The night mode switch also
 * changes ThemeColors and repaints through applyTheme, which reads every view field. The update
 * row compares the installed version name with the version info held by WordApplication, then
 * installs a downloaded package, starts a download, or shows an up-to-date toast.
 */
package com.selrevan.cet6word;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selrevan.cet6word.model.VersionInfo;
import com.selrevan.cet6word.view.ConfirmDialog;
import com.selrevan.cet6word.view.SwitchButton;

import java.io.File;

import unnamed.AnalyticsTracker;
import unnamed.ChannelUtil;
import unnamed.DownloadProgressCallback;
import unnamed.MediaUtil;
import unnamed.NotificationUtil;
import unnamed.SpUtil;
import unnamed.ThemeColors;
import unnamed.ToastUtil;

/*
 * 偏好设置页 / Settings Activity
 * 夜间模式、显示方式控制等 / Night mode, display config, etc.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Labels whose text color applyTheme sets; each pairs with one of the switches below.
     */
    TextView nightText;
    TextView simpleWordlistText;
    TextView wordAutoSpeedText;
    TextView wordTestAutoText;
    TextView wordDetailShowChineseText;
    TextView checkUpdateText;
    TextView showNotificationText;
    TextView testClickAudioText;


    /**
     * Each switch's stored key is fixed by its save and restore methods: theme_mode,
     * word_list_simple, word_auto_speed, word_test_auto, word_detail_show_chinese,
     * show_notification and test_click_audio.
     */
    SwitchButton nightModeSwitch;
    SwitchButton simpleWordlistSwitch;
    SwitchButton wordAutoSpeedSwitch;
    SwitchButton wordTestAutoSwitch;
    SwitchButton wordDetailShowChineseSwitch;
    SwitchButton showNotificationSwitch;
    SwitchButton testClickAudioSwitch;

    /**
     * These dividers are only recolored by applyTheme; if the layout lacks one of their ids,
     * findViewById yields null and that call throws.
     */
    View divider1;
    View divider2;
    View divider3;
    View divider4;
    View divider5;
    View divider6;
    View divider7;
    View divider8;

    View divider9;
    View divider10;
    View divider11;
    View divider12;
    View divider13;
    View divider14;
    View divider15;


    /**
     * Row containers whose backgrounds applyTheme sets; checkUpdateLayout also takes the click
     * that starts checkUpdate.
     */
    View nightModeLayout;
    View simpleWordlistLayout;
    View wordAutoSpeedLayout;
    View wordDetailShowChineseLayout;
    View checkUpdateLayout;
    View showNotificationLayout;
    View testClickAudioLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_lay);
        initViews();
        initToolbar();
        setToolbarTitle("设置");
        applyTheme();
    }

    private void initViews() {

        // Each switch gets its own listener instance, but all run one handler that dispatches on
        // the view id, so every id used here must match a case in SettingSwitchListener.
        nightModeSwitch = findViewById(R.id.nightmode);
        nightModeSwitch.setOnCheckedChangeListener(new SettingSwitchListener());

        simpleWordlistSwitch = findViewById(R.id.simple_wordlistmode);
        simpleWordlistSwitch.setOnCheckedChangeListener(new SettingSwitchListener());

        wordAutoSpeedSwitch = findViewById(R.id.word_auto_speed);
        wordAutoSpeedSwitch.setOnCheckedChangeListener(new SettingSwitchListener());

        wordTestAutoSwitch = findViewById(R.id.word_test_auto);
        wordTestAutoSwitch.setOnCheckedChangeListener(new SettingSwitchListener());

        wordDetailShowChineseSwitch = findViewById(R.id.word_detail_show_chinese);
        wordDetailShowChineseSwitch.setOnCheckedChangeListener(new SettingSwitchListener());

        showNotificationSwitch = findViewById(R.id.show_notification_switch);
        showNotificationSwitch.setOnCheckedChangeListener(new SettingSwitchListener());

        testClickAudioSwitch = findViewById(R.id.test_click_audio_switch);
        testClickAudioSwitch.setOnCheckedChangeListener(new SettingSwitchListener());

        nightText = findViewById(R.id.night);
        simpleWordlistText = findViewById(R.id.simple_wordlist);
        wordAutoSpeedText = findViewById(R.id.word_auto_speed_text);
        wordTestAutoText = findViewById(R.id.word_test_auto_text);
        wordDetailShowChineseText = findViewById(R.id.word_detail_show_chinese_text);
        checkUpdateText = findViewById(R.id.checkupdatetext);
        showNotificationText = findViewById(R.id.show_notification_text);
        testClickAudioText = findViewById(R.id.test_click_audio_text);

        TextView xieyi = findViewById(R.id.xieyi);
        // Both anchors use a custom scheme that carries the target page as the url query value;
        // the LinkMovementMethod set below is what makes the anchors respond to taps.
        xieyi.setText(Html.fromHtml(
                "<a href=\"cet6-intranet://browser?url=https://www.wordapp.example/cet6-user-android.html\">《软件用户协议》</a>"
                        + "和" + "<a href=\"cet6-intranet://browser?url=https://www.wordapp.example/cet6-privacy-android.html\n" + "\">《隐私政策》"));
        xieyi.setMovementMethod(LinkMovementMethod.getInstance());

        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        divider3 = findViewById(R.id.divider3);
        divider4 = findViewById(R.id.divider4);
        divider5 = findViewById(R.id.divider5);
        divider6 = findViewById(R.id.divider6);
        divider7 = findViewById(R.id.divider7);
        divider8 = findViewById(R.id.divider8);
        divider9 = findViewById(R.id.divider9);
        divider10 = findViewById(R.id.divider10);
        divider11 = findViewById(R.id.divider11);
        divider12 = findViewById(R.id.divider12);
        divider13 = findViewById(R.id.divider13);
        divider14 = findViewById(R.id.divider14);
        divider15 = findViewById(R.id.divider15);

        nightModeLayout = findViewById(R.id.nightmode_lay);
        simpleWordlistLayout = findViewById(R.id.simple_wordlist_lay);
        wordAutoSpeedLayout = findViewById(R.id.word_auto_speed_lay);
        wordDetailShowChineseLayout = findViewById(R.id.word_detail_show_chinese_lay);
        showNotificationLayout = findViewById(R.id.show_notification);
        testClickAudioLayout = findViewById(R.id.test_click_audio);
        checkUpdateLayout = findViewById(R.id.checkupdate);

        //Check Version
        checkUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
                // The event is logged after checkUpdate returns, whether or not a dialog or toast
                // appeared.
                AnalyticsTracker.logEvent(WordApplication.context, "setting_checkupdate_version");
            }
        });

        // Restores run last, once every view field is assigned; saveNightMode, reachable from the
        // switch listeners, calls applyTheme, which dereferences all of them.
        restoreNightMode();
        restoreSimpleList();
        restoreAutoSpeed();
        restoreWordTestAuto();
        restoreDetailChinese();
        restoreNotification();
        restoreClickAudio();

    }

    private void restoreWordTestAuto() {
        String wordAutoNext = SpUtil.getString("word_test_auto");
        // SpUtil.isEnabled decides how the stored string maps to on or off; the save methods in
        // this class only ever write "1" or "0".
        wordTestAutoSwitch.setChecked(SpUtil.isEnabled(wordAutoNext));

    }

    private void restoreNotification() {
        String showNotification = SpUtil.getString("show_notification");
        showNotificationSwitch.setChecked(SpUtil.isEnabled(showNotification));

    }

    private void restoreClickAudio() {
        String testClickAudio = SpUtil.getString("test_click_audio");
        testClickAudioSwitch.setChecked(SpUtil.isEnabled(testClickAudio));
    }

    private void checkUpdate() {
        // Does nothing, not even a toast, when the application instance, its version info, or
        // either version string is missing.
        if (WordApplication.instance != null) {
            // Version info comes from the application object, so an update can be offered only if
            // WordApplication already holds it.
            final VersionInfo versionInfo = WordApplication.instance.getVersioninfo();
            if (versionInfo != null) {
                String currentVersion = ChannelUtil.getVersionName(WordApplication.context);
                String remoteVersion = versionInfo.getVersion();
                if (!TextUtils.isEmpty(remoteVersion) && !TextUtils.isEmpty(currentVersion)) {
                    // Versions are compared for string equality only: any difference, for example
                    // remote "2.1" against local "2.0", offers the update, and only identical
                    // strings show the up-to-date toast.
                    if (!remoteVersion.equals(currentVersion)) {
                        showUpdateDialog(versionInfo);
                    } else {
                        ToastUtil.show(this, "已经是最新版本");
                    }
                }
            }
        }
    }

    private void showUpdateDialog(final VersionInfo versionInfo) {
        ConfirmDialog.ConfirmDialogBuilder builder = ConfirmDialog.ConfirmDialogBuilder.create(this,
                new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm(boolean isCancel, boolean isConfirm,
                                          String obj) {
                        // Only a confirm without cancel proceeds; the analytics event is logged
                        // for every such confirm, even when the URL is empty and nothing is
                        // installed or downloaded.
                        if (!isCancel && isConfirm) {
                            if (versionInfo != null) {
                                String url = versionInfo.getVersionurl();
                                if (!TextUtils.isEmpty(url)) {
                                    // The local path is derived from the URL by ChannelUtil, so a
                                    // package already at that path is installed directly instead
                                    // of being fetched again.
                                    String apkPath = ChannelUtil.getApkPath(url);
                                    //已经下载触发安装
                                    if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
                                        ChannelUtil.installApk(SettingActivity.this, apkPath);
                                    } else {
                                        //去下载apk安装包
                                        downloadApk(url);
                                    }
                                }
                            }
                            AnalyticsTracker.logEvent(WordApplication.context, "version_update_click");
                        }
                    }
                });
        builder.setTitle("发现新版本");
        builder.setMessage(versionInfo.getVersiondesc());
        builder.setNegativeButton("取消");
        builder.setPositiveButton("更新");
        // The dialog is built and shown at once; all follow-up work happens later in onConfirm.
        builder.build().show();

    }

    private void downloadApk(final String url) {
        //开启下载任务
        MediaUtil.download(this, url, new DownloadProgressCallback() {

            @Override
            protected void onProgress(long current, long total, boolean isDownloading) {
                // Integer percent from the byte counts: 512 of 2048 gives 51200 / 2048 = 25,
                // computed in long and then narrowed to int for the progress notification.
                long percent = current * 100L / total;
                NotificationUtil.showProgress(SettingActivity.this, (int) percent, url, SettingActivity.this.getString(R.string.app_name));
            }
        });

    }

    private void restoreDetailChinese() {
        String mode = SpUtil.getString("word_detail_show_chinese");
        wordDetailShowChineseSwitch.setChecked(SpUtil.isEnabled(mode));
    }

    private void restoreAutoSpeed() {
        String mode = SpUtil.getString("word_auto_speed");
        wordAutoSpeedSwitch.setChecked(SpUtil.isEnabled(mode));
    }

    private void restoreSimpleList() {
        String mode = SpUtil.getString("word_list_simple");
        simpleWordlistSwitch.setChecked(SpUtil.isEnabled(mode));
    }

    private void restoreNightMode() {
        String mode = SpUtil.getString("theme_mode");
        nightModeSwitch.setChecked(SpUtil.isEnabled(mode));
    }

    private void saveDetailChinese(boolean isChecked) {
        // Like the other save methods, stores "1" for on and "0" for off under the key its restore
        // method reads.
        if (isChecked) {
            SpUtil.putString("word_detail_show_chinese", "1");
        } else {
            SpUtil.putString("word_detail_show_chinese", "0");
        }
    }

    private void saveWordTestAuto(boolean isChecked) {
        if (isChecked) {
            SpUtil.putString("word_test_auto", "1");
        } else {
            SpUtil.putString("word_test_auto", "0");
        }
    }

    private void saveTestClickAudio(boolean isChecked) {
        if (isChecked) {
            SpUtil.putString("test_click_audio", "1");
        } else {
            SpUtil.putString("test_click_audio", "0");
        }
    }


    private void saveAutoSpeed(boolean isChecked) {
        if (isChecked) {
            SpUtil.putString("word_auto_speed", "1");
        } else {
            SpUtil.putString("word_auto_speed", "0");
        }
    }

    private void saveNotification(boolean isChecked) {
        if (isChecked) {
            SpUtil.putString("show_notification", "1");
        } else {
            SpUtil.putString("show_notification", "0");
        }
    }


    private void saveSimpleList(boolean isChecked) {
        if (isChecked) {
            SpUtil.putString("word_list_simple", "1");
        } else {
            SpUtil.putString("word_list_simple", "0");
        }
    }

    /**
     * Besides storing the flag, switches ThemeColors and repaints right away, so the new mode
     * shows without reopening the screen.
     */
    private void saveNightMode(boolean isChecked) {
        if (isChecked) {
            SpUtil.putString("theme_mode", "1");
            ThemeColors.getInstance().setNightMode(true);
            applyTheme();
        } else {
            SpUtil.putString("theme_mode", "0");
            ThemeColors.getInstance().setNightMode(false);
            applyTheme();
        }
    }


    @Override
    protected void applyTheme() {
        // Every color and background is read again from ThemeColors on each call, which lets
        // saveNightMode call this again after switching modes.
        super.applyTheme();
        findViewById(R.id.setting_bg).setBackgroundColor(ThemeColors.getInstance().getColor(this, R.color.item_color));

        // The divider color resource is passed through ThemeColors.getDrawable and applied as a
        // background resource, not set as a color value.
        divider1.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider2.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider3.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider4.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider5.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider6.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider7.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider8.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider9.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider10.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider11.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider12.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider13.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider14.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));
        divider15.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.color.common_line));

        nightModeLayout.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.drawable.feed_item_background));
        simpleWordlistLayout.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.drawable.feed_item_background));
        wordAutoSpeedLayout.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.drawable.feed_item_background));
        wordDetailShowChineseLayout.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.drawable.feed_item_background));
        checkUpdateLayout.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.drawable.feed_item_background));
        showNotificationLayout.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.drawable.feed_item_background));
        testClickAudioLayout.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.drawable.feed_item_background));


        // Labels take the shared common text color; switch appearance is left to SwitchButton
        // itself.
        nightText.setTextColor(ThemeColors.getInstance().getColor(this, R.color.common_text_color));
        simpleWordlistText.setTextColor(ThemeColors.getInstance().getColor(this, R.color.common_text_color));
        wordAutoSpeedText.setTextColor(ThemeColors.getInstance().getColor(this, R.color.common_text_color));
        wordTestAutoText.setTextColor(ThemeColors.getInstance().getColor(this, R.color.common_text_color));
        wordDetailShowChineseText.setTextColor(ThemeColors.getInstance().getColor(this, R.color.common_text_color));
        checkUpdateText.setTextColor(ThemeColors.getInstance().getColor(this, R.color.common_text_color));
        showNotificationText.setTextColor(ThemeColors.getInstance().getColor(this, R.color.common_text_color));
        testClickAudioText.setTextColor(ThemeColors.getInstance().getColor(this, R.color.common_text_color));


    }

    /*
     * Switch 事件监听 / Switch event listener
     */
    class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            // The event is logged before the value is saved, and an id without a case is ignored;
            // the check-update row uses a click listener instead and never reaches this method.
            switch (v.getId()) {
                case R.id.nightmode:
                    AnalyticsTracker.logEvent(SettingActivity.this, "setting_nightmode");
                    saveNightMode(isChecked); // 夜间模式 / Night mode
                    break;
                case R.id.simple_wordlistmode:
                    AnalyticsTracker.logEvent(SettingActivity.this, "setting_wordlist_simple");
                    saveSimpleList(isChecked); // 精简列表 / Simple list
                    break;
                case R.id.word_auto_speed:
                    AnalyticsTracker.logEvent(SettingActivity.this, "setting_wordauto_speed");
                    saveAutoSpeed(isChecked); // 自动朗读 / Auto speed
                    break;
                case R.id.word_detail_show_chinese:
                    AnalyticsTracker.logEvent(SettingActivity.this, "setting_worddetail_showchn");
                    saveDetailChinese(isChecked); // 详情显示中文 / Show Chinese in detail
                    break;
                case R.id.show_notification_switch:
                    AnalyticsTracker.logEvent(SettingActivity.this, "setting_show_nitification");
                    saveNotification(isChecked); // 通知 / Notification
                    break;
                case R.id.word_test_auto:
                    AnalyticsTracker.logEvent(SettingActivity.this, "setting_wordtest_auto");
                    saveWordTestAuto(isChecked); // 单词测试自动 / Word test auto
                    break;
                case R.id.test_click_audio_switch:
                    AnalyticsTracker.logEvent(SettingActivity.this, "setting_test_click_audio");
                    saveTestClickAudio(isChecked); // 测试点击音频 / Click audio in test
                    break;
            }
        }
    }
}
