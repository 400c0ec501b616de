/*
 * Robolectric tests for the My Bookings list on MapsActivity and what each row's buttons and
 * dialogs do, run against the local test server through BookingRuns' static helpers. open logs in
 * and keeps the main screen in maps; the list, codes, tab, rowButton and details helpers all read
 * through that field, so open or an equivalent login must run first. codes turns the list into a
 * space-separated string of booking codes, which tab and the tests compare exactly, order
 * included. Some tests change bookings on the server or push responses straight onto EventBus, and
 * close restores the changed bookings after each test.
 */
package com.zaltevik;

import static com.zaltevik.BookingRuns.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.AssignedBooking;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.VendorBid;
import com.zaltevik.POJOS.Api_response_object.TripEndKmInput.TripEndKmResponse;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.ui.activities.OnTripBookingActivity;
import com.zaltevik.ui.raiseIssue.SelectIssueActivity;
import com.zaltevik.ui.raiseIssue.SuggestedIssuesActivity;
import com.zaltevik.utils.SharedPrefsBeanClass;

import java.util.Arrays;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My bookings: AssignedBookingsFragment on the main screen, driver 101, and its rows' actions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookingRuns.Places.class)
public class MyBookingsTest {
    /**
     * Set by open, or directly after login, and read by every list and row helper; a test that
     * skips both would fail with a null screen.
     */
    private MapsActivity maps;

    @After
    public void close() {
        // ZC1001, ZC1003 and ZC1002 are restored after every test, so a changed status, start km
        // or trip date does not carry into the next test.
        closeAll();
        server().restoreBooking("ZC1001");
        server().restoreBooking("ZC1003");
        server().restoreBooking("ZC1002");
    }

    private void open() throws Exception {
        login("9876543210");
        maps = home().get();
    }

    private ListView list() {
        return maps.findViewById(R.id.assignedBooking_list);
    }

    private String codes() {
        // Maps each row's VendorBid to its booking code, giving a string such as "ZC1001 ZC1002
        // ZC1005" for the outstation tab.
        return BookingRuns.<VendorBid>codes(list(), bid -> bid.getBooking().getBookingCode());
    }

    private void tab(int tab, String codes) {
        maps.findViewById(tab).performClick();
        // The tab loads from the server, so serve is handed the condition that the list shows
        // exactly the expected codes in that order.
        serve(() -> codes.equals(codes()));
    }

    private View rowButton(int position, int button) {
        return row(list(), position).findViewById(button);
    }

    /** Taps a row: the trip-detail dialog. */
    private Dialog details(int position) {
        // The position is passed as both the position and the id of the click, matching how the
        // list reports a tapped row.
        list().performItemClick(row(list(), position), position, position);
        // The traveller_contact view identifies the trip-detail dialog among any other dialogs
        // shown.
        return awaitDialog(R.id.traveller_contact);
    }

