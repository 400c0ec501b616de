/*
 * A fragment that only inflates the driver-document upload layout; EditProfileActivity puts it
 * into its host's container view when its upload button is tapped.
 */
package com.zaltevik.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.R;

public class UploadDocumentsActivity extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload_driver_docs, container, false);
    }
}
