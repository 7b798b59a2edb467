/*
 * Shows one web page full screen, taking its address from the url query parameter of the launching
 * intent's data, trimmed of spaces.
 */
package com.selrevan.cet6word;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the url of a cet6-intranet://browser?url=... link (the agreements) in a web view.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Keeps link clicks inside this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getData().getQueryParameter("url").trim());
    }
}
