/*
 * Lists the issues raised on the current trip. onCreate requests "get_trip_issues". getTripIssues
 * receives the ResponseTripIssue over EventBus, fills four parallel lists (label, id, status,
 * comment marker) and sets a VendorIssueAdapter over them. A reopen started from a row comes back
 * as a ResponseReopenIssue to reopenIssue, which empties the lists and requests the trip issues
 * again. Events are handled only between onResume and onPause.
 */
package com.zaltevik.ui.raiseIssue;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaltevik.POJOS.Api_response_object.ReopenIssueResponse.ResponseReopenIssue;
import com.zaltevik.POJOS.Api_response_object.TripIssueResponse.ResponseTripIssue;
import com.zaltevik.R;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.ui.Tracking.MapsActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VendorIssueActivity extends Activity {

    ImageView mClose;
    RecyclerView mVendorIssueRecycler;
    LinearLayoutManager mLayoutManager;
    /**
     * Parallel lists indexed by trip communication entry, passed to VendorIssueAdapter in the
     * order actions, issueIds, status, comments.
     */
    ArrayList<String> tripCommunicationStatus, actions, issueIds, tripCommunicationComments;
    VendorIssueAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_issue);
        //        TODO: Casting
        mClose = findViewById(R.id.close);
        mVendorIssueRecycler = findViewById(R.id.vendorIssues_recycler);

//          Getting status bar
        gotoStatusBar();
//        TODO: On flow for get_tarip_issues
        WebService.action(getApplicationContext(), "get_trip_issues");

//        TODO: Instantiate
        tripCommunicationStatus = new ArrayList<>();
        actions = new ArrayList<>();
        issueIds = new ArrayList<>();
        tripCommunicationComments = new ArrayList<>();

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Fixed size tells RecyclerView that content changes do not change the list view's own
        // size.
        mVendorIssueRecycler.setHasFixedSize(true);
        mVendorIssueRecycler.setLayoutManager(mLayoutManager);

//        TODO: click close button
        mClose.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), MapsActivity.class)));
    }


    //        TODO: Go to status bar
//        ======================================================================================================================================
    public void gotoStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color

            getWindow().setStatusBarColor(getResources().getColor(R.color.Colorblack));
        }
    }
//            ======================================================================================================================================
//        TODO End status bar

//    TODO: On getting trip issues
    @Subscribe
    public void getTripIssues(ResponseTripIssue issue) {
        if (issue.getStatusCode().equalsIgnoreCase("ok")) {
            for (int i = 0; i < issue.getTripCommunication().size(); i++) {
                // The comment column holds the entry's index as text when the entry has comments,
                // and "no Comment" otherwise. For entries 0 with comments and 1 without, it holds
                // "0" and "no Comment". The value is what a row later passes on as
                // "tripCommunicationComments".
                if (issue.getTripCommunication().get(i).getTripCommunicationComments() != null) {
                    tripCommunicationComments.add(String.valueOf(i));
                } else {
                    tripCommunicationComments.add("no Comment");
                }
                String status = issue.getTripCommunication().get(i).getTripCommunicationStatus();
                // A null anywhere in this getter chain throws out of the handler, since this
                // method has no try.
                String action = issue.getTripCommunication().get(i).getActionForUser().getAction().getAction();
                String id = issue.getTripCommunication().get(i).getId();
                actions.add(action);
                issueIds.add(id);
                tripCommunicationStatus.add(status);

            }
            // A new adapter is built on each successful reply, over the same list instances this
            // activity keeps filling.
            adapter = new VendorIssueAdapter(VendorIssueActivity.this, actions, issueIds, tripCommunicationStatus, tripCommunicationComments);
            mVendorIssueRecycler.setAdapter(adapter);
        } else {
            Toast.makeText(this, issue.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

//    ======================================================================================================================================
//        TODO On reopening issue
@Subscribe
public void reopenIssue(ResponseReopenIssue issue) {
    if (issue.getStatusCode().equalsIgnoreCase("ok")) {
        // The lists are emptied before the new request, so the reply refills them from scratch and
        // does not append to old entries.
        tripCommunicationStatus.clear();
        actions.clear();
        issueIds.clear();
        tripCommunicationComments.clear();
        WebService.action(getApplicationContext(), "get_trip_issues");
        // The adapter shares the cleared lists, so the rows disappear at once and stay empty until
        // the next getTripIssues reply sets a new adapter.
        adapter.notifyDataSetChanged();
    } else {
        Toast.makeText(this, issue.getMessage(), Toast.LENGTH_SHORT).show();
    }
}

    //    ======================================================================================================================================
//        TODO: Event bus
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed in onPause, so the subscriber is never registered
        // twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause has already run and removed the subscriber before this call.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
