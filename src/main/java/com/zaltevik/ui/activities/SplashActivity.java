/*
 * Decides where the app goes at launch. Nothing else happens unless a specific package is
 * installed on the device; without it, a dialog points to its store page. On API 22 and below the
 * flow starts at once, while on newer versions it starts only after every requested permission is
 * granted. With a stored token, it runs a server chain: the "api_frequency" answer goes to
 * getFrequency, which saves the frequencies and requests "verify_driver". That answer goes to
 * verifyVendor, which opens the map or the OTP login, or clears the session. Without a token, it
 * waits three seconds and then opens the screen that fits the token.
 */
package com.zaltevik.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zaltevik.POJOS.Api_response_object.FrequencyResponse.FrequecyResponse;
import com.zaltevik.POJOS.Api_response_object.VerifyDriverResponse.VerifyDriverResponse;
import com.zaltevik.R;
import com.zaltevik.apiclient.Api;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.ui.act_abstract.RegisterAbstractActivity;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends RegisterAbstractActivity {
    protected int layoutId() {
        return R.layout.splash_activity;
    }
    public static ProgressDialog mProgressDialog;
    /**
     * Wait in milliseconds before leaving the splash screen when there is no token.
     */
    long Delay = 3000;
    AppUser appUser;
    private Api apiInterface;
    public static Intent serviceIntent;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything else, including creating the default AppUser, runs only when the package is
        // present. Otherwise only the alert is shown.
        if (isPackageInstalled("nic.goi.aarogyasetu", this.getPackageManager())) {
            appUser = LocalRepositories.getAppUser(this);
            mFirebaseAnalytics=FirebaseAnalytics.getInstance(getApplicationContext());
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            // LOLLIPOP_MR1 is API 22. Runtime permission requests begin at API 23, so older
            // devices grant at install time and skip checkPermissions.
            if (sdkVersion <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (SharedPrefsBeanClass.getinstance().getToken(this.getApplicationContext()) != null && !SharedPrefsBeanClass.getinstance().getToken(this.getApplicationContext()).equals("")) {
                    showProgress();
                    WebService.action(this.getApplicationContext(), "api_frequency");
                } else {

                    // java.util.Timer runs this task on its own background thread. The token is
                    // read again when the task runs, so a token saved during the 3-second wait
                    // sends the driver to the map screen.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent;
                            if (!SharedPrefsBeanClass.getinstance().getToken(getApplicationContext()).equalsIgnoreCase("")) {
                                intent = new Intent(SplashActivity.this, MapsActivity.class);
                            } else {
                                intent = new Intent(SplashActivity.this, ActivityOtpLogin.class);
                            }
                            startActivity(intent);
                            finish();
                        }
                    }, Delay);
                }
            } else {
                checkPermissions();
            }
            // A first run has no stored user, so a blank one is created and saved. The subscribers
            // below write into this same field.
            if (appUser == null) {
                appUser = new AppUser();
                LocalRepositories.saveAppUser(this, appUser);
            }
        } else {
            showAlertDialog();
        }

    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back and outside taps do not close this dialog. Its only button opens the store page for
        // the required package.
        builder.setCancelable(false);
        builder.setTitle("Please download Aarogya Setu App  first to continue.");
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = "nic.goi.aarogyasetu"; // the app that is required
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=nic.goi.aarogyasetu&hl=en-GB")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    // If no activity handles the web link, the store app opens the required app's
                    // page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // Flags of 0 ask for basic package info only. A NameNotFoundException means the
            // package is not installed.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * With an "ok" status, the stored token picks the next screen and sets the shared login flag
     * to match. Any other status ends the local session and asks the driver to quit or to log in
     * again.
     */
    @Subscribe
    public void verifyVendor(VerifyDriverResponse response) {
        mProgressDialog.dismiss();
        if (response.getStatusCode().equalsIgnoreCase("ok")) {
            Intent intent;
            if (!SharedPrefsBeanClass.getinstance().getToken(this.getApplicationContext()).equalsIgnoreCase("")) {
                LoginActivity.userLogout = "login";
                intent = new Intent(this, MapsActivity.class);
            } else {
                LoginActivity.userLogout = "logout";
                intent = new Intent(SplashActivity.this, ActivityOtpLogin.class);
            }
            startActivity(intent);
            finish();
        } else {
            LoginActivity.userLogout = "logout";
            appUser.session = "";
            // An empty token means the next launch takes the timer path to the OTP login.
            SharedPrefsBeanClass.getinstance().setToken(getApplicationContext(), "");
            LocalRepositories.saveAppUser(this, appUser);
            new AlertDialog.Builder(this)
                    .setMessage("This Driver is logged in in some other device.")
                    .setNegativeButton("Quit", (dialog, which) -> {
                        finish();
                    })
                    .setPositiveButton("Login", (dialog, which) -> {
                        startActivity(new Intent(SplashActivity.this, ActivityOtpLogin.class));
                        finish();
                    })
                    .show();
        }
    }

    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2748 links the answer to its case in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.RECEIVE_BOOT_COMPLETED,
                            Manifest.permission.CALL_PHONE,
                    },
                    2748);
        } else {
            // Nothing is asked, so no answer would come: the screen goes on as on a grant.
            onRequestPermissionsResult(2748, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Every permission asked for must be granted.
            case 2748:
                // If request is cancelled, the result arrays are empty.
                boolean granted = grantResults.length > 0;
                // Every result is combined with AND, so [GRANTED, DENIED] gives false and
                // [GRANTED, GRANTED] gives true.
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    // Same branching as the API 22 path in onCreate: with a token the server chain
                    // starts, and without one the delayed timer runs.
                    if (SharedPrefsBeanClass.getinstance().getToken(this.getApplicationContext()) != null && !SharedPrefsBeanClass.getinstance().getToken(this.getApplicationContext()).equals("")) {
                        showProgress();
                        WebService.action(this.getApplicationContext(), "api_frequency");
                    } else {
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Intent intent;
                                if (!SharedPrefsBeanClass.getinstance().getToken(getApplicationContext()).equalsIgnoreCase("")) {
                                    intent = new Intent(SplashActivity.this, MapsActivity.class);
                                } else {
                                    intent = new Intent(SplashActivity.this, ActivityOtpLogin.class);
                                }
                                startActivity(intent);
                                finish();
                            }
                        }, Delay);
                    }
                } else {
                    // On a refusal, Accept asks again through checkPermissions and Quit closes the
                    // splash screen.
                    new AlertDialog.Builder(this)
                            .setMessage("The app can not work properly without having all these permissions.")
                            .setNegativeButton("Quit", (dialog, which) -> {
                                finish();
                            })
                            .setPositiveButton("Accept", (dialog, which) -> {
                                checkPermissions();
                            })
                            .show();
                }
                break;
        }
    }

    /**
     * Does not check the status code. Whatever frequencies come back are saved, and then the chain
     * continues with "verify_driver".
     */
    @Subscribe
    public void getFrequency(FrequecyResponse response) {
        mProgressDialog.dismiss();
        appUser.idealFrequency = response.getIdealFreq();
        appUser.ontripFrequency = response.getOnTripFreq();
        appUser.freqStatus = response.getStatusCode();
        LocalRepositories.saveAppUser(this, appUser);
        // Opens a fresh dialog for the second request after the first one was dismissed above, so
        // verifyVendor has a dialog to dismiss.
        showProgress();
        WebService.action(this.getApplicationContext(), "verify_driver");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bundle params = new Bundle();
        params.putString("item_id", "App Opened");
        // mFirebaseAnalytics is set only when the required package is installed, so it is null on
        // the alert path.
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("app_open", params);
        }
    }

    /**
     * Each call creates a new non-cancelable dialog and stores it in the static field that the
     * subscribers dismiss.
     */
    public void showProgress() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

}
