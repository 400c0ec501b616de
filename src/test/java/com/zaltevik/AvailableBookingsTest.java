/*
 * Drives the available-bookings screen under Robolectric as a driver would reach it: log in
 * against the server, build the main screen, pick the drawer item, then wait with serve until the
 * list shows the expected booking codes. Rows are read as their visible text, one view a line, and
 * each action is checked on screen (list, dialog, toast) and in the server's stored booking. The
 * server lives for the whole JVM and BookingRuns keeps a static list of started screens, so each
 * test must close those screens and put back the bookings it changed before the next one runs.
 */
package com.zaltevik;

import static com.zaltevik.BookingRuns.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse.VendorBid;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.ui.activities.AvailableBookingsActivity;
import com.zaltevik.ui.adapter.AvailableBookingAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Available bookings, opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookingRuns.Places.class)
public class AvailableBookingsTest {
    /**
     * The screen under test, set by open or by the location-settings test once its list can load.
     */
    private AvailableBookingsActivity available;

    @After
    public void close() {
        // Ends every screen the run started, so none stays registered on EventBus and receives the
        // next test's answers.
        closeAll();
        // The accept and cancel tests change these two bookings on the server, which outlives the
        // test, so they are restored after every test.
        server().restoreBooking("ZC2001");
        server().restoreBooking("ZC2002");
    }

