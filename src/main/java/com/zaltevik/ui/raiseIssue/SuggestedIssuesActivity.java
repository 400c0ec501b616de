/*
 * Lets the user pick one issue for a trip and post it. onCreate requests "get_issues" through
 * WebService. The reply reaches getIssuesList over EventBus as a ResponseIssueList, which appends
 * labels and ids to two parallel lists seeded with a placeholder, refreshes the checkbox list and
 * rebuilds the spinner. Picking a spinner entry stores its id. Submit saves the trip id and that
 * id into the stored AppUser and requests "post_issues", whose reply postIssue routes by status
 * code. The subscriber is registered only from onResume to onPause, so replies posted outside that
 * window are not handled here.
 */
package com.zaltevik.ui.raiseIssue;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevik.POJOS.Api_response_object.IssueListResponse.ResponseIssueList;
import com.zaltevik.POJOS.Api_response_object.postIssueResponse.ResponsePostIssue;
import com.zaltevik.R;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.utils.LocalRepositories;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SuggestedIssuesActivity extends AppCompatActivity {

    /**
     * Parallel lists: the label at an index belongs to the id at the same index. Index 0 holds the
     * placeholder label paired with "00".
     */
    ArrayList<String> suggestedList, suggestedListId;
    ListView mIssuesListview;
    Spinner mIssuesSpinner;
    /**
     * Holds the id of the spinner's current entry, and stays null until the spinner reports a
     * selection.
     */
    String actionId;
    ImageView mBack;
    AppUser appUser;
    TextView mSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_issues);
        try {
            //     TODO: Casting
            mIssuesListview = findViewById(R.id.issue_listview);
            mBack = findViewById(R.id.back);
            mSubmit = findViewById(R.id.submitDetails);
            mIssuesSpinner = findViewById(R.id.issue_dropdown);

//          TODO: Taking the user from local repositories
            appUser = LocalRepositories.getAppUser(getApplicationContext());
//          Getting status bar
            gotoStatusBar();
//        TODO: Call webService for fetching the suggested issues
            WebService.action(getApplicationContext(), "get_issues");

            //     TODO: Instantiate
            suggestedList = new ArrayList<>();
            suggestedListId = new ArrayList<>();
            // Because of the placeholder, the spinner starts on an entry whose id is "00", which
            // submit refuses.
            suggestedList.add(0, "Pick one Issue");
            suggestedListId.add(0, "00");
            // The adapter keeps this same list instance, so labels appended later are in its data
            // too; getIssuesList tells the list view when they come.
            SuggestedIssuesAdapter issuesAdapter = new SuggestedIssuesAdapter(getApplicationContext(), suggestedList);
            // Both this adapter and the later spinner adapter are built on suggestedList, so they
            // show the same labels in the same order.
            mIssuesListview.setAdapter(issuesAdapter);
//        TODO: On Selecting the issues from the drop down
            mIssuesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The spinner's adapter is built over suggestedList, so position i picks the
                    // id at the same index of suggestedListId. For example, position 2 gives the
                    // id of the second issue from the reply.
                    actionId = suggestedListId.get(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
//     TODO: Click back
            mBack.setOnClickListener(v -> {
                // MapsActivity is started on top, and this activity is not finished.
                startActivity(new Intent(getApplicationContext(), MapsActivity.class));
            });
//     TODO: Submit Action , issufe and ids
            mSubmit.setOnClickListener(view -> {
                try {
                    // With no selection reported yet, a tap does nothing. Selecting the
                    // placeholder "00" shows a toast. Any other id is posted.
                    if (actionId!=null){
                        if (actionId.equalsIgnoreCase("00"))
                            Toast.makeText(this, "Please select atleast one issue", Toast.LENGTH_SHORT).show();
                        else {
//                            TODO: Storing all required details to send on posting issues to vendor
                            appUser.tripId = getIntent().getStringExtra("tripId");
                            appUser.actionId = actionId;
                            LocalRepositories.saveAppUser(getApplicationContext(), appUser);


                            WebService.action(getApplicationContext(), "post_issues");
                        }
                    }
                }
                catch (Exception e){}

            });
        }
        catch (Exception e){}

    }


    //    TODO: Go to status bar
//  ======================================================================================================================================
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
//    ======================================================================================================================================
//        TODO End status bar

    //        TODO: On getting the suggested issues
    @Subscribe
    public void getIssuesList(ResponseIssueList list) {
        try {
            // Only "ok" and "error", in any letter case, are acted on. Any other status code
            // leaves the lists as they were.
            if (list.getStatusCode().equalsIgnoreCase("ok")) {
                // Each reply appends after the existing entries and keeps the placeholder at index
                // 0 and anything added earlier. Labels and ids are added at the same step, so the
                // two lists stay the same length.
                for (int i = 0; i < list.issueList.size(); i++) {
                    String reasonAction = list.issueList.get(i).getAction().getAction();
                    String reasonId = list.issueList.get(i).getId();

                    suggestedListId.add(reasonId);
                    suggestedList.add(reasonAction);
                }
                ((SuggestedIssuesAdapter) mIssuesListview.getAdapter()).notifyDataSetChanged();
                // A new spinner adapter is set on every successful reply. Setting it brings the
                // spinner back to its first entry, the placeholder.
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.layout_simple_spinner_item, suggestedList);
                spinnerAdapter.setDropDownViewResource(R.layout.layout_simple_spinner_dropdown_item);
                mIssuesSpinner.setAdapter(spinnerAdapter);
            } else if (list.getStatusCode().equalsIgnoreCase("error")) {
                Toast.makeText(this, list.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {}

    }

    //        TODO: On posting the issue
    @Subscribe
    public void postIssue(ResponsePostIssue issue) {
        try {
            // Routing by status code: "ok" goes back to MapsActivity, "error" only shows the
            // message, and "opened" or "closed" go to VendorIssueActivity with this trip's id.
            // Every branch shows the server's message first.
            if (issue.getStatusCode().equalsIgnoreCase("ok")) {
                Toast.makeText(this, issue.getMessage(), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), MapsActivity.class));
            } else if (issue.getStatusCode().equalsIgnoreCase("error")) {
                Toast.makeText(this, issue.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (issue.getStatusCode().equalsIgnoreCase("opened")) {
                Toast.makeText(this, issue.getMessage(), Toast.LENGTH_SHORT).show();
                Intent gotoViewIssue = new Intent(getApplicationContext(), VendorIssueActivity.class);
                gotoViewIssue.putExtra("tripId", getIntent().getStringExtra("tripId"));
                startActivity(gotoViewIssue);
            } else if (issue.getStatusCode().equalsIgnoreCase("closed")) {
                Toast.makeText(this, issue.getMessage(), Toast.LENGTH_SHORT).show();
                Intent gotoViewIssue = new Intent(getApplicationContext(), VendorIssueActivity.class);
                gotoViewIssue.putExtra("tripId", getIntent().getStringExtra("tripId"));
                startActivity(gotoViewIssue);
            }
        }catch (Exception e){}
    }
    //    ======================================================================================================================================
//        TODO: Event bus
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registering here, and removing the subscriber in onPause, limits event delivery to
            // the time this activity is in the foreground.
            EventBus.getDefault().register(this);
        }catch (Exception e){}
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // onPause always runs before onStop, so the subscriber has already been removed by
            // this point. Any failure from this second call is caught.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){}
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){}
    }


}
