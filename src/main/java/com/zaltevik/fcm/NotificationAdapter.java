/*
 * Binds a list of notification Data records to rows of a list view, inflating one item layout per
 * row. getView hands off to getCustomView, which reuses a recycled row when the list passes one
 * in. Each row's child views are cached in a ViewHolder kept as the row's tag, so findViewById
 * runs only when a row is first inflated. Every bind fills the heading, an optional detail line,
 * an optional remote image, an icon chosen by notification type and a formatted creation time.
 */
package com.zaltevik.fcm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevik.POJOS.Api_response_object.Data;
import com.zaltevik.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NotificationAdapter extends ArrayAdapter<Data> {
    private LayoutInflater inflater;
    /**
     * The same list object handed to the superclass; both the row count and each row's data come
     * from it.
     */
    private ArrayList<Data> dataArray;


    NotificationAdapter(Context context, int textViewResourceId, ArrayList<Data> notifications) {
        super(context, textViewResourceId, notifications);
        inflater = LayoutInflater.from(context);
        this.dataArray = notifications;
    }

    @Override
    public int getCount() {
        return dataArray.size();
    }

    /**
     * Caches the child views of one inflated row so a recycled row can be rebound without looking
     * them up again.
     */
    public static class ViewHolder {
        TextView mHeading;
        TextView mTime;
        ImageView mImage;
        TextView mDetail;
        ImageView mDefaultImg;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final Data currentData = dataArray.get(position);
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is attached as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_notification_item, parent, false);
            holder.mHeading = convertView.findViewById(R.id.message);
            holder.mImage = convertView.findViewById(R.id.image);
            holder.mTime = convertView.findViewById(R.id.time);
            holder.mDetail = convertView.findViewById(R.id.detail);
            holder.mDefaultImg = convertView.findViewById(R.id.default_img);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set when it was inflated, because the inflation
            // path always sets the tag.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mHeading.setText(currentData.getHeading());

        // Visibility is set in both branches because a recycled row may still show the previous
        // item's detail or image.
        if (currentData.getDetail() != null) {
            holder.mDetail.setVisibility(View.VISIBLE);
            holder.mDetail.setText(currentData.getDetail());
        } else {
            holder.mDetail.setVisibility(View.GONE);
        }

        if (currentData.getImgUrl() != null) {
            holder.mImage.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(currentData.getImgUrl()).into(holder.mImage);
        } else {
            holder.mImage.setVisibility(View.GONE);
        }
        // The match ignores case, so "blog" also gets the blog icon; every other type gets the
        // offers icon.
        if (currentData.getNotificationType().equalsIgnoreCase("BLOG"))
            holder.mDefaultImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.blogger));
        else
            holder.mDefaultImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.offers_discounts));

        // createdOn holds epoch milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
        // The pattern gives a two-digit day, short month name, four-digit year and 12-hour time
        // with AM/PM, in the device's default time zone; Locale.US keeps month names and AM/PM in
        // English.
        String dateString = sdf.format(new Date(Long.parseLong(currentData.getCreatedOn())));

        holder.mTime.setText(dateString);

        return convertView;
    }
}
