package com.zaltevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevik.stubserver.StubServer;
import com.zaltevik.ui.activities.ActivityOtpLogin;
import com.zaltevik.ui.activities.LoginActivity;
import com.zaltevik.utils.SharedPrefsBeanClass;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the device for runs and tests: the server stand-in, installed packages, permission results,
 * and the system's part of startActivity and startService, which Robolectric only records.
 */
public final class Device {
    public static final String CHECKED_PACKAGE = "nic.goi.aarogyasetu";
    private static StubServer server;

    private Device() {
    }

    /** One server for the whole JVM: ThisApp keeps the first address it is given. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            // The device's VM: Retrofit then answers on the main looper, as on a device.
            System.setProperty("java.vm.name", "Dalvik");
            server = new StubServer();
            server.start(0);
            System.setProperty("server.url", "http://127.0.0.1:" + server.getPort() + "/");
        }
        return server;
    }

    /**
     * Logs the driver in through the mobile-number and OTP screens, which store the driver and
     * token; the main screen's start is left recorded.
     */
    public static void login(String mobile) throws Exception {
        server();
        ActivityController<ActivityOtpLogin> numberScreen = Robolectric.buildActivity(ActivityOtpLogin.class).setup();
        ((EditText) numberScreen.get().findViewById(R.id.mobileno)).setText(mobile);
        numberScreen.get().findViewById(R.id.signinb).performClick();
        ActivityController<LoginActivity> otpScreen = next(LoginActivity.class);
        numberScreen.pause().stop().destroy();
        ((EditText) otpScreen.get().findViewById(R.id.edt_otp)).setText(server().lastOtp(mobile));
        otpScreen.get().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !SharedPrefsBeanClass.getinstance().getToken(app()).isEmpty());
        otpScreen.pause().stop().destroy();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void installCheckedPackage() {
        PackageInfo info = new PackageInfo();
        info.packageName = CHECKED_PACKAGE;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Answers the activity's last permission request as the user granting all of it. */
    public static void grantRequestedPermissions(Activity activity, int requestCode) {
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[permissions.length];
        shadowOf(app()).grantPermissions(permissions);
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(requestCode, permissions, results);
    }

    /**
     * Runs the services started so far (WebService's work runs on its own thread) and idles the
     * main looper until the condition holds; Retrofit answers on the main looper.
     */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, Device::startServices);
    }

    /** The same, with the system's part of startService played by the given step. */
    static void waitFor(BooleanSupplier condition, Runnable startServices) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            startServices.run();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void startServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Waits for the next startActivity of one of the app's activities and starts that activity as
     * the system would; intents for other apps are passed over.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> next() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null && started[0].getComponent() != null);
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName()), started[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Class<T> cls) {
        ActivityController<? extends Activity> controller = next();
        if (controller.get().getClass() != cls) {
            throw new AssertionError("started " + controller.get().getClass().getName() + ", not " + cls.getName());
        }
        return (ActivityController<T>) controller;
    }

    /** The visible text of a screen, one view a line. */
    public static String screen(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                text.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
