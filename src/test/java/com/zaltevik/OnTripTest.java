/*
 * Drives driver trips end to end on the on-trip screen: each test logs a driver in at the stub
 * server, opens My bookings, waits for OnTripBookingActivity and then reads its views, dialogs and
 * started intents. The private helpers must be used in order: onTrip, then settle, then optionally
 * charges, then complete, because each one waits for the dialog the previous step opens. Bookings
 * that tests start or complete live in the stub server, so they are restored after each test.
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
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.ui.activities.OnTripBookingActivity;
import com.zaltevik.ui.raiseIssue.SelectIssueActivity;
import com.zaltevik.utils.SharedPrefsBeanClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The on-trip screen My bookings opens for driver 102's trip ZC3001, Mumbai to Pune. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookingRuns.Places.class)
public class OnTripTest {

    @After
    public void close() {
        // Screens are ended first so none stays registered on EventBus. Then ZC3001 and ZC1003 are
        // reset, because settling marks ZC3001 COMPLETED and one test starts ZC1003.
        closeAll();
        server().restoreBooking("ZC3001");
        server().restoreBooking("ZC1003");
    }

    /**
     * Waits for the app to start OnTripBookingActivity, pausing the screen it came from, then
     * serves until the PNR view's text begins with the code, which means the booking details have
     * arrived.
     */
    private static ActivityController<OnTripBookingActivity> onTrip(ActivityController<?> from, String code) {
        ActivityController<OnTripBookingActivity> onTrip = next(OnTripBookingActivity.class, from);
        serve(() -> text(onTrip.get().findViewById(R.id.pnr_code)).startsWith(code));
        return onTrip;
    }

    private static OnTripBookingActivity onTrip() throws Exception {
        // Driver 9123456780's My bookings holds ZC3001 on trip, so home() returns with the on-trip
        // screen's start already recorded.
        login("9123456780");
        return onTrip(home(), "ZC3001").get();
    }

    /** Settle Trip and the end km: the settle dialog. */
    private static Dialog settle(OnTripBookingActivity onTrip, String endKm) {
        onTrip.findViewById(R.id.tv_settle_trip).performClick();
        Dialog km = awaitDialog(R.id.et_EndKms);
        type(km, R.id.et_EndKms, endKm);
        click(km, R.id.btn_submit);
        // The settle dialog appears only once the end km is accepted; it is recognised by its
        // additional-charges label.
        return awaitDialog(R.id.tv_AdditionalChargesLabel);
    }

    /** Additional charges: the pickups and a pet. */
    private static void charges(Dialog settle, int pickups) {
        click(settle, R.id.tv_AdditionalChargesLabel);
        Dialog charges = awaitDialog(R.id.btn_done);
        ((Spinner) charges.findViewById(R.id.et_ExtraPickupDrop)).setSelection(pickups);
        serve(() -> true);
        click(charges, R.id.rb_pet_yes);
        click(charges, R.id.btn_done);
    }

    /** The end OTP: the fare-breakdown dialog's text. */
    private static String complete(Dialog settle, String otp) {
        type(settle, R.id.et_end_otp, otp);
        // The fare breakdown is found by its txt_title view once the end OTP is accepted.
        click(settle, R.id.btn_submit);
        return text(awaitDialog(R.id.txt_title));
    }

    @Test
    public void tripCardShowsTheTripInProgress() throws Exception {
        // The card text holds one visible TextView per line, so these checks depend on view order
        // and visibility.
        String card = text(onTrip().findViewById(R.id.onTripBooking));
        assertTrue(card, card.startsWith("ZC3001\nOne-way\nMumbai\nPune\nStart Date: "));
        assertTrue(card, card.contains("Sedan\n(Dzire, Etios or similar)\n150 Km\n"));
        assertTrue(card, card.endsWith("Settle Trip\n"));
    }

    @Test
    public void fareInfoShowsTheTripsFare() throws Exception {
        onTrip().findViewById(R.id.tv_fare_info).performClick();
        assertTrue(text(awaitDialog(R.id.tv_label_text)).contains("Fare details for ZC3001"));
    }

    @Test
    public void directionsLeadToTheDestinationCity() throws Exception {
        OnTripBookingActivity onTrip = onTrip();
        View direction = onTrip.findViewById(R.id.direction);
        assertEquals(View.VISIBLE, direction.getVisibility());
        direction.performClick();
        // Pune geocodes to 18.52,73.85 in BookingRuns.Places, and the maps intent carries those
        // coordinates as its destination.
        Intent maps = shadowOf(onTrip).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("18.52,73.85", maps.getData().getQueryParameter("destination"));
    }

    @Test
    public void reportIssueOpensTheTripsIssues() throws Exception {
        onTrip().findViewById(R.id.raise_issue).performClick();
        // The issue screen gets the trip's numeric id, not the booking code.
        assertEquals("7301", next(SelectIssueActivity.class, null).get().getIntent().getStringExtra("tripId"));
    }

    @Test
    public void locationSwitchedOnFromTheSettingsLetsTheTripBeSettled() throws Exception {
        login("9123456780");
        ActivityController<MapsActivity> maps = home();
        LocationManager location = (LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off before the on-trip screen opens, so the screen asks for location
        // through startActivityForResult.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        OnTripBookingActivity onTrip = onTrip(maps, "ZC3001").get();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        serve(() -> (asked[0] = shadowOf(onTrip).getNextStartedActivityForResult()) != null);
        // Location is enabled before the result comes back, so the returned RESULT_OK finds GPS on
        // and the end-km dialog can open.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(onTrip).receiveResult(asked[0].intent, Activity.RESULT_OK, null);
        onTrip.findViewById(R.id.tv_settle_trip).performClick();
        awaitDialog(R.id.et_EndKms);
    }

    @Test
    public void settleTripShowsTheFareBreakdownThenGoesIdle() throws Exception {
        Dialog settle = settle(onTrip(), "45380");
        // The balance before extras are added.
        assertEquals("Rs. 2445", ((TextView) settle.findViewById(R.id.et_BalanceAmount)).getText().toString());
        charges(settle, 2);
        String fare = complete(settle, "5050");
        // The total is 2445 plus the extras 260 + 300 + 250 = 810 with 5% added (850.50), giving
        // 3295.50.
        assertTrue(fare, fare.startsWith("You have to collect Rs. 3295.50\n"));
        assertTrue(fare, fare.contains("Extra km charge\nRs. 260.00\nExtra pickup/drop charge\nRs. 300.00\nPet charge\nRs. 250.00\n"));
        JsonObject booking = server().booking("ZC3001").getAsJsonObject("booking");
        // The server stores the completion together with the end km that was typed.
        assertEquals("COMPLETED 45380", booking.get("bookingStatus").getAsString() + " " + booking.get("endKm").getAsString());
        click(dialog(R.id.txt_title), R.id.btn_ok);
        next(MapsActivity.class, null);
        // Closing the breakdown returns to the main screen, with the trip status reset to IDLE.
        assertEquals("IDLE", SharedPrefsBeanClass.getinstance().getTripstatus(Device.app()));
    }

    /** Rule: extras are charged to the trip they were entered for, not again to the next one. */
    @Test
    public void extrasOfOneTripAreNotChargedToTheNext() throws Exception {
        login("9123456780");
        ActivityController<OnTripBookingActivity> first = onTrip(home(), "ZC3001");
        Dialog settle = settle(first.get(), "45380");
        charges(settle, 1);
        // Only one pickup is chosen here; the pet charge is what the second trip must not repeat.
        assertTrue(complete(settle, "5050").contains("Pet charge"));
        click(dialog(R.id.txt_title), R.id.btn_ok);
        ActivityController<MapsActivity> maps = next(MapsActivity.class, first);
        // The main screen is settled once "no booking" shows and its opening dialog is up.
        serve(() -> maps.get().findViewById(R.id.no_booking) != null && maps.get().findViewById(R.id.no_booking).isShown()
                && (dialog(R.id.etTemp) != null || dialog(R.id.ok) != null));

        // ZC3001 is made assignable again, so opening the outstation list leads to its on-trip
        // screen a second time.
        server().restoreBooking("ZC3001");
        maps.get().findViewById(R.id.outstation).performClick();
        String fare = complete(settle(onTrip(maps, "ZC3001").get(), "45380"), "5050");
        // 2718.00 is 2445 plus only the extra km 260 with 5% (273), so no pickup or pet charge was
        // carried over.
        assertTrue(fare, fare.startsWith("You have to collect Rs. 2718.00\n"));
        assertFalse(fare, fare.contains("Pet charge"));
    }

    /**
     * Rules of settling: all-inclusive fares collect total less advance (others add 5%), the end km
     * must pass the start km, and a wrong end OTP is refused.
     */
    @Test
    public void settlingChecksKmAndOtpAndTakesTheFaresBalance() throws Exception {
        // Driver 9876543210's booking 9003 is started directly at the server with start km 30000
        // before the app opens.
        JsonObject start = new JsonObject();
        start.addProperty("token", login("9876543210"));
        start.addProperty("id", "9003");
        start.add("booking", new JsonObject());
        start.getAsJsonObject("booking").addProperty("startKm", 30000);
        post("/driverApp/startKmInput", start);
        post("/driverApp/startTrip", start);
        ActivityController<MapsActivity> maps = home();
        maps.get().findViewById(R.id.airport_transfer).performClick();
        OnTripBookingActivity onTrip = onTrip(maps, "ZC1003").get();

        onTrip.findViewById(R.id.tv_settle_trip).performClick();
        Dialog km = awaitDialog(R.id.et_EndKms);
        // An end km equal to the start km is refused; only a greater value such as 30045 opens the
        // settle dialog.
        type(km, R.id.et_EndKms, "30000");
        click(km, R.id.btn_submit);
        assertEquals("End km must be grater than trip start km", ShadowToast.getTextOfLatestToast());
        type(km, R.id.et_EndKms, "30045");
        click(km, R.id.btn_submit);
        Dialog settle = awaitDialog(R.id.tv_AdditionalChargesLabel);
        // ZC1003's fare is all-inclusive, so the balance is total less advance with no 5% added.
        assertEquals("Rs. 700", ((TextView) settle.findViewById(R.id.et_BalanceAmount)).getText().toString());
        type(settle, R.id.et_end_otp, "1111");
        click(settle, R.id.btn_submit);
        // The OTP check answers asynchronously, so the test serves until the refusal toast shows.
        serve(() -> "Invalid end trip OTP.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused OTP leaves the booking ONTRIP at the server.
        assertEquals("ONTRIP", server().booking("ZC1003").getAsJsonObject("booking").get("bookingStatus").getAsString());
    }
}
