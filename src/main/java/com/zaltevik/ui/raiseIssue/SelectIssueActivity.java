/*
 * A screen that sends the user on for one trip, either to report a new issue or to view issues
 * already raised. It reads the "tripId" extra from its own launching intent and forwards it under
 * the same key to SuggestedIssuesActivity or VendorIssueActivity. The close icon finishes this
 * activity. gotoStatusBar turns the status bar solid black on Lollipop and later.
 */
package com.zaltevik.ui.raiseIssue;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevik.R;

public class SelectIssueActivity extends AppCompatActivity {
    TextView mReportIssue, mViewIssues;
    ImageView mClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.layout_view_issue);
//        TODO:  Casting
        mReportIssue = findViewById(R.id.tv_reportIssue);
        mClose = findViewById(R.id.close);
        mViewIssues = findViewById(R.id.tv_viewIssues);

//          Getting status bar
        gotoStatusBar();
//        TODO: on click
//        TODO: Click close button
        mClose.setOnClickListener(view -> finish());
//        TODO: Click report issues button
        mReportIssue.setOnClickListener(view -> {
            Intent gotoIssues = new Intent(getApplicationContext(),SuggestedIssuesActivity.class);
            // The trip id is read when the button is tapped. If the launching intent had no
            // "tripId", a null extra is passed on.
            gotoIssues.putExtra("tripId",getIntent().getStringExtra("tripId"));
            startActivity(gotoIssues);
        });
//      TODO: Click view issues button
        mViewIssues.setOnClickListener(view -> {
            // Leads to the list of issues already raised, carrying the same trip id as the report
            // path.
            Intent gotoRaiseIssue = new Intent(getApplicationContext(),VendorIssueActivity.class);
            gotoRaiseIssue.putExtra("tripId",getIntent().getStringExtra("tripId"));
            startActivity(gotoRaiseIssue);
        });
    }


    //        TODO: Go to status bar
//        ======================================================================================================================================
    public void gotoStatusBar() {
        // setStatusBarColor exists only from API 21. The translucent flag is cleared and the
        // system-bar-background flag added so that the window itself draws the colour set next.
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
}
