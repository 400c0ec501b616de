/*
 * Robolectric tests for the driver app's push and notification paths, run against a local test
 * server that Device exposes. notificationList loads the notification screen through a JVM proxy
 * pointed at that server, then checks its rows and what tapping them opens. pushMessages and
 * tripActionsFollowTheirRules feed JSON payloads straight into
 * MyFirebaseMessagingService.onMessageReceived, then read back the posted notification and the
 * trip fields saved in SharedPrefsBeanClass. The three small helpers build a message, fetch the
 * posted notification and pull out the Intent its tap would start.
 * refreshedTokenIsTheDeviceIdTheAppLogsInWith checks that the refreshed Firebase token is the id
 * the server records at login.
 */
package com.zaltevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.zaltevik.fcm.CheckInterstitialTagActivity;
import com.zaltevik.fcm.FirebaseIDService;
import com.zaltevik.fcm.MyFirebaseMessagingService;
import com.zaltevik.fcm.NotificationActivity;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.ui.activities.SplashActivity;
import com.zaltevik.utils.SharedPrefsBeanClass;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void notificationList() throws Exception {
        // The screen's fixed http address reaches this machine through the JVM's proxy setting.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port is the test server's own port, so only the host part of the screen's
        // address is redirected.
        System.setProperty("http.proxyPort", String.valueOf(Device.server().getPort()));
        // The finally block clears both properties so later tests in the same JVM do not route
        // their http calls through this proxy.
        try {
            ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class).setup();
            ListView list = screen.get().findViewById(R.id.notification_recycler);
            // The list fills only after the server answers, so the test waits for exactly three
            // child rows before reading the screen's text.
            Device.waitFor(() -> list.getChildCount() == 3);
            String text = Device.screen(screen.get());
            assertTrue(text, text.contains("Festive season bonus\n  Complete 10 trips this week and earn Rs. 1000 extra.\n"));
            assertTrue(text, text.contains("Driving safely in fog\n  Keep low beams on and slow down on highways.\n"));
            assertTrue(text, text.contains("New airport pickup rules\n  Wait at the marked pickup lane only.\n"));

            // Position 1 is the fog-driving row, whose detail opens CheckInterstitialTagActivity
            // on its blog address.
            shadowOf(list).performItemClick(1);
            ActivityController<?> blog = Device.next(CheckInterstitialTagActivity.class);
            WebView page = blog.get().findViewById(R.id.webview_epaylater);
            assertEquals("https://www.cabcompany.example/blog/fog-driving", shadowOf(page).getLastLoadedUrl());
            // Pressing back must finish the page; the controller then runs it through pause, stop
            // and destroy so it does not stay open for the next tap.
            blog.get().onBackPressed();
            assertTrue(blog.get().isFinishing());
            blog.pause().stop().destroy();

            // The third row has no detail to open, so the expected result is a toast and no new
            // activity at all.
            shadowOf(list).performItemClick(2);
            assertEquals("Details not available.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(Device.app()).getNextStartedActivity());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /**
     * Wraps the JSON under a single "data" key, the one entry the service is expected to read the
     * payload from.
     */
    private static RemoteMessage message(String json) {
        return new RemoteMessage(Collections.singletonMap("data", json));
    }

    /**
     * Returns the first notification the shadow manager holds; the checks after each message
     * expect that entry to carry the message just handled.
     */
    private static Notification posted() {
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /**
     * Reads the Intent saved in the notification's PendingIntent, which shows where a tap would go
     * without firing it.
     */
    private static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessages() throws Exception {
        // Logging in first means a driver exists, so trip taps route to MapsActivity rather than
        // to the start screen.
        IssueTest.login("9123456780");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The picture is served by the local test server, so the service's image download is
        // expected to succeed and reach the expanded notification.
        String picture = "http://127.0.0.1:" + Device.server().getPort() + "/media/festive-bonus.png";
        service.onMessageReceived(message("{\"notificationType\":\"OFFERS\",\"heading\":\"Festive season bonus\","
                + "\"detail\":\"Complete 10 trips this week.\",\"message\":\"https://www.cabcompany.example/blog/festive-bonus\","
                + "\"imageUrl\":\"" + picture + "\"}"));
        Notification offer = posted();
        assertEquals("Festive season bonus", offer.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Complete 10 trips this week.", offer.extras.getString(Notification.EXTRA_TEXT));
        // The test expects the picture decoded from the served image to be 320 pixels wide.
        assertEquals(320, ((Bitmap) offer.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertEquals(CheckInterstitialTagActivity.class.getName(), tap(offer).getComponent().getClassName());
        // For an OFFERS message the "message" field carries the page address, and it reaches the
        // tap Intent as the "url" extra.
        assertEquals("https://www.cabcompany.example/blog/festive-bonus", tap(offer).getStringExtra("url"));
        // Back from the page goes to the main screen and leaves the page.
        ActivityController<CheckInterstitialTagActivity> page = Robolectric.buildActivity(CheckInterstitialTagActivity.class, tap(offer)).setup();
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();

        // This payload has no heading or image, so the expected title falls back to "Sample Rides"
        // and no picture is attached.
        service.onMessageReceived(message("{\"action\":\"startTrip\",\"bookingCode\":\"ZC3001\","
                + "\"sourceAddress\":\"Bandra Kurla Complex\",\"message\":\"Trip ZC3001 started.\"}"));
        Notification trip = posted();
        assertEquals("Sample Rides", trip.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Trip ZC3001 started.", trip.extras.getString(Notification.EXTRA_TEXT));
        assertNull(trip.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(MapsActivity.class.getName(), tap(trip).getComponent().getClassName());
        assertEquals("Trip ZC3001 started.", tap(trip).getStringExtra("message"));
        assertEquals("startTrip", tap(trip).getStringExtra("action"));
        // A startTrip action is expected to set the stored trip status, the on-trip booking code
        // and the frequency value "15000".
        SharedPrefsBeanClass prefs = SharedPrefsBeanClass.getinstance();
        assertEquals("ON_TRIP", prefs.getTripstatus(Device.app()));
        assertEquals("ZC3001", prefs.getOnTripBookingCode(Device.app()));
        assertEquals("15000", prefs.getFrequency(Device.app()));

        // COMPLETED for the same booking code reverses those fields: status IDLE, an empty code
        // and frequency "60000".
        service.onMessageReceived(message("{\"action\":\"COMPLETED\",\"bookingCode\":\"ZC3001\",\"message\":\"Trip ZC3001 completed.\"}"));
        assertEquals("Trip ZC3001 completed.", tap(posted()).getStringExtra("message"));
        assertEquals("IDLE", prefs.getTripstatus(Device.app()));
        assertEquals("", prefs.getOnTripBookingCode(Device.app()));
        assertEquals("60000", prefs.getFrequency(Device.app()));
    }

    @Test
    public void refreshedTokenIsTheDeviceIdTheAppLogsInWith() throws Exception {
        // The token refresh runs before login so the id sent at login is the one the service has
        // just handled.
        Robolectric.buildService(FirebaseIDService.class).create().get().onTokenRefresh();
        IssueTest.login("9876543210");
        // The server's record for driver "101" must equal the current Firebase token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Device.server().deviceOf("101"));

        // verify_driver at the next start sends the same id, so the server lets this device in.
        Device.installCheckedPackage();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Request code 2748 is passed through as it stands; after the grant the splash screen is
        // expected to continue to MapsActivity.
        Device.grantRequestedPermissions(splash.get(), 2748);
        IssueTest.started(MapsActivity.class);
        splash.pause().stop().destroy();
    }

    /** A trip time as the messages write it, India's time with its offset, hours from now. */
    private static String tripTime(int hours) {
        // The "+05:30" in the pattern holds no pattern letters, so it is written as literal text;
        // the time zone set next makes the printed hour agree with that fixed suffix.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+05:30", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        // The long literal keeps the product in long arithmetic; tripTime(-5) gives the current
        // time less 18,000,000 ms, printed in GMT+05:30.
        return format.format(new Date(System.currentTimeMillis() + hours * 3600000L));
    }

    @Test
    public void tripActionsFollowTheirRules() {
        // Nobody logs in here, so the first check expects the stored status to stay empty.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        SharedPrefsBeanClass prefs = SharedPrefsBeanClass.getinstance();
        // A one-way trip counts as running for an hour per 60 km after its start: 240 km from 5 h ago is over.
        service.onMessageReceived(message("{\"action\":\"startTrip\",\"bookingCode\":\"ZC1001\",\"tripType\":\"ONE WAY\","
                + "\"tripDate\":\"" + tripTime(-5) + "\",\"distance\":\"240\",\"message\":\"Trip ZC1001 started.\"}"));
        // 240 km at 60 km an hour runs 4 h, so a start 5 h ago ended 1 h ago and no on-trip status
        // is saved.
        assertEquals("", prefs.getTripstatus(Device.app()));
        // With no driver logged in, the tap opens the start screen.
        assertEquals(SplashActivity.class.getName(), tap(posted()).getComponent().getClassName());
        // A message with no action starts nothing, whatever the one before it asked.
        service.onMessageReceived(message("{\"message\":\"Drive safe.\"}"));
        // An empty status after this message shows that the earlier startTrip left nothing pending
        // for it to act on.
        assertEquals("", prefs.getTripstatus(Device.app()));
        // 30 km from a start just now runs for half an hour.
        service.onMessageReceived(message("{\"action\":\"startTrip\",\"bookingCode\":\"ZC1003\",\"tripType\":\"ONE WAY\","
                + "\"tripDate\":\"" + tripTime(0) + "\",\"distance\":\"30\",\"message\":\"Trip ZC1003 started.\"}"));
        // 30 km is half an hour from a start just now, so ZC1003 is still running and becomes the
        // on-trip booking.
        assertEquals("ZC1003", prefs.getOnTripBookingCode(Device.app()));

        // Other trips run until 22 h after their return date.
        service.onMessageReceived(message("{\"action\":\"startTrip\",\"bookingCode\":\"ZC1002\",\"tripType\":\"ROUND TRIP\","
                + "\"returnDate\":\"" + tripTime(-20) + "\",\"message\":\"Trip ZC1002 started.\"}"));
        // A return date 20 h ago plus 22 h runs until 2 h from now, so ZC1002 replaces ZC1003 as
        // the on-trip booking.
        assertEquals("ZC1002", prefs.getOnTripBookingCode(Device.app()));

        // COMPLETED ends only the on-trip booking; this one names none.
        service.onMessageReceived(message("{\"action\":\"COMPLETED\",\"message\":\"A trip was completed.\"}"));
        // Status and code remain ZC1002's, since a COMPLETED message with no booking code matches
        // no booking.
        assertEquals("ON_TRIP", prefs.getTripstatus(Device.app()));
        assertEquals("ZC1002", prefs.getOnTripBookingCode(Device.app()));
    }
}
