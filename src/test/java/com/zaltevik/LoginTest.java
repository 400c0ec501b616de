package com.zaltevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltevik.POJOS.Api_response_object.LoginResponse.DriverResponse;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.fcm.FirebaseIDService;
import com.zaltevik.stubserver.StubServer;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.ui.activities.ActivityOtpLogin;
import com.zaltevik.ui.activities.DriverProfileActivity;
import com.zaltevik.ui.activities.LoginActivity;
import com.zaltevik.ui.activities.SplashActivity;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

import java.io.IOException;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start-up and login against the server stand-in: the splash screen with a saved token, the
 * mobile-number screen, the OTP screen, and WebService's relogin action.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void savedTokenStoresFrequenciesVerifiesAndOpensTheMap() throws Exception {
        // The saved token belongs to a server login made with this device's id, so the splash
        // screen's check succeeds.
        savedLogin("9123456780");
        ActivityController<SplashActivity> splash = launch();

        // Waits for the server's answer; the splash screen starts the map only after it.
        Intent next = nextStarted();
        assertEquals(MapsActivity.class.getName(), next.getComponent().getClassName());
        AppUser user = LocalRepositories.getAppUser(Device.app());
        // The frequencies come from the server's answer and are stored as strings in the AppUser.
        assertEquals("60000", user.idealFrequency);
        assertEquals("15000", user.ontripFrequency);
        // userLogout is a static field of LoginActivity, set to "login" on this path.
        assertEquals("login", LoginActivity.userLogout);
        assertFalse(SplashActivity.mProgressDialog.isShowing());
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
    }

    @Test
    public void driverLoggedInElsewhereGetsTheDialogAndLosesTheToken() throws Exception {
        savedLogin("9123456780");
        // A second login for the same driver from "another-device" makes the saved token's device
        // no longer the driver's.
        serverLogin("9123456780", "another-device");
        ActivityController<SplashActivity> splash = launch();

        // ProgressDialog is itself an AlertDialog, so the wait skips the splash screen's progress
        // dialog and stops at the message dialog.
        Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This Driver is logged in in some other device.", shadowOf(dialog).getMessage().toString());
        assertFalse(SplashActivity.mProgressDialog.isShowing());
        // The token is cleared both in the shared preferences and in the AppUser's session.
        assertEquals("", SharedPrefsBeanClass.getinstance().getToken(Device.app()));
        assertEquals("", LocalRepositories.getAppUser(Device.app()).session);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper; idling runs it before the start is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityOtpLogin.class.getName(), nextStarted().getComponent().getClassName());
        splash.pause().stop().destroy();
    }

    @Test
    public void mobileNumberScreenChecksTheNumberAndAsksForAnOtp() throws Exception {
        // Only the server is prepared and no token is saved, so the splash screen leads to the
        // mobile-number screen.
        Device.server();
        ActivityController<SplashActivity> splash = launch();
        ActivityController<ActivityOtpLogin> screen = Device.next(ActivityOtpLogin.class);
        ActivityOtpLogin login = screen.get();
        EditText number = login.findViewById(R.id.mobileno);

        login.findViewById(R.id.signinb).performClick();
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        // Nine digits: the screen rejects the number itself.
        number.setText("987654321");
        login.findViewById(R.id.signinb).performClick();
        assertEquals("Enter Valid Number", ShadowToast.getTextOfLatestToast());
        // No service start is recorded, so no request went to the server for an empty or invalid
        // number.
        assertNull(shadowOf(Device.app()).peekNextStartedService());

        number.setText("9000000001");
        login.findViewById(R.id.signinb).performClick();
        // showedToast checks every toast shown, not only the latest.
        Device.waitFor(() -> ShadowToast.showedToast("This mobile number is not registered with us."));
        assertFalse(ActivityOtpLogin.mProgressDialog.isShowing());
        // An unregistered number leaves the number screen open for another try.
        assertFalse(login.isFinishing());

        number.setText("9876543210");
        login.findViewById(R.id.signinb).performClick();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The number goes to the OTP screen as the "mobile" extra.
        assertEquals("9876543210", next.getStringExtra("mobile"));
        assertFalse(ActivityOtpLogin.mProgressDialog.isShowing());
        assertTrue(login.isFinishing());
        screen.pause().stop().destroy();
        splash.pause().stop().destroy();
    }

    @Test
    public void otpScreenLogsTheDriverIn() throws Exception {
        StubServer server = Device.server();
        // The device id is stored before the login so that the login sends it.
        String deviceId = deviceId();
        ActivityController<LoginActivity> screen = otpScreen("9876543210");
        LoginActivity login = screen.get();
        TextView timer = login.findViewById(R.id.otptimer);
        // All but the last two digits are masked: 9876543210 is shown as XXXXXXXX10.
        assertTrue(Device.screen(login).contains("XXXXXXXX10"));
        // The timer reads "00:SS", and substring(3) keeps the seconds: "00:59" gives 59.
        int shown = Integer.parseInt(timer.getText().toString().substring(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds of main-looper time take ten from the countdown: 59 becomes "00:49", with
        // %02d padding single digits.
        assertEquals(String.format("00:%02d", shown - 10), timer.getText().toString());

        String otp = server.lastOtp("9876543210");
        // The wrong OTP is chosen to differ from the real one whatever it is.
        submit(login, otp.equals("0000") ? "1111" : "0000");
        Device.waitFor(() -> ShadowToast.showedToast("Invalid OTP."));
        assertFalse(LoginActivity.mProgressDialog.isShowing());
        // A refused OTP stores no token.
        assertEquals("", SharedPrefsBeanClass.getinstance().getToken(Device.app()));

        submit(login, otp);
        assertEquals(MapsActivity.class.getName(), nextStarted().getComponent().getClassName());
        String token = SharedPrefsBeanClass.getinstance().getToken(Device.app());
        // Driver 9876543210 is driver 101 on the server.
        assertEquals(server.tokenOf("101"), token);
        AppUser user = LocalRepositories.getAppUser(Device.app());
        assertEquals("101", user.driverId);
        assertEquals("Ramesh Kumar", user.driverName);
        assertEquals(token, user.token);
        assertEquals("60000", user.idealFrequency);
        assertEquals("15000", user.ontripFrequency);
        assertTrue(user.loggedin);
        // The login carried this device's id: the server verifies the driver on it.
        assertEquals("ok", post("driverApp/verifyDriver", "{\"token\":\"" + token + "\",\"deviceId\":\"" + deviceId + "\"}").get("statusCode").getAsString());
        screen.pause().stop().destroy();
    }

    @Test
    public void incompleteProfileOpensTheProfileScreen() throws Exception {
        StubServer server = Device.server();
        // Called only for what it stores: the login then carries a device id.
        deviceId();
        ActivityController<LoginActivity> screen = otpScreen("9988776655");
        submit(screen.get(), server.lastOtp("9988776655"));
        // Driver 9988776655 (driver 103) is sent to the profile screen rather than to the map.
        assertEquals(DriverProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(server.tokenOf("103"), SharedPrefsBeanClass.getinstance().getToken(Device.app()));
        screen.pause().stop().destroy();
    }

    @Test
    public void loginThatAnswersWhileTheAppIsAwayGoesOnWhenItReturns() throws Exception {
        StubServer server = Device.server();
        ActivityController<LoginActivity> screen = otpScreen("9876543210");
        Answers answers = new Answers();
        // The subscriber sees the DriverResponse posted on the default EventBus, which tells the
        // test that the answer has arrived while the screen is stopped.
        EventBus.getDefault().register(answers);
        try {
            submit(screen.get(), server.lastOtp("9876543210"));
            // The screen is stopped before the answer comes; the start must wait until restart and
            // resume.
            screen.pause().stop();
            Device.waitFor(() -> answers.login != null);
        } finally {
            // Unregistered even when the wait fails, so no subscriber stays on the shared bus.
            EventBus.getDefault().unregister(answers);
        }
        screen.restart().resume();
        assertEquals(MapsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(LoginActivity.mProgressDialog.isShowing());
        screen.pause().stop().destroy();
    }

    @Test
    public void resendIsRefusedDuringTheCountdownAndWorksAfterIt() throws Exception {
        StubServer server = Device.server();
        ActivityController<LoginActivity> screen = otpScreen("9123456780");
        LoginActivity login = screen.get();
        try {
            login.findViewById(R.id.btn_resend).performClick();
            // During the countdown the resend click starts no service.
            assertNull(shadowOf(Device.app()).peekNextStartedService());

            // The device's clock moves on past the countdown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            DateTimeUtils.setCurrentMillisOffset(61000);
            assertEquals("", ((TextView) login.findViewById(R.id.otptimer)).getText().toString());
            login.findViewById(R.id.btn_resend).performClick();
            assertEquals("generate_otp", shadowOf(Device.app()).peekNextStartedService().getAction());
            // Captured because the static field may hold a different dialog later.
            ProgressDialog sending = LoginActivity.mProgressDialog;
            assertTrue(sending.isShowing());
            Device.waitFor(() -> !sending.isShowing());

            submit(login, server.lastOtp("9123456780"));
            assertEquals(MapsActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            // Puts Joda's clock back, or later tests would run 61 s ahead.
            DateTimeUtils.setCurrentMillisSystem();
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void failedResendClosesTheOtpScreensOwnDialog() throws Exception {
        StubServer server = Device.server();
        ActivityController<LoginActivity> screen = otpScreen("9123456780");
        // The port is kept so the server can be started again at the same address that server.url
        // points to.
        int port = server.getPort();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        DateTimeUtils.setCurrentMillisOffset(61000);
        // With the server down, the resend request fails.
        server.stop();
        try {
            screen.get().findViewById(R.id.btn_resend).performClick();
            Device.waitFor(() -> ShadowToast.showedToast("Error in network"));
            // The failure closes the OTP screen's own progress dialog.
            assertFalse(LoginActivity.mProgressDialog.isShowing());
        } finally {
            // Restarted in finally so later tests still find the server.
            server.start(port);
            DateTimeUtils.setCurrentMillisSystem();
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void reloginSendsTheStoredNumberOtpAndDeviceId() throws Exception {
        StubServer server = Device.server();
        String deviceId = deviceId();
        // The OTP is requested directly, so the server records one that the stored user can carry.
        post("driverApp/generateOtpForLogin", "{\"mobileNo\":\"9123456780\"}");
        AppUser user = LocalRepositories.getAppUser(Device.app());
        user.mobileNo = "9123456780";
        user.otp = server.lastOtp("9123456780");
        user.password = "secret";
        LocalRepositories.saveAppUser(Device.app(), user);
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        try {
            // The relogin reads the number, OTP and password from the stored AppUser and posts its
            // DriverResponse on EventBus.
            WebService.action(Device.app(), "register_passw");
            Device.waitFor(() -> answers.login != null);
        } finally {
            EventBus.getDefault().unregister(answers);
        }
        assertEquals("ok", answers.login.getStatusCode());
        // Driver 9123456780 is driver 102.
        assertEquals(server.tokenOf("102"), answers.login.getToken());
        assertEquals("ok", post("driverApp/verifyDriver", "{\"token\":\"" + answers.login.getToken() + "\",\"deviceId\":\"" + deviceId + "\"}").get("statusCode").getAsString());
    }

    /**
     * EventBus subscriber that keeps the last DriverResponse posted; tests register it before the
     * action and unregister it afterwards.
     */
    public static class Answers {
        DriverResponse login;

        @Subscribe
        public void onLogin(DriverResponse response) {
            login = response;
        }
    }

    /** The device's Firebase id, as the instance-id service stores it when it gets its token. */
    private static String deviceId() {
        // create() then onTokenRefresh() makes the service store the device id that is read next.
        Robolectric.buildService(FirebaseIDService.class).create().get().onTokenRefresh();
        return SharedPrefsBeanClass.getinstance().getDeviceid(Device.app());
    }

    /** A token left by an earlier login on this device. */
    private static void savedLogin(String mobileNo) throws Exception {
        Device.server();
        // Only the token is saved; the AppUser is left as it is.
        SharedPrefsBeanClass.getinstance().setToken(Device.app(), serverLogin(mobileNo, deviceId()));
    }

    /** A login as any device does it: an OTP by SMS, then the login with it. */
    private static String serverLogin(String mobileNo, String deviceId) throws Exception {
        post("driverApp/generateOtpForLogin", "{\"mobileNo\":\"" + mobileNo + "\"}");
        // The OTP is the one the server recorded for this number, as the SMS would carry it.
        return post("driverApp/login", "{\"mobileNo\":\"" + mobileNo + "\",\"otp\":\"" + Device.server().lastOtp(mobileNo)
                + "\",\"deviceId\":\"" + deviceId + "\"}").get("token").getAsString();
    }

    private static JsonObject post(String path, String json) throws IOException {
        // The server's base URL comes from the server.url system property, with the API path
        // appended.
        Request request = new Request.Builder().url(System.getProperty("server.url") + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        // try-with-resources closes the response; the body must parse as a JSON object.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static ActivityController<SplashActivity> launch() {
        // The package is installed before the splash screen is built, and its permission request
        // is answered under request code 2748.
        Device.installCheckedPackage();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Device.grantRequestedPermissions(splash.get(), 2748);
        return splash;
    }

    /** The OTP screen as the mobile-number screen opens it for a good number. */
    private static ActivityController<LoginActivity> otpScreen(String mobileNo) throws Exception {
        ActivityController<ActivityOtpLogin> numberScreen = Robolectric.buildActivity(ActivityOtpLogin.class).setup();
        ((EditText) numberScreen.get().findViewById(R.id.mobileno)).setText(mobileNo);
        numberScreen.get().findViewById(R.id.signinb).performClick();
        // The number screen is ended once the OTP screen it started has been taken.
        ActivityController<LoginActivity> screen = Device.next(LoginActivity.class);
        numberScreen.pause().stop().destroy();
        return screen;
    }

    private static void submit(Activity login, String otp) {
        ((EditText) login.findViewById(R.id.edt_otp)).setText(otp);
        login.findViewById(R.id.btn_submit).performClick();
    }

    /** The next startActivity of one of the app's screens, once the server has answered. */
    private static Intent nextStarted() {
        Intent[] started = new Intent[1];
        // Starts without a component are consumed and skipped, as in IssueTest.started.
        Device.waitFor(() -> (started[0] = shadowOf(Device.app()).getNextStartedActivity()) != null && started[0].getComponent() != null);
        return started[0];
    }
}