    private static void toast(String text) {
        serve(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tabsListTheirTripTypes() throws Exception {
        open();
        assertEquals("ZC1001 ZC1002 ZC1005", codes());
        // Row text runs code, trip type, origin and destination, one per line.
        assertTrue(text(row(list(), 0)).startsWith("ZC1001\nOne-way\nDelhi\nAgra\n"));
        tab(R.id.airport_transfer, "ZC1003");
        tab(R.id.hourly_rental, "ZC1004");
        assertTrue(text(row(list(), 0)).contains("Hourly Rental\nGurugram\n"));
        tab(R.id.outstation, "ZC1001 ZC1002 ZC1005");
    }

    @Test
    public void tripDetailDialogShowsTheRow() throws Exception {
        open();
        Dialog dialog = details(2);
        String text = text(dialog);
        assertTrue(text, text.contains("ZC1005\nRound Trip Package\nDelhi\nJaipur\n"));
        assertTrue(text, text.contains("SUV\n900 Km\nPickup address\nA-1, Greater Kailash Part 1, New Delhi, Delhi 110048\n"));
        assertTrue(text, text.contains("Traveller\nDeepak Verma\n"));
        ListView cities = dialog.findViewById(R.id.multicity_Name);
        // The multicity adapter holds "agra", "jaipur" and "Delhi" in that order, so items 0 to 2
        // are joined with spaces for one comparison.
        assertEquals("agra jaipur Delhi", cities.getAdapter().getItem(0) + " " + cities.getAdapter().getItem(1) + " " + cities.getAdapter().getItem(2));
        // Item 2's view is passed as the recycled view for item 1, so the result shows the adapter
        // rebinds it to "jaipur" instead of keeping "Delhi".
        assertEquals("jaipur\n", text(cities.getAdapter().getView(1, cities.getAdapter().getView(2, null, cities), cities)));
        assertEquals("7531", ((TextView) dialog.findViewById(R.id.driver_pin)).getText().toString());
    }

    @Test
    public void bookingWithAnUnreadableTripDateShowsItsRowAndDetails() throws Exception {
        // Gives ZC1002 a day-first slash date that the list's usual date form does not match; both
        // the row and its detail dialog must still show.
        server().tripDate("ZC1002", "26/12/2026 10:00");
        open();
        assertTrue(text(row(list(), 1)).startsWith("ZC1002\nRound Trip\nDelhi\nJaipur\n"));
        assertTrue(text(details(1)).contains("ZC1002\n"));
    }

    /**
     * The server lists the on-trip booking ahead of one in another state: that one keeps its own
     * direction button, and its details open though no booking in the list is accepted.
     */
    @Test
    public void onTripBookingAheadOfAnotherNotAccepted() throws Exception {
        login("9123456780");
        maps = home().get();
        // ZC1001 is copied and marked CANCELLED, then listed after ZC3001, the on-trip booking of
        // driver 9123456780.
        JsonObject other = server().booking("ZC1001");
        other.getAsJsonObject("booking").addProperty("bookingStatus", "CANCELLED");
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", "ok");
        answer.addProperty("callThroughExotel", "No");
        answer.add("vendorBid", new Gson().toJsonTree(Arrays.asList(server().booking("ZC3001"), other)));
        // Posting the parsed answer on EventBus feeds it straight to the list's subscriber, with
        // no server call.
        EventBus.getDefault().post(new Gson().fromJson(answer, AssignedBooking.class));
        // The on-trip row hides its direction button while the cancelled row keeps its own
        // visible.
        assertEquals(View.INVISIBLE, rowButton(0, R.id.direction).getVisibility());
        assertEquals(View.VISIBLE, rowButton(1, R.id.direction).getVisibility());
        assertTrue(text(details(1)).contains("ZC1001\n"));
    }

    @Test
    public void callDialsTheRowsCustomer() throws Exception {
        open();
        // Row 0's contact button is expected to start an ACTION_CALL Intent to the customer's tel:
        // address.
        click(details(0), R.id.traveller_contact);
        Intent call = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9811122233", call.getDataString());
    }

    @Test
    public void unreachableCustomerGetsAnSms() throws Exception {
        open();
        // Row 1 is the customer the test server treats as unreachable, so the message button is
        // expected to send an SMS and report it in a toast.
        click(details(1), R.id.traveller_message);
        toast("SMS sent to the customer.");
    }

    @Test
    public void startTripTakesKmAndOtpThenShowsTheTrip() throws Exception {
        open();
        // Start trip asks first for the start km in an AlertDialog whose view is the EditText
        // itself.
        rowButton(0, R.id.tv_startTrip).performClick();
        AlertDialog km = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(km).getView()).setText("45000");
        km.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog otp = awaitDialog(R.id.edt_OTP);
        // The first OTP is wrong and must keep the dialog open with a toast; the second one is
        // accepted.
        type(otp, R.id.edt_OTP, "1111");
        click(otp, R.id.btn_submit);
        toast("OTP doesn't match, Please try again");
        type(otp, R.id.edt_OTP, "4321");
        click(otp, R.id.btn_submit);
        OnTripBookingActivity onTrip = next(OnTripBookingActivity.class, null).get();
        JsonObject booking = server().booking("ZC1001").getAsJsonObject("booking");
        // The server booking must now be ONTRIP with the typed start km of 45000.
        assertEquals("ONTRIP 45000", booking.get("bookingStatus").getAsString() + " " + booking.get("startKm").getAsString());
        serve(() -> text(onTrip.findViewById(R.id.onTripBooking)).startsWith("ZC1001\n"));
    }

    @Test
    public void fareInfoShowsTheBookingsFare() throws Exception {
        open();
        rowButton(0, R.id.tv_fare_info).performClick();
        assertTrue(text(awaitDialog(R.id.tv_label_text)).contains("Fare details for ZC1001"));
    }

    @Test
    public void askAndShareLocationReachTheCustomer() throws Exception {
        open();
        rowButton(1, R.id.ask_location).performClick();
        toast("Location request sent to the customer.");
        rowButton(1, R.id.shareLocation).performClick();
        toast("Your location has been shared with the customer.");
    }

    @Test
    public void reportIssueOpensTheIssueScreenForTheRowsTrip() throws Exception {
        open();
        rowButton(1, R.id.raise_issue).performClick();
        // A one-slot array lets the lambda store the Intent it finds, since a lambda can only use
        // effectively final locals.
        Intent[] started = new Intent[1];
        serve(() -> (started[0] = shadowOf(Device.app()).getNextStartedActivity()) != null);
        // Either issue screen is accepted; the check is that the Intent carries trip id 7002 for
        // row 1.
        assertTrue(Arrays.asList(SuggestedIssuesActivity.class.getName(), SelectIssueActivity.class.getName())
                .contains(started[0].getComponent().getClassName()));
        assertEquals("7002", started[0].getStringExtra("tripId"));
    }

    @Test
    public void temperatureIsAskedThenTheRateList() throws Exception {
        login("9123456780");
        home();
        // The temperature dialog appears for this driver on opening the main screen without any
        // tap.
        Dialog temperature = dialog(R.id.etTemp);
        type(temperature, R.id.etTemp, "98.4");
        click(temperature, R.id.btn_submit);
        toast("Temperature saved.");
        click(awaitDialog(R.id.ok), R.id.ok);
        // A saved month value in the preferences is the sign that the rate list step ran after the
        // OK tap.
        assertTrue(!SharedPrefsBeanClass.getinstance().getMonth(Device.app()).isEmpty());
    }

    /** A temperature call the server fails leaves no loading dialog over the screen. */
    @Test
    public void failedTemperatureCallsLeaveTheScreenUsable() throws Exception {
        login("9876543210");
        // The fetch of the temperature fails with 500, and opening the screen must still end with
        // no loading dialog.
        server().failNext("/driverApp/getDriverTemp", 500);
        home(() -> !loading());
        // All screens are closed and the main screen opened again, so the save can be tested
        // without the state the failed fetch left.
        closeAll();
        home();
        Dialog temperature = dialog(R.id.etTemp);
        server().failNext("/driverApp/saveDriverTemp", 500);
        type(temperature, R.id.etTemp, "98.4");
        click(temperature, R.id.btn_submit);
        // After the failed save the loading dialog must be gone while the temperature dialog stays
        // open for a retry.
        serve(() -> !loading());
        assertTrue(temperature.isShowing());
    }

    private static boolean loading() {
        // True while any shown ProgressDialog is still showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof ProgressDialog && shown.isShowing());
    }

    @Test
    public void unfindablePickupsAreReportedAndGetNoDirections() throws Exception {
        open();
        // The server must receive address-issue reports for exactly trips 7002 and 7005; row 0
        // keeps directions and row 1 loses them.
        serve(() -> server().addressIssueTrips().equals(new HashSet<>(Arrays.asList("7002", "7005"))));
        assertEquals(View.VISIBLE, rowButton(0, R.id.direction).getVisibility());
        assertEquals(View.INVISIBLE, rowButton(1, R.id.direction).getVisibility());
        tab(R.id.hourly_rental, "ZC1004");
        // After switching to hourly rental the reported set must be exactly trip 7004, and that
        // row also hides its direction button.
        serve(() -> server().addressIssueTrips().equals(new HashSet<>(Arrays.asList("7004"))));
        assertEquals(View.INVISIBLE, rowButton(0, R.id.direction).getVisibility());
    }

    /**
     * Rule: an accepted booking from an hour before its pickup to two hours after puts the driver
     * on trip; the first such booking counts.
     */
    @Test
    public void acceptedBookingInItsWindowPutsTheDriverOnTrip() throws Exception {
        open();
        SharedPrefsBeanClass prefs = SharedPrefsBeanClass.getinstance();
        // ZC1001 is the first accepted booking inside its window, so it becomes the on-trip
        // booking code.
        serve(() -> "ON_TRIP".equals(prefs.getTripstatus(Device.app())));
        assertEquals("ZC1001", prefs.getOnTripBookingCode(Device.app()));
        tab(R.id.airport_transfer, "ZC1003");
        // The airport tab lists only ZC1003, which is outside that window, so the status is
        // expected to return to IDLE.
        serve(() -> "IDLE".equals(prefs.getTripstatus(Device.app())));
    }

    @Test
    public void settleDialogOffersTheSamePickupsEachTime() throws Exception {
        open();
        // The settle dialog is shown twice from the same posted response, to catch extra pickup
        // entries being added again on the second showing.
        for (int shown = 0; shown < 2; shown++) {
            TripEndKmResponse answer = new TripEndKmResponse();
            answer.statusCode = "ok";
            EventBus.getDefault().post(answer);
            Dialog settle = awaitDialog(R.id.et_end_otp);
            // The extra pickup and drop spinner must hold 6 entries on each showing.
            assertEquals(6, ((Spinner) settle.findViewById(R.id.et_ExtraPickupDrop)).getAdapter().getCount());
            settle.dismiss();
        }
    }
}
