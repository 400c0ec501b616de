package com.zaltevik;

import static com.zaltevik.BookingRuns.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.VendorBid;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.ui.activities.OnTripBookingActivity;
import com.zaltevik.ui.raiseIssue.SelectIssueActivity;
import com.zaltevik.ui.raiseIssue.SuggestedIssuesActivity;
import com.zaltevik.utils.SharedPrefsBeanClass;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My bookings: AssignedBookingsFragment on the main screen, with the rows' actions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookingRuns.Places.class)
public class MyBookingsTest {

    @After
    public void close() {
        closeAll();
    }

    private static String codes(ListView list) {
        StringBuilder codes = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            codes.append(((VendorBid) list.getAdapter().getItem(i)).getBooking().getBookingCode()).append(' ');
        }
        return codes.toString().trim();
    }

    private static ListView list(ActivityController<MapsActivity> maps) {
        return maps.get().findViewById(R.id.assignedBooking_list);
    }

    private static void tab(ActivityController<MapsActivity> maps, int tab, String codes) {
        maps.get().findViewById(tab).performClick();
        serve(() -> codes(list(maps)).equals(codes));
    }

    /** Taps a row; the trip-detail dialog opens. */
    private static Dialog details(ActivityController<MapsActivity> maps, int position) {
        ListView list = list(maps);
        list.performItemClick(row(list, position), position, position);
        return awaitDialog(R.id.traveller_contact);
    }

    private static void toast(String text) {
        serve(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tabsListTheirTripTypes() throws Exception {
        login("9876543210");
        ActivityController<MapsActivity> maps = home();
        assertEquals("ZC1001 ZC1002 ZC1005", codes(list(maps)));
        assertTrue(text(row(list(maps), 0)).contains("ZC1001\nOne-way\nDelhi\nAgra\n"));
        tab(maps, R.id.airport_transfer, "ZC1003");
        tab(maps, R.id.hourly_rental, "ZC1004");
        assertTrue(text(row(list(maps), 0)).contains("Hourly Rental\nGurugram\n"));
        tab(maps, R.id.outstation, "ZC1001 ZC1002 ZC1005");
    }

    @Test
    public void tripDetailDialogShowsTheRoundTripPackage() throws Exception {
        login("9876543210");
        ActivityController<MapsActivity> maps = home();
        Dialog dialog = details(maps, 2);
        String text = text(dialog);
        assertTrue(text, text.contains("ZC1005\nRound Trip Package\nDelhi\nJaipur\n"));
        ListView cities = dialog.findViewById(R.id.multicity_Name);
        assertEquals("agra jaipur Delhi", cities.getAdapter().getItem(0) + " " + cities.getAdapter().getItem(1) + " " + cities.getAdapter().getItem(2));
        assertTrue(text, text.contains("SUV\n900 Km\nPickup address\nA-1, Greater Kailash Part 1, New Delhi, Delhi 110048\n"));
        assertTrue(text, text.contains("Traveller\nDeepak Verma\n"));
        assertEquals("7531", ((android.widget.TextView) dialog.findViewById(R.id.driver_pin)).getText().toString());
    }

    @Test
    public void callDialsTheRowsCustomer() throws Exception {
        login("9876543210");
        ActivityController<MapsActivity> maps = home();
        click(details(maps, 0), R.id.traveller_contact);
        Intent call = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9811122233", call.getDataString());
    }

    @Test
    public void unreachableCustomerGetsAnSms() throws Exception {
        login("9876543210");
        ActivityController<MapsActivity> maps = home();
        click(details(maps, 1), R.id.traveller_message);
        toast("SMS sent to the customer.");
    }

    @Test
    public void startTripTakesKmAndOtpThenShowsTheTrip() throws Exception {
        login("9876543210");
        try {
            ActivityController<MapsActivity> maps = home();
            row(list(maps), 0).findViewById(R.id.tv_startTrip).performClick();
            android.app.AlertDialog km = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(km).getView()).setText("45000");
            km.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            Dialog otp = awaitDialog(R.id.edt_OTP);
            type(otp, R.id.edt_OTP, "1111");
            click(otp, R.id.btn_submit);
            toast("OTP doesn't match, Please try again");
            type(otp, R.id.edt_OTP, "4321");
            click(otp, R.id.btn_submit);
            OnTripBookingActivity onTrip = next(OnTripBookingActivity.class, maps).get();
            JsonObject booking = server().booking("ZC1001").getAsJsonObject("booking");
            assertEquals("ONTRIP", booking.get("bookingStatus").getAsString());
            assertEquals("45000", booking.get("startKm").getAsString());
            serve(() -> text(onTrip.findViewById(R.id.onTripBooking)).startsWith("ZC1001\n"));
        } finally {
            server().restoreBooking("ZC1001");
        }
    }

    @Test
    public void fareInfoShowsTheBookingsFare() throws Exception {
        login("9876543210");
        ActivityController<MapsActivity> maps = home();
        row(list(maps), 0).findViewById(R.id.tv_fare_info).performClick();
        String text = text(awaitDialog(R.id.tv_label_text));
        assertTrue(text, text.contains("Fare details for ZC1001"));
    }

    @Test
    public void askAndShareLocationReachTheCustomer() throws Exception {
        login("9876543210");
        ActivityController<MapsActivity> maps = home();
        row(list(maps), 1).findViewById(R.id.ask_location).performClick();
        toast("Location request sent to the customer.");
        row(list(maps), 1).findViewById(R.id.shareLocation).performClick();
        toast("Your location has been shared with the customer.");
    }

    @Test
    public void reportIssueOpensTheIssueScreenForTheRowsTrip() throws Exception {
        login("9876543210");
        ActivityController<MapsActivity> maps = home();
        row(list(maps), 1).findViewById(R.id.raise_issue).performClick();
        Intent[] started = new Intent[1];
        serve(() -> (started[0] = shadowOf(Device.app()).getNextStartedActivity()) != null);
        assertTrue(started[0].getComponent().getClassName(), Arrays.asList(SuggestedIssuesActivity.class.getName(),
                SelectIssueActivity.class.getName()).contains(started[0].getComponent().getClassName()));
        assertEquals("7002", started[0].getStringExtra("tripId"));
    }

    @Test
    public void temperatureIsAskedThenTheRateList() throws Exception {
        login("9123456780");
        ActivityController<MapsActivity> maps = home();
        Dialog temperature = dialog(R.id.etTemp);
        type(temperature, R.id.etTemp, "98.4");
        click(temperature, R.id.btn_submit);
        toast("Temperature saved.");
        click(awaitDialog(R.id.ok), R.id.ok);
        assertTrue(!SharedPrefsBeanClass.getinstance().getMonth(Device.app()).isEmpty());
    }

    @Test
    public void unfindablePickupsAreReported() throws Exception {
        login("9876543210");
        ActivityController<MapsActivity> maps = home();
        serve(() -> server().addressIssueTrips().equals(new HashSet<>(Arrays.asList("7002", "7005"))));
        assertEquals(View.VISIBLE, row(list(maps), 0).findViewById(R.id.direction).getVisibility());
        assertEquals(View.INVISIBLE, row(list(maps), 1).findViewById(R.id.direction).getVisibility());
        tab(maps, R.id.hourly_rental, "ZC1004");
        serve(() -> server().addressIssueTrips().equals(new HashSet<>(Arrays.asList("7004"))));
        assertEquals(View.INVISIBLE, row(list(maps), 0).findViewById(R.id.direction).getVisibility());
    }

    /** Rule: an accepted booking from one hour before its pickup to two after puts the driver on trip. */
    @Test
    public void acceptedBookingInItsWindowPutsTheDriverOnTrip() throws Exception {
        login("9876543210");
        ActivityController<MapsActivity> maps = home();
        SharedPrefsBeanClass prefs = SharedPrefsBeanClass.getinstance();
        serve(() -> "ON_TRIP".equals(prefs.getTripstatus(Device.app())));
        assertEquals("ZC1001", prefs.getOnTripBookingCode(Device.app()));
        tab(maps, R.id.airport_transfer, "ZC1003");
        serve(() -> "IDLE".equals(prefs.getTripstatus(Device.app())));
    }
}
