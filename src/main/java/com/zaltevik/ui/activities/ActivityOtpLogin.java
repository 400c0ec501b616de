/*
 * Collects a mobile number, sends a "generate_otp" request through WebService and waits for the
 * reply as a DriverOtpResponse event on EventBus instead of a return value. The click handler sets
 * up the request with RequestLoginOtp.createDriverObject, then shows the shared progress dialog,
 * which generateOtp dismisses when the reply arrives. Because the reply is sticky, a reply posted
 * while the screen is paused is still handled on the next resume. An "ok" status opens
 * LoginActivity with the number and closes this screen; any other status shows the server's
 * message.
 */
package com.zaltevik.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevik.POJOS.Api_request_object.RequestLoginOtp;
import com.zaltevik.POJOS.Api_response_object.DriverOtpResponse;
import com.zaltevik.R;
import com.zaltevik.apiclient.WebService;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity Class is used to enter the Mobile Number for OTP login
 **/

public class ActivityOtpLogin extends Activity {
    EditText mobileno;
    Button signin;
    TextView mnerror;
    TextView app_version;
    int versionNumber;
    Context context;
    /**
     * Static and shared: the click handler creates it and generateOtp dismisses it, so generateOtp
     * expects a request to have been sent from this screen first.
     */
    public static ProgressDialog mProgressDialog;
    private FirebaseAnalytics mFirebaseAnalytics;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A new screen has no request out, so an answer kept sticky now is not its own.
        if (savedInstanceState == null) {
            EventBus.getDefault().removeStickyEvent(DriverOtpResponse.class);
        }
        // getPackageInfo declares a checked exception, so setup is wrapped. Any exception ends
        // setup early without a message, and later views may stay unset.
        try {
            setContentView(R.layout.activity_mobile_number);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
            mobileno = findViewById(R.id.mobileno);
            signin = findViewById(R.id.signinb);
            mnerror = findViewById(R.id.mnerror);
            app_version = findViewById(R.id.app_version);
            mnerror.setVisibility(View.INVISIBLE);
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionNumber = pInfo.versionCode;
            // The versionCode is appended to a fixed prefix, so versionCode 37 shows "App Version
            // 2.1.37".
            app_version.setText(String.format("App Version 2.1.%d",versionNumber));
            context = this;
            signin.setOnClickListener(view -> {
                // The empty check runs first so an empty field gets its own message. The length
                // check counts characters, so 9 characters shows "Enter Valid Number" and exactly
                // 10 goes on to the request.
                if (mobileno.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                }
                else if (mobileno.getText().length()!=10){
                    Toast.makeText(getApplicationContext(), "Enter Valid Number", Toast.LENGTH_SHORT).show();
                }else {
                    // The request data is set from the field before the call that sends it.
                    RequestLoginOtp.createDriverObject(mobileno.getText().toString());
                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setMessage("Loading...");
                    mProgressDialog.setIndeterminate(false);
                    // The dialog cannot be cancelled, so it stays up until generateOtp dismisses
                    // it.
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    WebService.action(this,"generate_otp");
                }
            });
        }catch (Exception e){

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed. A DriverOtpResponse posted while paused is kept sticky
        // and delivered here on registering.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // APP_OPEN, with item id "App Opened", is logged each time this screen pauses, not only
        // once per launch.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "App Opened");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);
    }

    @Subscribe(sticky = true)
    public void generateOtp(DriverOtpResponse driverOtpResponse) {
        // Removing the sticky event keeps it from being delivered again when onResume registers
        // next time.
        EventBus.getDefault().removeStickyEvent(driverOtpResponse);
        mProgressDialog.dismiss();
        // The comparison ignores case, so both "OK" and "ok" count as success.
        if (driverOtpResponse.getStatusCode().equalsIgnoreCase("ok")) {

            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            // The number is read from the field when the reply arrives.
            i.putExtra("mobile",mobileno.getText().toString());
            startActivity(i);
            // finish removes this screen, so going back from LoginActivity does not return here.
            finish();
        } else {
            Toast.makeText(this,driverOtpResponse.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Override Backpress: asks whether to exit the application
     **/

    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit_application);
        // Because the dialog is cancelable, back or an outside tap closes it just as "No" does.
        dialog.setCancelable(true);
        dialog.show();
        Button btnYes = dialog.findViewById(R.id.btn_yes);
        Button btnNo = dialog.findViewById(R.id.btn_no);
        btnYes.setOnClickListener(v -> {
            // "Yes" sends the task to the background and then kills this process, so no code after
            // these calls runs.
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        });

        btnNo.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

}
