/*
 * A RecyclerView adapter over the four parallel lists built by VendorIssueActivity, read live at
 * each bind. Each row shows the issue label. An "OPEN" status shows the view icon, and any other
 * status shows the reopen text. Reopen stores the row's issue id in the saved AppUser and requests
 * "reopen_issues", whose reply VendorIssueActivity.reopenIssue handles. View starts
 * ViewIssueActivity with the row's label, id, position, comment marker and the host's trip id.
 */
package com.zaltevik.ui.raiseIssue;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevik.R;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.utils.LocalRepositories;

import java.util.ArrayList;

class VendorIssueAdapter extends RecyclerView.Adapter<VendorIssueAdapter.VH> {

    private Activity activity;
    private ArrayList<String> tripCommunicationStatus, actions, issueIds, tripCommunicationComments;


    /**
     * The parameter order (actions, ids, status, comments) differs from the field declaration
     * order. Callers must pass the lists in this order.
     */
    VendorIssueAdapter(Activity activity, ArrayList<String> actions, ArrayList<String> issueIds, ArrayList<String> tripCommunicationStatus, ArrayList<String> tripCommunicationComments) {
        this.activity = activity;
        this.actions = actions;
        this.issueIds = issueIds;
        this.tripCommunicationStatus = tripCommunicationStatus;
        this.tripCommunicationComments = tripCommunicationComments;
    }


    @NonNull
    @Override
    public VendorIssueAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vendor_raised_issues, parent, false);
        return new VendorIssueAdapter.VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VendorIssueAdapter.VH h, int i) {
        h.mIssuesRaised.setText(actions.get(i));
        // Both views have their visibility set on every bind, because a recycled holder may still
        // carry the other state. The status compare ignores case.
        if (tripCommunicationStatus.get(i).equalsIgnoreCase("OPEN")) {
            h.mViewIssue.setVisibility(View.VISIBLE);
            h.mReopenIssue.setVisibility(View.GONE);
        } else {
            h.mReopenIssue.setVisibility(View.VISIBLE);
            h.mViewIssue.setVisibility(View.GONE);
        }
//        TODO: Reopen Issue
        h.mReopenIssue.setOnClickListener(v -> {
            // The issue id is saved through LocalRepositories before "reopen_issues" is requested.
            // The request call takes only the context and the action name.
            AppUser appUser = LocalRepositories.getAppUser(activity);
            // i is captured at bind time, so the id sent is the one for the position this holder
            // was last bound to.
            appUser.issueId = issueIds.get(i);
            LocalRepositories.saveAppUser(activity, appUser);
            WebService.action(activity, "reopen_issues");

        });

//        TODO: View Issue
        h.mViewIssue.setOnClickListener(v -> {
            Intent gotoViewIssues = new Intent(activity, ViewIssueActivity.class);
            gotoViewIssues.putExtra("issue", actions.get(i));
            gotoViewIssues.putExtra("issueId", issueIds.get(i));
            gotoViewIssues.putExtra("position", i);
            // The trip id comes from the intent that started the host activity.
            gotoViewIssues.putExtra("tripId", activity.getIntent().getStringExtra("tripId"));
            gotoViewIssues.putExtra("tripCommunicationComments", tripCommunicationComments.get(i));
            activity.startActivity(gotoViewIssues);
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from actions alone. The other three lists must hold at least as many
        // entries, or binding a row throws.
        return actions.size();
    }

    class VH extends RecyclerView.ViewHolder {
        TextView mIssuesRaised, mReopenIssue;
        ImageView mViewIssue;


        /**
         * The three views are looked up once per holder and reused on every bind.
         */
        private VH(@NonNull View itemView) {
            super(itemView);
            mIssuesRaised = itemView.findViewById(R.id.issues);
            mReopenIssue = itemView.findViewById(R.id.reopen);
            mViewIssue = itemView.findViewById(R.id.view_issue);
        }
    }
}
