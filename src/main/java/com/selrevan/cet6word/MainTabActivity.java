/*
 * Shows today's stored daily sentence and a set of entries that each open another screen. onCreate
 * binds the views and click targets, shows whatever sentence is already stored, and then registers
 * dsReceiver so the text refreshes when a fetch-finished broadcast arrives. onDestroy unregisters
 * it. applyTheme adds colours for the background and both sentence views.
 */
package com.selrevan.cet6word;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrevan.cet6word.model.Ds;

import unnamed.AppUtil;
import unnamed.DataManager;
import unnamed.ThemeColors;

/**
 * Main screen: today's daily sentence and the entries to the other screens.
 */
public class MainTabActivity extends BaseActivity {
    TextView dsContent;
    TextView dsNote;

    /**
     * Any broadcast matching the filter registered in onCreate rereads the stored sentence; the
     * intent itself is not examined.
     */
    private BroadcastReceiver dsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDs();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_lay);
        initToolbar();
        // This is the root screen, so the up arrow that initToolbar turns on is hidden again.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setToolbarTitle(getString(R.string.app_name));
        dsContent = findViewById(R.id.ds_content);
        dsNote = findViewById(R.id.ds_note);
        bindEntry(R.id.entry_index, new Intent(this, IndexActivity.class));
        // Opens the same screen as the index entry, told apart only by a data URI whose from query
        // is spelltest.
        bindEntry(R.id.entry_spelltest, new Intent(this, IndexActivity.class)
                .setData(Uri.parse("cet6://index?from=spelltest")));
        bindEntry(R.id.entry_search, new Intent(this, SearchActivity.class));
        bindEntry(R.id.entry_setting, new Intent(this, SettingActivity.class));
        bindEntry(R.id.entry_reward, new Intent(this, RewardActivity.class));
        bindEntry(R.id.entry_hongbao, new Intent(this, HongBaoActivity.class));
        bindEntry(R.id.entry_listener, new Intent(this, ListenerDetailActivity.class).putExtra("listener_id", "1"));
        showDs();
        IntentFilter filter = new IntentFilter("get_dalilysentence_finish");
        // The flag argument to registerReceiver exists only from API 33, so older systems use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dsReceiver, filter);
        }
    }

    /**
     * Each intent is built once in onCreate and started unchanged on every click.
     */
    private void bindEntry(int id, final Intent intent) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    private void showDs() {
        Ds ds = DataManager.getInstance().getDs(AppUtil.getToday());
        // With no sentence stored for today, the views keep whatever text they already show.
        if (ds != null) {
            dsContent.setText(ds.getContent());
            dsNote.setText(ds.getNote());
        }
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        findViewById(R.id.main_bg).setBackgroundColor(ThemeColors.getInstance().getColor(this, R.color.item_color));
        dsContent.setTextColor(ThemeColors.getInstance().getColor(this, R.color.common_text_color));
        dsNote.setTextColor(ThemeColors.getInstance().getColor(this, R.color.common_text_color));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(dsReceiver);
        super.onDestroy();
    }
}
