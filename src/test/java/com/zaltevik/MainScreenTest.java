/*
 * Tests the main screen after login: booking tabs chosen by city settings, the forced-update
 * dialog, drawer navigation, bar colours, the assigned-bookings refresh, switching location on,
 * push-message taps and logout. Each test logs in with Device.login, takes the started
 * MapsActivity through mainScreen, and adds every screen or service it builds to the static built
 * list. The @After method closes the app's socket, lets its queued work run, then ends those
 * components in reverse order. Tests that change a server setting through config keep the value it
 * returns and put it back in finally.
 */
package com.zaltevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.zaltevik.POJOS.Api_request_object.RequestDriverBookings;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.AssignedBooking;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.fcm.NotificationActivity;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.ui.Tracking.SendCoordinateService;
import com.zaltevik.ui.activities.ActivityOtpLogin;
import com.zaltevik.ui.activities.AvailableBookingsActivity;
import com.zaltevik.ui.activities.DriverProfileActivity;
import com.zaltevik.ui.activities.SplashActivity;
import com.zaltevik.ui.activities.TripManagerActivity;
import com.zaltevik.ui.fragments.AssignedBookingsFragment;
import com.zaltevik.ui.fragments.CompleteBookingsFragment;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import io.socket.thread.EventThread;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * Geocoder lookups by name are answered from DeviceGeocoder.PLACES, so the Bandra Kurla Complex
 * pickup resolves and any other name finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class MainScreenTest {

    /** Screens and services a test built; @After ends them so nothing stays on EventBus or ticks on. */
    static final List<ComponentController<?, ?>> built = new ArrayList<>();

    /** Collects what the app posts on EventBus until the first answer of the awaited type. */
    public static class Answers {
        /**
         * A copy-on-write list lets the test thread stream it while events are added from whatever
         * thread posts them.
         */
        final List<Object> posted = new CopyOnWriteArrayList<>();

        Answers() {
            // Registered on construction, so events posted before the Answers object exists are
            // missed.
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(Object event) {
            posted.add(event);
        }

        <T> T await(Class<T> type) {
            try {
                Device.waitFor(() -> posted.stream().anyMatch(type::isInstance));
            } finally {
                // Unregistered even if the wait fails, so the collector never stays on the default
                // bus.
                EventBus.getDefault().unregister(this);
            }
            // The first matching event is returned, even if more of the type came later.
            return type.cast(posted.stream().filter(type::isInstance).findFirst().get());
        }
    }

    static MapsActivity mainScreen() {
        return mainScreen(true);
    }

    /**
     * Opens the main screen the login started. The tracking service it starts is built here (the
     * system's part; left out when another one is under test) and ended after the test.
     */
    static MapsActivity mainScreen(boolean tracking) {
        ActivityController<MapsActivity> maps = Device.next(MapsActivity.class);
        built.add(maps);
        // The main screen's service start is recorded; it must be the coordinate service.
        Intent started = shadowOf(Device.app()).getNextStartedService();
        assertEquals(SendCoordinateService.class.getName(), started.getComponent().getClassName());
        if (tracking) {
            // Built with startId 1 and no flags, so the service runs as if the system had started
            // it.
            built.add(Robolectric.buildService(SendCoordinateService.class, started).create().startCommand(0, 1));
        }
        return maps.get();
    }

    static Fragment shown(MapsActivity maps) {
        // Null while no fragment is in the container.
        return maps.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @After
    public void end() {
        // The test's process ends, and its socket with it: left open, its poll keeps one of the
        // five connections socket.io's shared client makes to the server. What the socket had
        // queued before the close (acks) runs first, while the test's screens and services are
        // still there; no service is started meanwhile.
        ((ThisApp) Device.app()).getSocket().close();
        // nextTick queues behind the work already queued on socket.io's event thread, so the latch
        // counts down only after that work has run.
        CountDownLatch closed = new CountDownLatch(1);
        EventThread.nextTick(closed::countDown);
        Device.waitFor(() -> closed.getCount() == 0, () -> { });
        // Components are ended in the opposite order from the one they were built in.
        Collections.reverse(built);
        for (ComponentController<?, ?> controller : built) {
            if (controller instanceof ActivityController) {
                ActivityController<?> activity = (ActivityController<?>) controller;
                activity.pause().stop().destroy();
            } else {
                ((ServiceController<?>) controller).destroy();
            }
        }
        built.clear();
    }

    @Test
    public void cityCheckDecidesTheBookingTabs() throws Exception {
        // config returns the previous value, kept so that finally can restore it.
        JsonElement hourly = Device.server().config("ishourlyRentalCityAdded", new JsonPrimitive(false));
        try {
            Device.login("9876543210");
            MapsActivity maps = mainScreen();
            // The tabs only exist once the assigned-bookings fragment is shown.
            Device.waitFor(() -> shown(maps) instanceof AssignedBookingsFragment);

            View tabs = shown(maps).getView();
            assertEquals(View.VISIBLE, tabs.findViewById(R.id.outstation).getVisibility());
            assertEquals(View.VISIBLE, tabs.findViewById(R.id.airport_transfer).getVisibility());
            assertEquals(View.GONE, tabs.findViewById(R.id.hourly_rental).getVisibility());
            AppUser user = LocalRepositories.getAppUser(Device.app());
            // Airport cities stay on while hourly rental is off, and both flags are stored in the
            // AppUser.
            assertTrue(user.isAirportCityAdded);
            assertFalse(user.ishourlyRentalCityAdded);
        } finally {
            Device.server().config("ishourlyRentalCityAdded", hourly);
        }
    }

    @Test
    public void newerVersionOnTheServerAsksForTheUpdate() throws Exception {
        // Version code 2 on the server is newer than the app's, so the update dialog appears.
        JsonElement version = Device.server().config("versionCode", new JsonPrimitive(2));
        try {
            Device.login("9876543210");
            MapsActivity maps = mainScreen();
            Device.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.btn_UpgradeNow) != null));
            Dialog update = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btn_UpgradeNow) != null).findFirst().get();
            assertTrue(update.isShowing());
            // The update dialog cannot be cancelled away.
            assertFalse(shadowOf(update).isCancelable());
            for (Intent sent : shadowOf(Device.app()).getAllStartedServices()) {
                // No city check is started while the update is pending.
                assertFalse(sent.getAction(), "checkAirportCities".equals(sent.getAction()));
            }
            // No bookings fragment is shown behind the update dialog.
            assertNull(shown(maps));
        } finally {
            Device.server().config("versionCode", version);
        }
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        Device.login("9876543210");
        MapsActivity maps = mainScreen();
        Device.waitFor(() -> shown(maps) instanceof AssignedBookingsFragment);
        NavigationView drawer = maps.findViewById(R.id.nav_view);
        assertEquals("Ramesh Kumar", ((TextView) drawer.getHeaderView(0).findViewById(R.id.driver_name)).getText().toString());
        // The header click starts the profile screen; opened(drawer, 0) only reads that start.
        drawer.getHeaderView(0).findViewById(R.id.driver_profile).performClick();
        assertEquals(DriverProfileActivity.class.getName(), opened(drawer, 0));
        assertEquals(AvailableBookingsActivity.class.getName(), opened(drawer, R.id.nav_available));
        assertEquals(NotificationActivity.class.getName(), opened(drawer, R.id.nav_notification));
        assertEquals(TripManagerActivity.class.getName(), opened(drawer, R.id.nav_trip_manager));

        // History and My bookings swap fragments in the main screen instead of starting a screen,
        // so no start is recorded.
        assertNull(opened(drawer, R.id.nav_completed));
        assertTrue(shown(maps) instanceof CompleteBookingsFragment);
        assertEquals("History", ((Toolbar) maps.findViewById(R.id.toolbar)).getTitle().toString());
        assertNull(opened(drawer, R.id.nav_assigned));
        assertTrue(shown(maps) instanceof AssignedBookingsFragment);
        assertEquals("My Bookings", ((Toolbar) maps.findViewById(R.id.toolbar)).getTitle().toString());

        // The rate list opens a dialog that its OK button closes.
        drawer.getMenu().performIdentifierAction(R.id.rateList, 0);
        Dialog rates = ShadowDialog.getLatestDialog();
        assertTrue(rates.isShowing());
        rates.findViewById(R.id.ok).performClick();
        assertFalse(rates.isShowing());
    }

    /** Chooses the drawer item (none: 0) and gives the screen it opened, if any. */
    private static String opened(NavigationView drawer, int item) {
        // Item 0 selects nothing and only reads what an earlier click started.
        if (item != 0) {
            drawer.getMenu().performIdentifierAction(item, 0);
        }
        // Idling runs the posted click work before the start is read; next is null when nothing
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(Device.app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void otherBarsKeepTheirColourOnceTheMainScreenClearsItsToolbar() throws Exception {
        Device.login("9876543210");
        MapsActivity maps = mainScreen();
        ActivityController<AvailableBookingsActivity> available = Robolectric.buildActivity(AvailableBookingsActivity.class).setup();
        built.add(available);
        View header = ((NavigationView) maps.findViewById(R.id.nav_view)).getHeaderView(0);
        // The back button's parent is the available-bookings bar; it and the drawer header must
        // have the same colour.
        for (View bar : new View[]{header, (View) available.get().findViewById(R.id.back).getParent()}) {
            assertEquals(0xFFF57C00, ((ColorDrawable) bar.getBackground()).getColor());
        }
    }

    @Test
    public void assignedBookingsAreRefreshedFromTheStartForTheDriverLoggedInNow() throws Exception {
        // Driver 101 used the app in this process and logged out: the shared request keeps his token.
        IssueTest.login("9876543210");
        RequestDriverBookings.getRequestDriverBookings().setToken(SharedPrefsBeanClass.getinstance().getToken(Device.app()));
        SharedPrefsBeanClass.getinstance().setToken(Device.app(), "");
        // Driver 9123456780, driver 102, logs in now.
        Device.login("9123456780");
        // Built before the main screen so no early answer is missed.
        Answers answers = new Answers();
        MapsActivity maps = mainScreen();
        // The refresh runs on its own thread at once, before any answer reaches the screen.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(Device.app()).getAllStartedServices().stream().noneMatch(i -> "assigned_bookings".equals(i.getAction()))) {
            assertTrue("no refresh", System.currentTimeMillis() < end);
            Thread.yield();
        }
        // No bookings fragment is shown yet when the refresh has started.
        assertNull(shown(maps));

        // The refresh answers with booking ZC3001 in the first vendor bid, and the trip state is
        // then stored as on trip with that code.
        assertEquals("ZC3001", answers.await(AssignedBooking.class).getVendorBid().get(0).getBooking().getBookingCode());
        Device.waitFor(() -> "ON_TRIP".equals(SharedPrefsBeanClass.getinstance().getTripstatus(Device.app()))
                && "ZC3001".equals(SharedPrefsBeanClass.getinstance().getOnTripBookingCode(Device.app())));
    }

    @Test
    public void locationSwitchedOnFromTheMainScreenThenItsEndLeavesNothingRunning() throws Exception {
        Device.login("9876543210");
        // Fine location is granted, but GPS is switched off so the screen asks the driver to turn
        // it on.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Threads alive before the screen, so only threads that appear later count at the end.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // No tracking service is built, so its own threads do not count.
        MapsActivity maps = mainScreen(false);
        IntentForResult[] asked = new IntentForResult[1];
        // Waits until the screen has asked for a result and registered for network location
        // updates.
        Device.waitFor(() -> (asked[0] = shadowOf(maps).getNextStartedActivityForResult()) != null
                && !shadowOf(location).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
        // Each My bookings list shown greets the driver with the temperature or rate-list dialog.
        Device.waitFor(() -> greetings() == 1);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is on again and the request answers RESULT_OK, which shows the list once more.
        shadowOf(maps).receiveResult(asked[0].intent, Activity.RESULT_OK, null);
        // getShownDialogs keeps every dialog shown, so the count grows by one per list shown: 1,
        // then 2, then 3.
        Device.waitFor(() -> greetings() == 2);
        ((NavigationView) maps.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_assigned, 0);
        Device.waitFor(() -> greetings() == 3);

        // Closed, the screen takes back its location updates and ends its bookings refresh.
        ((ActivityController<?>) built.remove(0)).pause().stop().destroy();
        assertTrue(shadowOf(location).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
        // Waits until no thread started since the snapshot still has ScheduledThreadPoolExecutor
        // in its stack.
        Device.waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> !before.contains(thread.getKey())
                && Arrays.toString(thread.getValue()).contains("ScheduledThreadPoolExecutor")));
    }

    private static long greetings() {
        // A greeting is a dialog with either the temperature field or the OK button.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.etTemp) != null || d.findViewById(R.id.ok) != null).count();
    }

    @Test
    public void pushMessageShowsItsDialog() throws Exception {
        Device.login("9876543210");
        // Drops the login's MapsActivity start so the check below reads only the dialog's start.
        shadowOf(Device.app()).clearNextStartedActivities();
        // The tapped push message opens the main screen with its text and action as extras.
        Intent tap = new Intent(Device.app(), MapsActivity.class)
                .putExtra("message", "Booking ZC2002 is offered to you.").putExtra("action", "PRE_ACCEPTED");
        ActivityController<MapsActivity> maps = Robolectric.buildActivity(MapsActivity.class, tap).setup();
        built.add(maps);

        // The first support AlertDialog shown is the one that carries the message.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(AlertDialog.class::isInstance).findFirst().get();
        assertEquals("Booking ZC2002 is offered to you.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(AvailableBookingsActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so the extra must be present and false.
        assertFalse(next.getBooleanExtra("isFromOntrip", true));
    }

    @Test
    public void logoutGoesBackToTheStart() throws Exception {
        Device.login("9876543210");
        MapsActivity maps = mainScreen();
        Device.waitFor(() -> shown(maps) instanceof AssignedBookingsFragment);

        ((NavigationView) maps.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Confirms the logout in the dialog that the menu item opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();

        // Logout stops the coordinate service, finishes the screen and clears the token, the
        // logged-in flag and the driver id.
        assertEquals(SendCoordinateService.class.getName(), shadowOf(Device.app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(maps.isFinishing());
        assertEquals("", SharedPrefsBeanClass.getinstance().getToken(Device.app()));
        AppUser user = LocalRepositories.getAppUser(Device.app());
        assertFalse(user.loggedin);
        assertEquals("", user.driverId);
        // The logout starts the splash screen, which again needs the package and its permissions
        // before leading to the OTP screen.
        Device.installCheckedPackage();
        SplashActivity splash = Device.next(SplashActivity.class).get();
        Device.grantRequestedPermissions(splash, 2748);
        assertTrue(Device.screen(Device.next(ActivityOtpLogin.class).get()).contains("Get OTP"));
    }
}
