/*
 * A ListView adapter that shows each label of the caller's list as a checkbox row. It reads that
 * list on every call, so labels appended by the owner appear after notifyDataSetChanged. Checked
 * states are kept by row position, apart from the list.
 */
package com.zaltevik.ui.raiseIssue;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zaltevik.R;

import java.util.ArrayList;

public class SuggestedIssuesAdapter extends BaseAdapter {
    private ArrayList<String> suggestedList;
    private Context context;
    /** The rows checked, by position; a recycled row's checkbox shows its new row's state. */
    private SparseBooleanArray checked = new SparseBooleanArray();

    SuggestedIssuesAdapter(Context context, ArrayList<String> suggestedList) {
        this.context = context;
        this.suggestedList = suggestedList;
    }

    @Override
    public int getCount() {
        // The count includes the placeholder at index 0, so it is at least 1 for the list
        // SuggestedIssuesActivity passes.
        return suggestedList.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are built from suggestedList by position in getView, not from getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated only when there is no recycled view to reuse. Its checkbox is kept
        // in a tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_issues, parent, false);
            holder = new ViewHolder();
            holder.checkBox = convertView.findViewById(R.id.issue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // recycled rows must show the text and the checked state of their new position
        holder.checkBox.setText(suggestedList.get(i));
        // The old listener still holds the previous position. Removing it before setChecked keeps
        // the restore from writing into that position's entry.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checked.get(i));
        // The listener captures this bind's position, so a toggle is recorded under the row it now
        // shows. Unset positions read back as false.
        holder.checkBox.setOnCheckedChangeListener((box, isChecked) -> checked.put(i, isChecked));
        return convertView;
    }

    private class ViewHolder {
        CheckBox checkBox;

    }
}
