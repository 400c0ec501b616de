package com.zaltevik;

import com.zaltevik.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: does the device's part, starts the launcher activity and prints the
 * screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in on port " + Device.server().getPort());
        Device.installCheckedPackage();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Device.grantRequestedPermissions(splash, 2748);
        System.out.println(Device.screen(Device.next().get()));
    }
}
