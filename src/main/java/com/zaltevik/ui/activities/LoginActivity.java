/*
 * Runs the one-time-password step of driver sign-in. It shows the masked number handed over by the
 * previous screen and lets the driver either submit the code or ask for a new one. Each request
 * calls a static createDriverObject builder, shows the shared static progress dialog, and then
 * calls WebService.action with an action name. Answers reach the sticky EventBus subscribers
 * below, which drop the sticky copy, close the dialog and act on the status code. A successful
 * login fills and saves the AppUser, stores the token, and opens either the map screen or the
 * profile screen. A resend is allowed only after 60 seconds have passed since the last send, and a
 * countdown shows the time left.
 */
package com.zaltevik.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v7.widget.AppCompatButton;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevik.POJOS.Api_request_object.DriverCredentials;
import com.zaltevik.POJOS.Api_request_object.RequestLoginOtp;
import com.zaltevik.POJOS.Api_response_object.DriverOtpResponse;
import com.zaltevik.POJOS.Api_response_object.LoginResponse.DriverResponse;
import com.zaltevik.R;
import com.zaltevik.apiclient.Api;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.Seconds;

public class LoginActivity extends Activity {
    /**
     * Replaced by a new dialog on each request from this screen. Both subscribers dismiss whatever
     * instance is stored here, so a response must follow a request started here.
     */
    public static ProgressDialog mProgressDialog;
    String mobileNumber;
    TextView mMobileNo, mResendText, timer;
    LinearLayout btn_ResendOTP;
    AppCompatButton btn_Submit;
    String android_id;
    EditText edt_OTP;
    AppUser appUser;
    private Dialog dialog;
    Animation shake;
    /**
     * sendTime marks the last OTP send, which is either the screen opening or an accepted resend.
     * resendTime is only the time of the latest resend click and is used to measure the gap.
     */
    DateTime sendTime, resendTime;
    CountDownTimer cdt;
    /**
     * Whole seconds between the last send and the latest resend click.
     */
    int seconds;
    private Api apiInterface;
    /**
     * Static so that other screens can read it. It is set to "login" here on a successful login,
     * and SplashActivity also writes it.
     */
    public static String userLogout;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new screen has no request out, so an answer kept sticky now is not its own.
        if (savedInstanceState == null) {
            EventBus.getDefault().removeStickyEvent(DriverResponse.class);
            EventBus.getDefault().removeStickyEvent(DriverOtpResponse.class);
        }
        setContentView(R.layout.activity_driver_login);
        appUser = LocalRepositories.getAppUser(getApplicationContext());
        mFirebaseAnalytics=FirebaseAnalytics.getInstance(getApplicationContext());
        findId();
    }

    @SuppressLint("HardwareIds")
    public void findId() {
        try {
            btn_Submit = findViewById(R.id.btn_submit);
            mMobileNo = findViewById(R.id.mobile_number);
            mResendText = findViewById(R.id.text_resend);
            edt_OTP = findViewById(R.id.edt_otp);
            btn_ResendOTP = findViewById(R.id.btn_resend);
            timer = findViewById(R.id.otptimer);
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            mobileNumber = getIntent().getStringExtra("mobile");
            // Masks every digit but the last two, so "9876543210" becomes "XXXXXXXX10". Math.max
            // keeps the start index at 0 for a one-digit number, so "7" becomes "XXXXXXXX7". If
            // the "mobile" extra is null this throws, the catch below ends setup, and the click
            // listeners are never attached.
            mMobileNo.setText(String.format("XXXXXXXX%s", mobileNumber.substring(Math.max(mobileNumber.length() - 2, 0))));
            shake = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.shake);
            timer.setText("");
            // Opening the screen counts as the first send, so the resend button is locked for the
            // first 60 seconds.
            sendTime = new DateTime();
            countDown();
            btn_ResendOTP.setOnClickListener(view -> {
                resendTime = new DateTime();
                seconds = Seconds.secondsBetween(sendTime, resendTime).getSeconds();
                // Requires strictly more than 60 whole seconds: a click 61 s after sending passes,
                // and one at exactly 60 s does not.
                if (seconds > 60) {
                    // The window and countdown restart before the request goes out, so a quick
                    // second click falls inside the new 60-second window.
                    sendTime = new DateTime();
                    countDown();
                    RequestLoginOtp.createDriverObject(mobileNumber);
                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setMessage("Loading...");
                    mProgressDialog.setIndeterminate(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    WebService.action(this, "generate_otp");

                } else {
                    // The countdown shakes only while it is showing text. After onFinish clears
                    // it, a refused click gives no visible response.
                    if (!timer.getText().equals(""))
                        timer.startAnimation(shake);
                }
            });
            btn_Submit.setOnClickListener(view -> {
                // Only an empty field is stopped here. Any other text, spaces included, is sent as
                // the code.
                if (edt_OTP.getText().toString().equalsIgnoreCase("")) {
                    edt_OTP.setError("Enter Otp");
                } else {
                    // Builds the login request from the unmasked number, the typed code and the
                    // device id stored in SharedPrefsBeanClass. WebService.action then sends it as
                    // "driver_login".
                    DriverCredentials.createDriverObject(mobileNumber, edt_OTP.getText().toString(), SharedPrefsBeanClass.getinstance().getDeviceid(getApplicationContext()));
                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setMessage("Loading...");
                    mProgressDialog.setIndeterminate(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    WebService.action(this, "driver_login");
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Handles the "driver_login" result. This runs only while registered (onResume to onPause),
     * and it dismisses the dialog created by the submit handler. A result that came while paused
     * is kept sticky and handled here at the next resume.
     */
    @Subscribe(sticky = true)
    public void getDriverLoginResponse(DriverResponse response) {
        // Removing the sticky copy first keeps the same answer from being delivered again when
        // onResume registers next time.
        EventBus.getDefault().removeStickyEvent(response);
        mProgressDialog.dismiss();
        try {
            // The status is compared case-insensitively. A status that is neither "error" nor "ok"
            // only closes the dialog. A null status or driver throws and is caught at the end of
            // this method.
            if (response.getStatusCode().equalsIgnoreCase("error")) {
                Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
            } else if (response.getStatusCode().equalsIgnoreCase("ok")) {
                appUser.loggedin = true;
                userLogout = "login";
                // Subscribes this device to the push-message topic once the driver is logged in.
                FirebaseMessaging.getInstance().subscribeToTopic("com.zaltevik");
                appUser.token = response.getToken();
                appUser.driverName = response.getDriver().getDriverName();
                appUser.driverNumber = response.getDriver().getMobileNo();
                appUser.driverId = response.getDriver().getId();
                appUser.imagePath = response.getDriver().getImagePath();
                appUser.policeVeriDoc = response.getDriver().getPoliceVerificationDocPath();
                appUser.licenseNo = response.getDriver().getLicenseNumber();
                appUser.licenseExpiry = response.getDriver().getLicenseExpiry();
                appUser.licensePath = response.getDriver().getLicensePath();
                // The number stored is the one this screen was opened with, not a value from the
                // response.
                appUser.MobileNumber = mobileNumber;
                System.out.println("IDEAL FREQUENCY :" + response.getIdealFreq());
                appUser.idealFrequency = response.getIdealFreq();
                appUser.session = "login";
                appUser.ontripFrequency = response.getOnTripFreq();
                appUser.freqStatus = response.getStatusCode();
                // The whole AppUser is saved first, and then the token is stored on its own in
                // SharedPrefsBeanClass. SplashActivity reads that stored token to decide whether a
                // session exists.
                LocalRepositories.saveAppUser(this, appUser);
                SharedPrefsBeanClass.getinstance().setToken(getApplicationContext(), response.getToken());
                // The map screen opens only when the photo path, license number and license expiry
                // are all non-null. If any of them is null the driver goes to the profile screen.
                // Empty strings count as present.
                if (appUser.imagePath != null && appUser.licenseNo != null && appUser.licenseExpiry != null) {
                    startActivity(new Intent(getApplicationContext(), MapsActivity.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), DriverProfileActivity.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitApp() {
        finish();
        this.onDestroy();
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause. A login or OTP response posted while paused is
        // kept sticky and delivered here on registering.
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
        // Logs an "app_open" analytics event with item_id "App Opened" every time this screen
        // pauses.
        EventBus.getDefault().unregister(this);
        Bundle params = new Bundle();
        params.putString("item_id", "App Opened");
        mFirebaseAnalytics.logEvent("app_open", params);
    }

    /**
     * Counts down 60 s in one-second ticks. Each tick shows the remaining whole seconds in black,
     * and when it ends the text is cleared and the resend label turns orange.
     */
    public void countDown() {
        cdt = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                mResendText.setTextColor(getResources().getColor(R.color.Colorblack));
                // Pads single digits with a zero, so 9,400 ms left gives 9, shown as "00:09", and
                // 59,990 ms gives "00:59".
                timer.setText(String.format("00:%s", millisUntilFinished / 1000 < 10 ? "0" + millisUntilFinished / 1000 : millisUntilFinished / 1000));
            }

            public void onFinish() {
                mResendText.setTextColor(getResources().getColor(R.color.dark_orange));
                timer.setText("");
            }
        };
        cdt.start();
    }

    /**
     * Closes the dialog for the resend request. A successful resend shows nothing. Any other
     * status, including "error", shows the server's message, and an exception while reading the
     * response is swallowed.
     */
    @Subscribe(sticky = true)
    public void generateOtp(DriverOtpResponse response) {
        EventBus.getDefault().removeStickyEvent(response);
        mProgressDialog.dismiss();
        try {
            if (!response.getStatusCode().equalsIgnoreCase("ok")) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }
}
