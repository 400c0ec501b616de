/*
 * Shows an issue's text from the intent and fills its comment list from the trip issue answer,
 * keeping only comments whose communication id matches issueId. Before asking, it saves the trip
 * id (when one is passed) and issueId into the AppUser, because both named requests read them from
 * there; posting a comment saves the comment too. An ok post answer leads to a new issue request,
 * which refills the list. Answers are received only between onResume and onPause.
 */
package com.zaltevik.ui.raiseIssue;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevik.POJOS.Api_response_object.PostCommentResponse.ResponsePostComment;
import com.zaltevik.POJOS.Api_response_object.TripIssueResponse.ResponseTripIssue;
import com.zaltevik.POJOS.Api_response_object.TripIssueResponse.TripCommunication;
import com.zaltevik.POJOS.Api_response_object.TripIssueResponse.TripCommunicationComments;
import com.zaltevik.R;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.utils.LocalRepositories;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one raised issue with its comments and lets the driver add a comment. Opened from
 * VendorIssueAdapter with the extras issue, issueId and tripId.
 */
public class ViewIssueActivity extends Activity {

    ImageView mClose;
    TextView mIssue, mNoComment;
    ListView mComments;
    EditText mComment;
    Button mSubmit;
    String issueId;
    /**
     * Backing list of adapter. It is cleared and refilled in place, and notifyDataSetChanged then
     * redraws the list.
     */
    ArrayList<String> comments;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_issue);
        mClose = findViewById(R.id.close);
        mIssue = findViewById(R.id.tv_issue);
        mNoComment = findViewById(R.id.tv_no_comment);
        mComments = findViewById(R.id.comments_list);
        mComment = findViewById(R.id.et_comment);
        mSubmit = findViewById(R.id.btn_submit);

        gotoStatusBar();

        issueId = getIntent().getStringExtra("issueId");
        mIssue.setText(getIntent().getStringExtra("issue"));
        comments = new ArrayList<>();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, comments);
        mComments.setAdapter(adapter);

        // get_trip_issues and post_comment are sent by name only; their requests read the trip id,
        // issue id and comment from the saved user.
        AppUser appUser = LocalRepositories.getAppUser(this);
        // Without a tripId extra, the trip id already saved in the AppUser is kept, for example
        // the one the Report Issue button stored.
        if (getIntent().getStringExtra("tripId") != null) {
            appUser.tripId = getIntent().getStringExtra("tripId");
        }
        appUser.issueId = issueId;
        LocalRepositories.saveAppUser(this, appUser);
        WebService.action(getApplicationContext(), "get_trip_issues");

        mClose.setOnClickListener(view -> finish());

        mSubmit.setOnClickListener(view -> {
            // Trimmed first, so a comment of only spaces is refused like an empty one.
            String comment = mComment.getText().toString().trim();
            if (comment.equalsIgnoreCase("")) {
                mComment.setError("Enter your comment");
            } else {
                // Read again rather than reused from onCreate, so the user carries any changes
                // saved since.
                AppUser user = LocalRepositories.getAppUser(this);
                user.issueId = issueId;
                user.comment = comment;
                LocalRepositories.saveAppUser(this, user);
                WebService.action(getApplicationContext(), "post_comment");
            }
        });
    }

    public void gotoStatusBar() {
        // Setting the status bar colour needs API 21 or later; older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.Colorblack));
        }
    }

    /**
     * Fills the list with the comments of the issue whose id this screen was opened with.
     */
    @Subscribe
    public void getTripIssues(ResponseTripIssue issue) {
        // Status is compared with case ignored; any other status shows the server message instead.
        if (issue.getStatusCode().equalsIgnoreCase("ok")) {
            comments.clear();
            for (TripCommunication communication : issue.getTripCommunication()) {
                // With a null issueId no id matches, so the list stays empty and the no-comment
                // text shows. Communications without comments are skipped.
                if (communication.getId().equals(issueId) && communication.getTripCommunicationComments() != null) {
                    for (TripCommunicationComments comment : communication.getTripCommunicationComments()) {
                        comments.add(comment.getComment());
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // The no-comment text is shown only when no comment matched.
            mNoComment.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            Toast.makeText(this, issue.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An ok answer clears the input and reloads the comments, so the new one shows.
     */
    @Subscribe
    public void postComment(ResponsePostComment response) {
        // The message shows for both ok and failed posts. On failure the input is kept, so the
        // comment can be sent again.
        Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
        if (response.getStatusCode().equalsIgnoreCase("ok")) {
            mComment.setText("");
            // Reloading goes through getTripIssues, which replaces the whole list.
            WebService.action(getApplicationContext(), "get_trip_issues");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground; answers posted while paused are not delivered
        // here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
