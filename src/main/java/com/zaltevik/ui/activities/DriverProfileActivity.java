/*
 * Shows the signed-in driver's profile from the AppUser that LocalRepositories returns, changing
 * the licence expiry to a date-only form and loading the photo with Picasso. If any of five
 * profile fields is missing, the upload prompt appears and the back button is hidden. The edit
 * button places an EditProfileActivity instance as a fragment into R.id.container. The back button
 * opens MapsActivity rather than closing this screen.
 */
package com.zaltevik.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevik.R;
import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.ui.fragments.EditProfileActivity;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DriverProfileActivity extends AppCompatActivity {
    LinearLayout mBackButton;
    TextView mobileno;
    LinearLayout mEditButton;
    TextView drivername;
    TextView dlno;
    TextView dlexpiry;
    CircleImageView driverimg;
    TextView upload;
    /**
     * Read once in onCreate. It is not read again while the screen stays open.
     */
    AppUser appUser;
    private FirebaseAnalytics mFirebaseAnalytics;

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception at any step, such as a missing view, ends setup early without a message.
        try {
            setContentView(R.layout.fragment_managedrivers);
            appUser = LocalRepositories.getAppUser(this);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
            mobileno = findViewById(R.id.mobileno);
            mBackButton = findViewById(R.id.back);
            dlno = findViewById(R.id.dlno);
            dlexpiry = findViewById(R.id.dlexpiry);
            drivername = findViewById(R.id.drivername);
            driverimg = findViewById(R.id.titledriverimg);
            upload = findViewById(R.id.upload);
            mEditButton = findViewById(R.id.edit);
            // Each field is filled only when it is not null. A null field keeps the layout's
            // default text.
            if (appUser.driverName != null) {
                drivername.setText(appUser.driverName);
            }
            if (appUser.MobileNumber != null) {
                mobileno.setText(appUser.MobileNumber);
            }
            if (appUser.licenseNo != null) {
                dlno.setText(appUser.licenseNo);
            }
            if (appUser.licenseExpiry != null) {
                String pattern = "yyyy-MM-dd'T'HH:mm:ss";
                SimpleDateFormat format = new SimpleDateFormat(pattern);

                // Both formats use the default locale and time zone, so parsing and formatting
                // agree and the day does not shift. Only the time part after 'T' is dropped.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String requiredDate = null;
                try {
                    // If parsing fails, requiredDate stays null, and setText(null) leaves the
                    // expiry blank.
                    requiredDate = sdf.format(format.parse(appUser.licenseExpiry));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dlexpiry.setText(requiredDate);
            }
            if (appUser.imagePath != null) {
                String token = SharedPrefsBeanClass.getinstance().getToken(getApplicationContext());
                // the vendor id is the part of the token after the last '|'
                String vendorId = token.substring(token.lastIndexOf("|") + 1);
                // skipMemoryCache makes each visit load the photo again instead of showing a stale
                // in-memory copy. On a load error the drawable driver image is shown.
                Picasso.with(getApplicationContext()).load("http://media.example/vendors/" + vendorId + "/drivers/" + appUser.imagePath).error(R.drawable.driver).skipMemoryCache().into(driverimg);
            }
            // If any one field is null, for example licenseNo, the upload prompt shows and the
            // back button is hidden.
            if (appUser.imagePath == null || appUser.driverName == null || appUser.licenseNo == null || appUser.licenseExpiry == null || appUser.MobileNumber == null) {
                upload.setVisibility(View.VISIBLE);
                mBackButton.setVisibility(View.GONE);
            }
            mBackButton.setOnClickListener(view -> {
                // MapsActivity is started without finishing this screen, so it stays in the back
                // stack.
                Intent i = new Intent(getApplicationContext(), MapsActivity.class);
                startActivity(i);
            });
            mEditButton.setOnClickListener(view -> {
                FragmentManager fragmentManager = getSupportFragmentManager();
                EditProfileActivity editprofile = new EditProfileActivity();
                FragmentTransaction fragmenttransaction = fragmentManager.beginTransaction();
                // The transaction is not added to the back stack, so the back key does not undo
                // it. Back goes to super.onBackPressed instead.
                fragmenttransaction.replace(R.id.container, editprofile);
                fragmenttransaction.commit();
            });
        } catch (Exception e) {

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mFirebaseAnalytics is still null if onCreate failed before setting it, and the catch
        // keeps that from crashing onPause.
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "App Opened");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);
        } catch (Exception e) {

        }
    }


}
