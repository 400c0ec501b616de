/*
 * A fragment for editing the driver's profile. onCreateView reads the stored AppUser once through
 * LocalRepositories and fills the name, licence number and mobile fields, plus the licence expiry
 * shown as year-month-day. Tapping the calendar row opens a date picker whose choice comes back
 * through onDateSet, which writes the same field in the same format. The back button starts
 * DriverProfileActivity. The upload button swaps UploadDocumentsActivity into the host activity's
 * container view.
 */
package com.zaltevik.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevik.R;
import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.activities.DriverProfileActivity;
import com.zaltevik.utils.LocalRepositories;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Acts as the picker's listener itself, so the dialog created in the calendar click handler
 * reports back to onDateSet on this instance.
 */
public class EditProfileActivity extends Fragment implements DatePickerDialog.OnDateSetListener {

    LinearLayout mCalender,mBackButton;
    TextView mDlExpiry;
    EditText mDriverName, mDlNumber, mMobileNumber;
    Button mUploadDocs;
    /**
     * Read from LocalRepositories at view creation; the fields are filled from this object and not
     * from any later copy.
     */
    AppUser appUser;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View mview = inflater.inflate(R.layout.update_driver_profile_activity, container, false);

        // If any lookup or setup step below throws, the rest of the wiring is skipped and the
        // partly wired view is still returned.
        try {
//            TODO: Getting User Details
            appUser = LocalRepositories.getAppUser(getActivity().getApplicationContext());

//        TODO: Casting
            mBackButton = mview.findViewById(R.id.back);
            mDriverName = mview.findViewById(R.id.driver_name);
            mDlNumber = mview.findViewById(R.id.dl_number);
            mMobileNumber = mview.findViewById(R.id.mobile_number);
            mUploadDocs = mview.findViewById(R.id.btn_update_docs);
            mDlExpiry = mview.findViewById(R.id.dl_expiry_date);
            mCalender = mview.findViewById(R.id.calendar);

//        TODO: Setting app user details
            mDriverName.setText(appUser.driverName);
            mDlNumber.setText(appUser.licenseNo);
            mMobileNumber.setText(appUser.MobileNumber);

//        TODO: Converting date format
            if (appUser.licenseExpiry != null) {
                // The stored expiry is parsed as date and time joined by a literal T, then printed
                // back as the date part alone. The time after the T is dropped.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
                String requiredDate = null;
                try {
                    // When parsing fails, requiredDate stays null and the expiry field ends up
                    // showing no text.
                    requiredDate = targetFormat.format(simpleDateFormat.parse(appUser.licenseExpiry));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mDlExpiry.setText(requiredDate);
            }
//        TODO: On click calender
            mCalender.setOnClickListener(view -> {
                Calendar now = Calendar.getInstance();
                // Passing this makes onDateSet the callback. The picker opens on today's year,
                // zero-based month and day.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setThemeDark(true);
                dpd.vibrate(false);
                dpd.dismissOnPause(true);
                dpd.showYearPickerFirst(false);
                dpd.setAccentColor(Color.parseColor("#FF8c00"));
                // The same Calendar is used as the lower bound, so days before today cannot be
                // picked.
                dpd.setMinDate(now);
                // The picker is shown through the host's platform FragmentManager, reached by
                // casting the context to FragmentActivity, not through the support manager this
                // fragment uses elsewhere.
                dpd.show(((FragmentActivity) getContext()).getFragmentManager(), "Datepickerdialog");
            });

//        TODO: On click back button
            mBackButton.setOnClickListener(v -> startActivity(new Intent(getActivity().getApplicationContext(), DriverProfileActivity.class)));

//        TODO: On click upload/update docs button
            mUploadDocs.setOnClickListener(v -> {
                // replace removes whatever fragment is in R.id.container, this one included. No
                // back-stack entry is added, so Back does not bring this fragment back.
                FragmentManager manager = getActivity().getSupportFragmentManager();
                UploadDocumentsActivity uploadDocumentsActivity = new UploadDocumentsActivity();
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(R.id.container, uploadDocumentsActivity);
                ft.commit();
            });
        }
        catch (Exception e) {}
        return mview;
    }

    /**
     * The picker gives a zero-based month, so it is shifted by one. Month and day are left-padded
     * to two digits, so month index 0 with day 7 writes year-01-07. This matches the format used
     * when the field is first filled.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

//        TODO: On Setting date
        try {
            monthOfYear = monthOfYear + 1;
            String month = (monthOfYear < 10 ? "0" : "") + monthOfYear;
            String day = (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
            mDlExpiry.setText(year + "-" + month + "-" + day);
        }
        catch (Exception e) {}
    }
}
