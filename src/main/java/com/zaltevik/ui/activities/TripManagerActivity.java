/*
 * Shows a trip manager screen with a back button, a call button and a banner ad, and on API 21 and
 * above it colours the status bar black.
 */
package com.zaltevik.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaltevik.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class TripManagerActivity extends AppCompatActivity {
    ImageView mBack, mCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_manager_activity);
        mBack = findViewById(R.id.back);
        mCall = findViewById(R.id.call);
        gotoStatusBar();
        //Code For Adds
        AdView mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getApplicationContext().getString(R.string.ad_unit_ID));
        // The ad that gets loaded is the one declared in the layout with id adView.
        AdView adView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(request);
        mBack.setOnClickListener(v -> finish());
        mCall.setOnClickListener(v -> {
            try {
                // ACTION_CALL dials right away and needs the CALL_PHONE permission at run time.
                // Without it, startActivity throws the SecurityException caught below, which shows
                // a toast.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "000-555-01000")));
            } catch (SecurityException e) {
                Toast.makeText(getApplication(), "Cannot make a call due to permission issues", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void gotoStatusBar() {
        // setStatusBarColor exists from API 21. For the colour to show, the translucent flag must
        // be cleared and system bar background drawing must be enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.Colorblack));
        }
    }
}
