package com.zaltevik;

import static com.zaltevik.BookingRuns.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zaltevik.POJOS.Api_response_object.CompletedBookingResponse.Response;
import com.zaltevik.ui.Tracking.MapsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Completed bookings ("History"), opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookingRuns.Places.class)
public class CompletedBookingsTest {

    @After
    public void close() {
        closeAll();
    }

    private static MapsActivity history(String mobileNo) throws Exception {
        login(mobileNo);
        ActivityController<MapsActivity> maps = home();
        ((NavigationView) maps.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_completed, 0);
        serve(() -> maps.get().findViewById(R.id.completeBooking_list) != null);
        return maps.get();
    }

    private static String codes(MapsActivity maps) {
        ListView list = maps.findViewById(R.id.completeBooking_list);
        StringBuilder codes = new StringBuilder();
        for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            codes.append(((Response) list.getAdapter().getItem(i)).getTrips().getBookingCode()).append(' ');
        }
        return codes.toString().trim();
    }

    private static void shows(MapsActivity maps, String codes) {
        serve(() -> codes(maps).equals(codes));
    }

    @Test
    public void listIsNewestFirstForEachTab() throws Exception {
        MapsActivity maps = history("9876543210");
        shows(maps, "ZC4001 ZC4002");
        String row = text(row(maps.findViewById(R.id.completeBooking_list), 0));
        assertTrue(row, row.startsWith("PNR: ZC4001\nOne way\nDelhi\nJaipur\nStart Date: "));
        assertTrue(row, row.contains("Rs. 1920"));
        maps.findViewById(R.id.airport_transfer).performClick();
        shows(maps, "ZC4003");
        maps.findViewById(R.id.hourly_rental).performClick();
        shows(maps, "ZC4004");
    }

    @Test
    public void cityFilterThenClear() throws Exception {
        MapsActivity maps = history("9876543210");
        shows(maps, "ZC4001 ZC4002");
        ((EditText) maps.findViewById(R.id.edt_SearchOpenBookings)).setText("DEHRA");
        assertEquals("ZC4002", codes(maps));
        maps.findViewById(R.id.iv_clear_search).performClick();
        assertEquals("ZC4001 ZC4002", codes(maps));
        assertEquals("", ((EditText) maps.findViewById(R.id.edt_SearchOpenBookings)).getText().toString());
    }

    @Test
    public void dateFilterTakesTheDayPicked() throws Exception {
        MapsActivity maps = history("9876543210");
        shows(maps, "ZC4001 ZC4002");
        String day = server().booking("ZC4001").getAsJsonObject("booking").getAsJsonObject("trips").get("tripDate").getAsString().substring(0, 10);
        maps.findViewById(R.id.edt_SearchOpenBookingsDate).performClick();
        serve(() -> maps.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) maps.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, Integer.parseInt(day.substring(8)));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("ZC4001", codes(maps));
        assertEquals(day.substring(8) + "-" + day.substring(5, 7) + "-" + day.substring(0, 4),
                ((EditText) maps.findViewById(R.id.edt_SearchOpenBookingsDate)).getText().toString());
    }

    @Test
    public void noBookingFoundForAnEmptyTab() throws Exception {
        MapsActivity maps = history("9123456780");
        shows(maps, "ZC4005");
        maps.findViewById(R.id.airport_transfer).performClick();
        TextView none = maps.findViewById(R.id.no_booking);
        serve(none::isShown);
        assertEquals("No Booking Found", none.getText().toString());
        assertEquals(View.GONE, maps.findViewById(R.id.ll_search_layout).getVisibility());
    }

    /** Rule: the city filter matches the from or the to city in any case, always from the full list. */
    @Test
    public void cityFilterMatchesEitherCityFromTheFullList() throws Exception {
        MapsActivity maps = history("9876543210");
        shows(maps, "ZC4001 ZC4002");
        EditText city = maps.findViewById(R.id.edt_SearchOpenBookings);
        city.setText("jaipur");
        assertEquals("ZC4001", codes(maps));
        city.setText("Delhi");
        assertEquals("ZC4001 ZC4002", codes(maps));
        city.setText("Pune");
        assertEquals("", codes(maps));
    }
}
