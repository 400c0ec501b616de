/*
 * Builds one trip communication entry for each id in AssignedBookingsFragment.tripIdArray, each
 * marked OPEN and tagged with the stored driver id and a fixed action id. The result is a list of
 * maps, each nested as tripCommunication holding trip, actionForUser, userId and
 * tripCommunicationStatus, and it goes out with the saved token.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.fragments.AssignedBookingsFragment;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestPostAddressIssue {
    ArrayList<HashMap<String, HashMap<String, Object>>> obj;
    public String token;

    public RequestPostAddressIssue(Context context) {
        AppUser appUser = LocalRepositories.getAppUser(context);
        this.token = SharedPrefsBeanClass.getinstance().getToken(context);
        // With no ids, obj is never created and stays null rather than becoming an empty list.
        if (AssignedBookingsFragment.tripIdArray.size() > 0 ){
            obj = new ArrayList<>();
            for (int i=0; i<AssignedBookingsFragment.tripIdArray.size();i++){
        // Fresh maps on every pass, so entries share no inner map and each holds only its own trip
        // id.
        HashMap<String, Object> tripObj = new HashMap<>();
        HashMap<String, Object> actionObj = new HashMap<>();
        HashMap<String, Object> tripCommunicationObj = new HashMap<>();
        HashMap<String, HashMap<String, Object>> topObj = new HashMap<>();

        tripObj.put("id", AssignedBookingsFragment.tripIdArray.get(i));
        actionObj.put("id", "65");
        tripCommunicationObj.put("trip", tripObj);
        tripCommunicationObj.put("actionForUser", actionObj);
        tripCommunicationObj.put("userId", appUser.driverId);
        tripCommunicationObj.put("tripCommunicationStatus", "OPEN");

        topObj.put("tripCommunication", tripCommunicationObj);

        // For example, ids 7 and 9 give two list entries whose trip maps hold id 7 and id 9, with
        // everything else equal.
        obj.add(topObj);

            }
        }
    }
}
