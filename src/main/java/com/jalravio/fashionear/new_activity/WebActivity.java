/*
 * Loads the address passed in the "url" extra into a WebView that fills the whole screen.
 */
package com.jalravio.fashionear.new_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows a banner's picture link, given as the extra "url".
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // Built in code, so no layout file is needed; the WebView is the activity's entire
        // content.
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(url);
    }
}
