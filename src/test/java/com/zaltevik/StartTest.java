package com.zaltevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.zaltevik.ui.activities.ActivityOtpLogin;
import com.zaltevik.ui.activities.SplashActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesTheMobileNumberScreen() throws Exception {
        Device.server();
        Device.installCheckedPackage();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Device.grantRequestedPermissions(splash, 2748);

        ActivityOtpLogin login = Device.next(ActivityOtpLogin.class).get();
        assertTrue(Device.screen(login).contains("Get OTP"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aDeniedPermissionIsAskedForAgainBeforeTheLauncherGoesOn() throws Exception {
        Device.server();
        Device.installCheckedPackage();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        String[] asked = shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        results[Arrays.asList(asked).indexOf(Manifest.permission.ACCESS_FINE_LOCATION)] = PackageManager.PERMISSION_DENIED;
        splash.get().onRequestPermissionsResult(2748, asked, results);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The app can not work properly without having all these permissions.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.grantRequestedPermissions(splash.get(), 2748);
        reachesTheMobileNumberScreen(splash);
    }

    @Test
    public void withTheCameraGrantedTheLauncherGoesOnWithoutAsking() throws Exception {
        Device.server();
        Device.installCheckedPackage();
        shadowOf(Device.app()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        assertNull(shadowOf(splash.get()).getLastRequestedPermission());
        reachesTheMobileNumberScreen(splash);
    }

    private static void reachesTheMobileNumberScreen(ActivityController<SplashActivity> splash) {
        ActivityController<ActivityOtpLogin> login = Device.next(ActivityOtpLogin.class);
        assertTrue(Device.screen(login.get()).contains("Get OTP"));
        login.pause().stop().destroy();
        splash.pause().stop().destroy();
    }

    @Test
    public void withoutTheCheckedPackageOnlyTheDownloadDialogShows() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please download Aarogya Setu App  first to continue.", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
    }
}
