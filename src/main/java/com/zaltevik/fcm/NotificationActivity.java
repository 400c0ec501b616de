/*
 * Lists the driver's notifications fetched from a remote service and opens an item's blog URL in
 * CheckInterstitialTagActivity. onCreate wires the views, loads a banner ad and starts the
 * GetNotifications task. That task POSTs to the service off the main thread and, back on the main
 * thread, either fills notificationData and the list adapter or shows the empty-state text. Item
 * clicks read notificationData, which the task fills before setting the adapter, so every
 * clickable row has its entry.
 */
package com.zaltevik.fcm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevik.POJOS.Api_response_object.BaseNotificationEntity;
import com.zaltevik.POJOS.Api_response_object.Data;
import com.zaltevik.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
    ArrayList<String> notificationTypeArray;
    ArrayList<Data> notificationData, data;
    NotificationAdapter adapter;
    TextView mNoNotification;
    ListView mNotifcationListView;
    ImageView mClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);

        mNoNotification = findViewById(R.id.no_notification);
        mNotifcationListView = findViewById(R.id.notification_recycler);
        mClose = findViewById(R.id.close);
        notificationTypeArray = new ArrayList<>();
        AdView mAdview = new AdView(getApplicationContext());
        mAdview.setAdSize(AdSize.BANNER);
        mAdview.setAdUnitId(getApplicationContext().getString(R.string.ad_unit_ID));

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // This is started before the click listener is set, and no row exists until the task sets
        // the adapter.
        gotogetNotification();
        mClose.setOnClickListener(v -> finish());

        mNotifcationListView.setOnItemClickListener((parent, view, position, id) -> {
            // A row without a blog URL only shows a toast.
            if (notificationData.get(position).getBlogUrl() != null) {
                Intent offersIntent = new Intent(getApplicationContext(), CheckInterstitialTagActivity.class);
                System.out.println("This is Blog URL :" + notificationData.get(position).getBlogUrl());
                offersIntent.putExtra("url", notificationData.get(position).getBlogUrl());
                // Passing true makes Back in the web view simply finish, which returns to this
                // list.
                offersIntent.putExtra("isFromNotification", true);
                startActivity(offersIntent);
            } else {
                Toast.makeText(NotificationActivity.this, "Details not available.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void gotogetNotification() {
        GetNotifications notificationsTask = new GetNotifications();
        notificationsTask.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class GetNotifications extends AsyncTask<Void, Void, String> {
        HttpURLConnection urlConnection;
        BufferedReader reader;
        String feedJson;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                String baseUrl = "http://analytics.app.example/analytics-service/notification/getNotificationForDriverApp";
                URL url = new URL(baseUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                // The POST sends no request body.
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Lines are joined with newline endings, which JSON parsing treats as whitespace.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                // An empty body returns null, as does any IOException, so onPostExecute skips
                // rendering.
                if (buffer.length() == 0) {
                    return null;
                }
                feedJson = buffer.toString();
            } catch (IOException e) {
                Log.e("PlaceholderFragment", "Error ", e);
                return null;

            } finally {
                // This runs on every exit path, including the early returns, and closes the
                // connection and the reader.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e("PlaceholderFragment", "Error closing stream", e);
                    }
                }
            }
            return feedJson;
        }

        @Override
        protected void onPostExecute(String value) {
            if (value != null) {
                Gson gson = new Gson();
                try {
                    // The body is parsed twice: org.json reads the status and the array length,
                    // and Gson maps the same text to typed Data items.
                    JSONObject jsonObject = new JSONObject(value);
                    BaseNotificationEntity baseNotificationEntity = gson.fromJson(jsonObject.toString(), BaseNotificationEntity.class);
                    notificationData = new ArrayList<>();

                    // The status is nested as status.status and matched without regard to case.
                    // Any other value leaves the list and the empty-state text as they were.
                    if (jsonObject.getJSONObject("status").getString("status").equalsIgnoreCase("SUCCESS")) {

                        JSONArray array = jsonObject.getJSONArray("data");
                        // When data is missing, getJSONArray throws instead of returning null,
                        // which lands in the catch and shows the empty-state text; an empty array
                        // shows it too.
                        if (array != null && array.length() > 0) {
                            mNoNotification.setVisibility(View.GONE);
                            data = baseNotificationEntity.data;
                            // This copies as many Gson items as the raw array holds, so both
                            // parses must see the same data array.
                            for (int i = 0; i < array.length(); i++) {
                                notificationData.add(data.get(i));
                            }


                            // The adapter is rebuilt on each fetch from notificationData, the same
                            // list the click listener indexes.
                            adapter = new NotificationAdapter(NotificationActivity.this, R.layout.layout_notification_item, notificationData);
                            mNotifcationListView.setAdapter(adapter);
                        }
                        else {
                            mNoNotification.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException error) {
                    mNoNotification.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
