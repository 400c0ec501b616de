/*
 * Checks the completed-bookings list, which stays on the main screen after the drawer item is
 * picked, with its tabs, city and date filters and empty message. codes() reads the list as
 * booking codes; tab clicks and loads are awaited with serve, while filter text is set and read
 * back straight away. One test feeds the screen hand-changed answers by posting them on EventBus,
 * skipping the network.
 */
package com.zaltevik;

import static com.zaltevik.BookingRuns.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zaltevik.POJOS.Api_response_object.CompletedBookingResponse.CompletedBookingResponse;
import com.zaltevik.POJOS.Api_response_object.CompletedBookingResponse.Response;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.utils.SharedPrefsBeanClass;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Completed bookings ("History"), opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookingRuns.Places.class)
public class CompletedBookingsTest {
    /**
     * Every view here, list and filters included, is looked up on the main screen.
     */
    private MapsActivity maps;

    @After
    public void close() {
        closeAll();
    }

    private void open(String mobileNo, String codes) throws Exception {
        login(mobileNo);
        maps = home().get();
        ((NavigationView) maps.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_completed, 0);
        shows(codes);
    }

    private String codes() {
        ListView list = maps.findViewById(R.id.completeBooking_list);
        // The list view is missing until the history content exists; reading "" keeps shows
        // waiting.
        return list == null ? "" : BookingRuns.<Response>codes(list, booking -> booking.getTrips().getBookingCode());
    }

    private void shows(String codes) {
        // Times out after 15 seconds if the codes never match exactly.
        serve(() -> codes.equals(codes()));
    }

    /**
     * Sets the text only; the tests read the filtered list right after, with no wait.
     */
    private void search(int field, String text) {
        ((EditText) maps.findViewById(field)).setText(text);
    }

    @Test
    public void listIsNewestFirstForEachTab() throws Exception {
        open("9876543210", "ZC4001 ZC4002");
        String row = text(row(maps.findViewById(R.id.completeBooking_list), 0));
        // The row shows the booking code, trip type, from and to city, then the start date.
        assertTrue(row, row.startsWith("PNR: ZC4001\nOne way\nDelhi\nJaipur\nStart Date: "));
        assertTrue(row, row.contains("Rs. 1920"));
        maps.findViewById(R.id.airport_transfer).performClick();
        shows("ZC4003");
        maps.findViewById(R.id.hourly_rental).performClick();
        shows("ZC4004");
    }

    /** The city filter matches the from or the to city in any case, always from the full list. */
    @Test
    public void cityFilterThenClear() throws Exception {
        open("9876543210", "ZC4001 ZC4002");
        // Upper case still finds the matching city.
        search(R.id.edt_SearchOpenBookings, "DEHRA");
        assertEquals("ZC4002", codes());
        search(R.id.edt_SearchOpenBookings, "jaipur");
        assertEquals("ZC4001", codes());
        search(R.id.edt_SearchOpenBookings, "Pune");
        // A city no booking has leaves an empty list.
        assertEquals("", codes());
        maps.findViewById(R.id.iv_clear_search).performClick();
        assertEquals("ZC4001 ZC4002", codes());
        assertEquals("", ((EditText) maps.findViewById(R.id.edt_SearchOpenBookings)).getText().toString());
    }

    /**
     * An answer whose newest booking has no to city and an unreadable trip date: its row is its
     * own, also in a view recycled from another row, and the city filter passes over it. Then an
     * answer with no bookings shows "No Booking Found".
     */
    @Test
    public void answersWithGapsShowWhatTheyHold() throws Exception {
        open("9876543210", "ZC4001 ZC4002");
        JsonObject body = new JsonObject();
        // The token that login stored.
        body.addProperty("token", SharedPrefsBeanClass.getinstance().getToken(Device.app()));
        body.addProperty("tripType", "OUTSTATION");
        // Fetches the same answer the screen loaded, to change and feed back.
        JsonObject answer = post("/driverApp/showCompletedBookingToDriver", body);
        // Takes the second booking of the raw answer, whatever row it ends up in.
        JsonObject trips = answer.getAsJsonArray("response").get(1).getAsJsonObject().getAsJsonObject("trips");
        trips.getAsJsonObject("route").add("toCity", JsonNull.INSTANCE);
        trips.addProperty("tripDate", "20/12/2026 10:30");
        // Posting the parsed object hands it to the screen's EventBus subscriber as a fresh
        // answer.
        EventBus.getDefault().post(new Gson().fromJson(answer, CompletedBookingResponse.class));
        ListView list = maps.findViewById(R.id.completeBooking_list);
        // Binding position 0 over row 1's view must give the same text as a fresh bind.
        assertEquals(text(row(list, 0)), text(list.getAdapter().getView(0, row(list, 1), list)));
        search(R.id.edt_SearchOpenBookings, "DEHRA");
        assertEquals("ZC4002", codes());
        // The same answer with an empty response array.
        answer.add("response", new JsonArray());
        EventBus.getDefault().post(new Gson().fromJson(answer, CompletedBookingResponse.class));
        assertTrue(maps.findViewById(R.id.no_booking).isShown());
        assertEquals("", codes());
    }

    @Test
    public void dateFilterTakesTheDayPicked() throws Exception {
        open("9876543210", "ZC4001 ZC4002");
        // The test reads year, month and day from the characters at 0–3, 5–6 and 8–9 of the
        // server's trip date.
        String day = server().booking("ZC4001").getAsJsonObject("booking").getAsJsonObject("trips").get("tripDate").getAsString();
        maps.findViewById(R.id.edt_SearchOpenBookingsDate).performClick();
        serve(() -> maps.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) maps.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The picker's month is zero-based, hence minus one.
        picker.onDayOfMonthSelected(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, Integer.parseInt(day.substring(8, 10)));
        // The date takes effect only once OK is pressed.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("ZC4001", codes());
        // The field shows the picked day as day-month-year with dashes.
        assertEquals(day.substring(8, 10) + "-" + day.substring(5, 7) + "-" + day.substring(0, 4),
                ((EditText) maps.findViewById(R.id.edt_SearchOpenBookingsDate)).getText().toString());
    }

    @Test
    public void noBookingFoundForAnEmptyTab() throws Exception {
        // This driver has one outstation booking and none for airport transfers.
        open("9123456780", "ZC4005");
        maps.findViewById(R.id.airport_transfer).performClick();
        TextView none = maps.findViewById(R.id.no_booking);
        serve(none::isShown);
        assertEquals("No Booking Found", none.getText().toString());
        // With nothing to filter, the search row is gone.
        assertEquals(View.GONE, maps.findViewById(R.id.ll_search_layout).getVisibility());
    }
}
