package com.zaltevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.ui.raiseIssue.SelectIssueActivity;
import com.zaltevik.ui.raiseIssue.SuggestedIssuesActivity;
import com.zaltevik.ui.raiseIssue.VendorIssueActivity;
import com.zaltevik.ui.raiseIssue.ViewIssueActivity;
import com.zaltevik.utils.LocalRepositories;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Trip 7401 is used with driver 9876543210 and trip 7301 with driver 9123456780; submitting for
 * 7301 as 9876543210 is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueTest {

    /** Logs the driver in (Device.login) and drops the main screen's start it leaves recorded. */
    static void login(String mobile) throws Exception {
        Device.login(mobile);
        // Without this, the MapsActivity start recorded by the login would be the first intent
        // that started() pulls.
        shadowOf(Device.app()).clearNextStartedActivities();
    }

    /** Waits for the next recorded startActivity of an app screen and checks which screen it asks for. */
    static Intent started(Class<? extends Activity> cls) {
        // A one-element array lets the lambda store the intent it pulled, since captured locals
        // must be effectively final.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes what it returns, so starts without a component are
        // consumed and skipped, and polling goes on to the next one.
        Device.waitFor(() -> (intent[0] = shadowOf(Device.app()).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        // Compared by class name because the recorded intent carries only the component, not the
        // class object.
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** Logs in and stores the trip as a booking row's report button does, then opens the issue screen for it. */
    private static ActivityController<SelectIssueActivity> selectIssue(String mobile, String tripId) throws Exception {
        login(mobile);
        // The stored user gets the trip id as well as the intent, so screens that read either one
        // see the same trip.
        AppUser user = LocalRepositories.getAppUser(Device.app());
        user.tripId = tripId;
        LocalRepositories.saveAppUser(Device.app(), user);
        // setup() runs the screen through create, start and resume, so it is shown before the test
        // clicks.
        return Robolectric.buildActivity(SelectIssueActivity.class,
                new Intent(Device.app(), SelectIssueActivity.class).putExtra("tripId", tripId)).setup();
    }

    /** Picks the issue in the spinner once the list has come and submits it. */
    private static void submit(SuggestedIssuesActivity screen, String issue) {
        Spinner spinner = screen.findViewById(R.id.issue_dropdown);
        // The adapter only appears once the issue list has come from the server; before that
        // getAdapter() is null.
        Device.waitFor(() -> spinner.getAdapter() != null);
        // Each matching item is selected in turn, so with duplicates the last one wins; with no
        // match the spinner keeps its current item.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(issue)) {
                spinner.setSelection(i);
            }
        }
        // Runs what the selection posted to the main thread, so the screen has seen the choice
        // before the submit click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.submitDetails).performClick();
    }

    /** The rows of the raised-issue list: each issue followed by the button it shows. */
    private static List<String> rows(VendorIssueActivity screen) {
        RecyclerView list = screen.findViewById(R.id.vendorIssues_recycler);
        List<String> rows = new ArrayList<>();
        // Only rows the RecyclerView has laid out are children, so the list holds just what is on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.issues)).getText()
                    + (row.findViewById(R.id.reopen).getVisibility() == View.VISIBLE ? " [Reopen]" : " [View]"));
        }
        return rows;
    }

    @Test
    public void reportAnIssue() throws Exception {
        ActivityController<SelectIssueActivity> select = selectIssue("9876543210", "7401");
        select.get().findViewById(R.id.tv_reportIssue).performClick();
        ActivityController<SuggestedIssuesActivity> suggested = Device.next(SuggestedIssuesActivity.class);
        Spinner spinner = suggested.get().findViewById(R.id.issue_dropdown);
        submit(suggested.get(), "Vehicle breakdown");
        // The spinner and the checkbox list both hold six entries for this trip.
        assertEquals(6, spinner.getAdapter().getCount());
        ListView labels = suggested.get().findViewById(R.id.issue_listview);
        assertEquals(6, labels.getCount());
        // A checked row scrolled away: its view, bound to another row, shows that row's state.
        View row = labels.getAdapter().getView(1, null, labels);
        ((CheckBox) row.findViewById(R.id.issue)).setChecked(true);
        assertFalse(((CheckBox) labels.getAdapter().getView(4, row, labels).findViewById(R.id.issue)).isChecked());
        assertTrue(((CheckBox) labels.getAdapter().getView(1, null, labels).findViewById(R.id.issue)).isChecked());
        // A successful raise sends the driver back to the main screen.
        started(MapsActivity.class);
        assertEquals("Issue raised successfully.", ShadowToast.getTextOfLatestToast());
        suggested.pause().stop().destroy();

        // The select screen is still alive, so its second button lists what was just raised.
        select.get().findViewById(R.id.tv_viewIssues).performClick();
        ActivityController<VendorIssueActivity> raised = Device.next(VendorIssueActivity.class);
        Device.waitFor(() -> rows(raised.get()).size() == 2);
        // The earlier issue is closed and offers Reopen; the one just raised is open and offers
        // View.
        assertEquals("[Customer asked for extra km [Reopen], Vehicle breakdown [View]]", rows(raised.get()).toString());
        raised.pause().stop().destroy();
    }

    @Test
    public void reopenAnIssueAndComment() throws Exception {
        ActivityController<SelectIssueActivity> select = selectIssue("9123456780", "7301");
        select.get().findViewById(R.id.tv_viewIssues).performClick();
        ActivityController<VendorIssueActivity> raised = Device.next(VendorIssueActivity.class);
        RecyclerView list = raised.get().findViewById(R.id.vendorIssues_recycler);
        Device.waitFor(() -> rows(raised.get()).size() == 2);
        assertEquals("[Customer not reachable [View], Toll or parking charges dispute [Reopen]]", rows(raised.get()).toString());

        // Reopens the closed second issue; once the server answers, its row flips from Reopen to
        // View.
        list.getChildAt(1).findViewById(R.id.reopen).performClick();
        Device.waitFor(() -> rows(raised.get()).toString().equals("[Customer not reachable [View], Toll or parking charges dispute [View]]"));

        list.getChildAt(0).findViewById(R.id.view_issue).performClick();
        ActivityController<ViewIssueActivity> issue = Device.next(ViewIssueActivity.class);
        // The list screen is ended only after the issue screen has been opened from it.
        raised.pause().stop().destroy();
        ListView comments = issue.get().findViewById(R.id.comments_list);
        Device.waitFor(() -> comments.getCount() == 2);
        // The screen's text lists the issue, a Comments heading and the two comments the server
        // holds for it.
        assertTrue(Device.screen(issue.get()).contains("Customer not reachable\n  Comments\n  Called the customer twice, no answer.\n  Support is trying the alternate number."));
        ((EditText) issue.get().findViewById(R.id.et_comment)).setText("Customer picked up at 10:40.");
        issue.get().findViewById(R.id.btn_submit).performClick();
        // A submitted comment is added to the end of the list, as item 2, and the input is
        // emptied.
        Device.waitFor(() -> comments.getCount() == 3);
        assertEquals("Customer picked up at 10:40.", comments.getItemAtPosition(2));
        assertEquals("", ((EditText) issue.get().findViewById(R.id.et_comment)).getText().toString());
        issue.pause().stop().destroy();
    }

    @Test
    public void eachSubmitAnswerLeadsWhereItShould() throws Exception {
        login("9876543210");
        Intent forTrip = new Intent(Device.app(), SuggestedIssuesActivity.class).putExtra("tripId", "7401");
        ActivityController<SuggestedIssuesActivity> suggested = Robolectric.buildActivity(SuggestedIssuesActivity.class, forTrip).setup();
        // The placeholder item is not an issue: only a toast appears and no service is started.
        submit(suggested.get(), "Pick one Issue");
        assertEquals("Please select atleast one issue", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(Device.app()).getNextStartedService());

        // An issue already raised and closed for this trip leads to the raised-issue list for the
        // same trip.
        submit(suggested.get(), "Customer asked for extra km");
        assertEquals("7401", started(VendorIssueActivity.class).getStringExtra("tripId"));
        assertEquals("This issue was raised and closed; you can reopen it.", ShadowToast.getTextOfLatestToast());
        suggested.pause().stop().destroy();

        // A trip that is not the driver's: the server's message, and the screen stays.
        forTrip.putExtra("tripId", "7301");
        // The same intent object now carries trip 7301 in place of 7401.
        suggested = Robolectric.buildActivity(SuggestedIssuesActivity.class, forTrip).setup();
        submit(suggested.get(), "Vehicle breakdown");
        Device.waitFor(() -> "Select an issue for one of your trips.".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started, so the form stays open after the refusal.
        assertEquals(null, shadowOf(Device.app()).getNextStartedActivity());
        suggested.pause().stop().destroy();
    }
}
