/*
 * Shows a promotional image fetched from a fixed server URL and offers buttons that either open
 * another app by package name or share the same content to several social targets. onCreate binds
 * the views first, so loadImage has an ImageView to draw into. Every share button builds a fresh
 * ShareInfo through buildShareInfo, which reuses the image file that the loader stored on disk.
 * The disk cache enabled in loadImage is what lets buildShareInfo find a local file, so sharing
 * before the download finishes sends no file.
 */
package com.selrevan.cet6word;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrevan.cet6word.model.ShareInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

import unnamed.AppUtil;
import unnamed.ShareHelper;

public class HongBaoActivity extends BaseActivity {
    ImageView imageView;
    TextView openTextView;

    /**
     * Passed through AppUtil.serverUrl once per instance; the same string keys both the image
     * loader's caches and the disk-cache lookup in buildShareInfo, so the two must stay identical.
     */
    private String imageUrl = AppUtil.serverUrl("http://app.wordbook.example/api/resourse/alipay_hongbao.png");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hongbao_lay);

        bindViews();

        initToolbar();
        setToolbarTitle("让红包飞");
        loadImage();
    }

    /**
     * Memory caching avoids refetching on redraw; disk caching is required, since buildShareInfo
     * looks the file up in the loader's disk cache by this same URL.
     */
    private void loadImage() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, imageView, defaultOptions);
    }

    private void bindViews() {
        imageView = findViewById(R.id.ivImageHongbao);
        openTextView = findViewById(R.id.hongbao_open);

        openTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when the package isn't installed; the
                // catch keeps a failing launch from crashing the screen and only prints the stack
                // trace.
                try {
                    Intent intent = getApplicationContext().getPackageManager()
                            .getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The two WeChat buttons differ only in the boolean passed to shareToWeChat.
        findViewById(R.id.sharewx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInfo shareInfo = buildShareInfo();
                ShareHelper.getInstance().shareToWeChat(HongBaoActivity.this, false, shareInfo);

            }
        });

        findViewById(R.id.sharewx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInfo shareInfo = buildShareInfo();
                ShareHelper.getInstance().shareToWeChat(HongBaoActivity.this, true, shareInfo);


            }
        });

        findViewById(R.id.sharewb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInfo shareInfo = buildShareInfo();
                Intent intent = new Intent(HongBaoActivity.this, WeiboShareActivity.class);
                // The Weibo path clears the share URL before sending the object to
                // WeiboShareActivity under the extra key shareinfo, which that screen must read
                // back with the same key.
                shareInfo.setShareUrl(null);
                intent.putExtra("shareinfo", shareInfo);
                startActivity(intent);

            }
        });

        findViewById(R.id.qq_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInfo shareInfo = buildShareInfo();
                ShareHelper.getInstance().shareToQQ(HongBaoActivity.this, shareInfo);

            }
        });

        findViewById(R.id.qq_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInfo shareInfo = buildShareInfo();
                ShareHelper.getInstance().shareToQzone(HongBaoActivity.this, shareInfo);
            }
        });

    }

    /**
     * Returns a new object on each call, so the Weibo handler's setShareUrl(null) never carries
     * over into later shares.
     */
    private ShareInfo buildShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        File file = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache());
        // the image may not be in the disk cache yet
        if (file != null) {
            shareInfo.setShareFile(file.getAbsolutePath());
        }
        shareInfo.setTitle("领最高99元支付宝红包");
        shareInfo.setShareText("打开支付宝首页搜索\"4217987\"立即领红包");
        shareInfo.setShareWbText("打开支付宝首页搜索\"4217987\"立即领红包https://www.coolapk.com/apk/com.selrevan.cet6word");
        shareInfo.setShareUrl(imageUrl);

        return shareInfo;
    }


}
