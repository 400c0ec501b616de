package com.zaltevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.zaltevik.ui.activities.ActivityOtpLogin;
import com.zaltevik.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    public void withoutTheCheckedPackageOnlyTheDownloadDialogShows() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please download Aarogya Setu App  first to continue.", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
    }
}
