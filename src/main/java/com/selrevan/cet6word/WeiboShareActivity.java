/*
 * Hands the serializable shareinfo extra to ShareHelper.shareToWeibo and finishes at once, so this
 * screen never shows a layout of its own.
 */
package com.selrevan.cet6word;

import android.app.Activity;
import android.os.Bundle;

import com.selrevan.cet6word.model.ShareInfo;

import unnamed.ShareHelper;

/**
 * Shares the given shareinfo to Weibo, then closes.
 */
public class WeiboShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareinfo");
        ShareHelper.getInstance().shareToWeibo(this, shareInfo);
        finish();
    }
}
