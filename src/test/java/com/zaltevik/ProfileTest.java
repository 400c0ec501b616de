package com.zaltevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zaltevik.ui.activities.DriverProfileActivity;
import com.zaltevik.ui.activities.TripManagerActivity;
import com.zaltevik.utils.TypefaceCache;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void driverProfile() throws Exception {
        IssueTest.login("9876543210");
        // The photo's fixed media address reaches the stand-in through the JVM's proxy setting.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(Device.server().getPort()));
        ActivityController<DriverProfileActivity> profile;
        try {
            profile = Robolectric.buildActivity(DriverProfileActivity.class).setup();
            ImageView photo = profile.get().findViewById(R.id.titledriverimg);
            // Picasso hands its result to the main looper in batches 200 ms apart.
            Device.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return photo.getDrawable() != null;
            });
            assertEquals(R.drawable.driver, shadowOf(photo.getDrawable()).getCreatedFromResId());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertTrue(Device.screen(profile.get()).contains("Ramesh Kumar\n  Mobile number\n  9876543210\n  Driving licence number\n"
                + "  DL-0420110012345\n  Licence expiry\n  2028-06-30\n"));
        assertEquals(View.VISIBLE, profile.get().findViewById(R.id.back).getVisibility());

        profile.get().findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String edit = Device.screen(profile.get());
        assertTrue(edit, edit.contains("Edit Profile\n  Ramesh Kumar\n  DL-0420110012345\n  9876543210\n  DL Expiry Date: \n  2028-06-30\n"));

        profile.get().findViewById(R.id.calendar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) profile.get().getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar later = Calendar.getInstance();
        later.add(Calendar.YEAR, 5);
        picker.onDayOfMonthSelected(later.get(Calendar.YEAR), Calendar.MARCH, 7);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Device.screen(profile.get()).contains("DL Expiry Date: \n  " + later.get(Calendar.YEAR) + "-03-07\n"));

        profile.get().findViewById(R.id.btn_update_docs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String upload = Device.screen(profile.get());
        assertTrue(upload, upload.contains("Upload Documents") && !upload.contains("Edit Profile"));
        profile.pause().stop().destroy();
    }

    @Test
    public void incompleteProfileAsksForDocumentsAndKeepsTheDriverThere() throws Exception {
        IssueTest.login("9988776655");
        ActivityController<DriverProfileActivity> profile = Robolectric.buildActivity(DriverProfileActivity.class).setup();
        String text = Device.screen(profile.get());
        assertTrue(text, text.contains("Mahesh Singh\n  Please complete your profile and upload your documents\n"));
        assertEquals(View.GONE, profile.get().findViewById(R.id.back).getVisibility());
        profile.pause().stop().destroy();
    }

    @Test
    public void tripManagerCalls() {
        ActivityController<TripManagerActivity> manager = Robolectric.buildActivity(TripManagerActivity.class).setup();
        manager.get().findViewById(R.id.call).performClick();
        Intent call = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:000-555-01000"), call.getData());
        manager.get().findViewById(R.id.back).performClick();
        assertTrue(manager.get().isFinishing());
    }

    @Test
    public void typefacesLoadFromAssetsOnceEach() {
        AssetManager assets = Device.app().getAssets();
        String[] fonts = {"century_gothic_bold", "century_gothic_regular", "montserrat_regular", "montserrat_medium", "montserrat_bold", "montserrat_light"};
        for (int i = 0; i < fonts.length; i++) {
            Typeface font = TypefaceCache.get(assets, i);
            assertEquals("fonts/" + fonts[i] + ".ttf", shadowOf(font).getFontDescription().getFamilyName());
            assertSame(font, TypefaceCache.get(assets, i));
        }
        assertSame(TypefaceCache.get(assets, 5), TypefaceCache.get(assets, -1));
        assertNotSame(TypefaceCache.get(assets, 0), TypefaceCache.get(assets, 1));
    }
}