    /**
     * Logs in, waits for the main screen's answer and opening dialog, sets GPS, then opens the
     * drawer item; GPS has to be set before the drawer action, since with it off the new screen
     * asks for the location settings instead of loading.
     */
    private void open(String mobileNo, boolean gps) throws Exception {
        login(mobileNo);
        ActivityController<MapsActivity> maps = home();
        shadowOf((LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        ((NavigationView) maps.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_available, 0);
        // next waits for the app to start this activity, pauses and stops the main screen, then
        // builds the recorded intent and adds it to the started list.
        available = next(AvailableBookingsActivity.class, maps).get();
    }

    /**
     * Waits, running WebService intents and idling the main looper, until the shown codes joined
     * by single spaces equal codes exactly; a hidden list or one without an adapter reads as "",
     * and 15 seconds without a match fail the test.
     */
    private void shows(String codes) {
        ListView list = available.findViewById(R.id.availableBooking_list);
        serve(() -> codes.equals(BookingRuns.<VendorBid>codes(list, bid -> bid.getBooking().getBookingCode())));
    }

    /**
     * Binds a fresh view with no convertView, so the text comes from this position alone.
     */
    private View row(int position) {
        return BookingRuns.row(available.findViewById(R.id.availableBooking_list), position);
    }

    @Test
    public void listShowsEachBookingsDetails() throws Exception {
        open("9876543210", true);
        shows("ZC2001 ZC2002");
        String oneWay = text(row(0));
        assertTrue(oneWay, oneWay.startsWith("ZC2001\nOne-way\nGurugram\nChandigarh\n"));
        assertTrue(oneWay, oneWay.contains("Sedan\n(Dzire, Etios or similar)\n260 Km\nPickup address\nSector 29, Gurugram, Haryana 122001\n"));
        String airport = text(row(1));
        assertTrue(airport, airport.startsWith("ZC2002\nAirport Transfer\nDelhi Airport\nDelhi\n"));
        // The airport row must carry the fare note and must not show the raw booking source value.
        assertTrue(airport, airport.contains("All inclusive fare\n") && !airport.contains("MMT_Booking"));
    }

    /**
     * Each row shows its own booking, also in a view recycled from another row, and its Accept
     * takes that booking: here one with an unreadable trip date, bound over an airport transfer
     * with the outstation-cab note.
     */
    @Test
    public void recycledRowShowsAndTakesItsOwnBooking() throws Exception {
        // Set before opening, so the list's first answer already holds it.
        server().tripDate("ZC2001", "20/12/2026 10:30");
        open("9876543210", true);
        shows("ZC2001 ZC2002");
        ListView list = available.findViewById(R.id.availableBooking_list);
        ((VendorBid) list.getAdapter().getItem(1)).getBooking().setAddReq("HoppaOutstationCab");
        String airport = text(row(1));
        assertTrue(airport, airport.contains("Note: Hoppa outstation cab booking\n")
                && airport.contains("Fare includes toll, state taxes and airport parking\n"));
        // Passes row 1's view as convertView, so position 0 is bound over airport text and the
        // note.
        View recycled = list.getAdapter().getView(0, row(1), list);
        // Equal to a fresh bind only if no text from the recycled row is left behind.
        assertEquals(text(row(0)), text(recycled));
        recycled.findViewById(R.id.acceptTrip).performClick();
        assertEquals("ZC2001", AvailableBookingAdapter.bookingCode);
        // Cancelling the confirm dialog leaves the booking untaken for the rest of the test.
        click(awaitDialog(R.id.btn_cancel), R.id.btn_cancel);

        // A booking sent with no route or trip type still takes its row's buttons.
        ((VendorBid) list.getAdapter().getItem(1)).getBooking().getTrips().setRoute(null);
        ((VendorBid) list.getAdapter().getItem(1)).getBooking().getTrips().setTripType(null);
        // Rebinding position 1 with its route and trip type null must still give Accept that row's
        // booking.
        list.getAdapter().getView(1, recycled, list).findViewById(R.id.acceptTrip).performClick();
        assertEquals("ZC2002", AvailableBookingAdapter.bookingCode);
        click(awaitDialog(R.id.btn_cancel), R.id.btn_cancel);
    }

    @Test
    public void acceptAsksToConfirmThenTakesTheBooking() throws Exception {
        open("9876543210", true);
        shows("ZC2001 ZC2002");
        row(0).findViewById(R.id.acceptTrip).performClick();
        // Submit confirms; the list then reloads without the taken booking.
        click(awaitDialog(R.id.btn_submit), R.id.btn_submit);
        shows("ZC2002");
        assertEquals("Trip accepted.", ShadowToast.getTextOfLatestToast());
        assertEquals("ACCEPTED", server().booking("ZC2001").getAsJsonObject("booking").get("bookingStatus").getAsString());
    }

    @Test
    public void cancelAsksYesOrNoThenGivesTheBookingBack() throws Exception {
        open("9876543210", true);
        shows("ZC2001 ZC2002");
        row(1).findViewById(R.id.cancelTrip).performClick();
        Dialog ask = awaitDialog(R.id.yes);
        // No only closes the question; the booking stays in the list.
        click(ask, R.id.no);
        assertFalse(ask.isShowing());
        row(1).findViewById(R.id.cancelTrip).performClick();
        click(awaitDialog(R.id.yes), R.id.yes);
        shows("ZC2001");
        assertEquals("Booking cancelled.", ShadowToast.getTextOfLatestToast());
        // A cancelled booking loses its driver on the server.
        assertFalse(server().booking("ZC2002").has("driverId"));
    }

    @Test
    public void noBookingFoundWhenTheServerHasNone() throws Exception {
        // This number has no bookings on the server.
        open("9123456780", true);
        TextView none = available.findViewById(R.id.no_booking);
        // isShown holds only once the view and all its parents are visible.
        serve(none::isShown);
        assertEquals("No booking found", none.getText().toString());
    }

    @Test
    public void gpsOffAsksForTheLocationSettings() throws Exception {
        open("9876543210", false);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        serve(() -> (asked[0] = shadowOf(available).getNextStartedActivityForResult()) != null);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked[0].intent.getAction());
        // The screen asks for the settings with request code 1000.
        assertEquals(1000, asked[0].requestCode);
    }

    @Test
    public void locationSwitchedOnInTheSettingsLoadsTheList() throws Exception {
        login("9876543210");
        LocationManager location = (LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Built directly instead of from the drawer, so it is not in the started list and closeAll
        // would not end it; the finally block does.
        ActivityController<AvailableBookingsActivity> screen = Robolectric.buildActivity(AvailableBookingsActivity.class).setup();
        try {
            AvailableBookingsActivity first = screen.get();
            ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
            serve(() -> (asked[0] = shadowOf(first).getNextStartedActivityForResult()) != null);
            shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // Delivers the settings result with GPS now on.
            shadowOf(first).receiveResult(asked[0].intent, Activity.RESULT_OK, null);
            // The wait ends once the controller holds an activity other than first; that instance
            // is the one whose list is then checked.
            serve(() -> (available = screen.get()) != first);
            shows("ZC2001 ZC2002");
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
