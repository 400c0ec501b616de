/*
 * Shows the page named by the "url" intent extra in a JavaScript-enabled WebView and keeps every
 * followed link inside that same view. The "isFromNotification" extra decides where Back leads.
 * The notification list passes true and the push notification passes false.
 */
package com.zaltevik.fcm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zaltevik.R;
import com.zaltevik.ui.Tracking.MapsActivity;

public class CheckInterstitialTagActivity extends Activity {
    String linkUrl = "";
    ProgressBar progressBar;
    Boolean isFromNotification;

    WebView mWebView;
    LinearLayout mClose;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
       
        mWebView = findViewById(R.id.webview_epaylater);
        progressBar = findViewById(R.id.progressBar);
        mClose = findViewById(R.id.close);
        // The close control from the shared layout is hidden, so Back is the way out of this
        // screen.
        mClose.setVisibility(View.GONE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // File access stays off for every origin while JavaScript runs.
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
       
        mWebView.setWebViewClient(new myWebClient());
        linkUrl = getIntent().getStringExtra("url");
        mWebView.loadUrl(linkUrl);
        // This is read after loading starts, but only onBackPressed uses it; a missing extra
        // counts as false.
        isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
    }

    @Override
    public void onBackPressed() {
        // When opened from a push notification (false), Back opens MapsActivity and then finishes.
        // When opened from the notification list (true), it only finishes, which returns to the
        // screen below.
        if (!isFromNotification) {
            Intent backIntent = new Intent(getApplicationContext(), MapsActivity.class);
            startActivity(backIntent);
            finish();
        } else {
            finish();
        }
    }

    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon); 
            
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The spinner appears only for links followed inside the page, not for the first load,
            // and onPageFinished hides it again.
            progressBar.setVisibility(View.VISIBLE);


            view.loadUrl(url);
            
            // Loading the link here and returning true keeps navigation in this WebView instead of
            // handing it to another app.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url); 
            progressBar.setVisibility(View.GONE);
        }
    }
}
