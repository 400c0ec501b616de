/*
 * Shows city names one per row, with a down arrow under each city except the last, so arrows lead
 * from one stop to the next.
 */
package com.zaltevik.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevik.R;

import java.util.List;

public class MultiCityAdapter extends ArrayAdapter<String> {
    private List<String> cities;

    public MultiCityAdapter(Context context, List<String> cities) {
        super(context, 0, cities);
        this.cities = cities;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // Get the data item for this position
        String item = getItem(position);
        // A view is inflated only when none is recycled; either way it is filled for this item.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.city_list_item_layout, parent, false);
        }

        ImageView ivDownIcon = convertView.findViewById(R.id.down_arrow);
        TextView tvCityName = convertView.findViewById(R.id.cityName);

        // cities is the list given to ArrayAdapter, so its size counts every item: with three
        // cities only position 2 hides its arrow. Visibility is set both ways because a recycled
        // row keeps its old state.
        if (position == cities.size()-1)
            ivDownIcon.setVisibility(View.GONE);
        else
            ivDownIcon.setVisibility(View.VISIBLE);

        tvCityName.setText(item);
        return convertView;
    }
}
