/*
 * Builds a single tripCommunication entry for the stored user's trip and action, marked OPEN with
 * the driver id, alongside the saved token. It nests as obj, then tripCommunication, then trip.id
 * and actionForUser.id. It is the one-trip form of RequestPostAddressIssue, which instead takes
 * its trip ids from a list and uses a fixed action id.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.entities.AppUser;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

import java.util.HashMap;
import java.util.Map;

public class RequestPostIssue {
    HashMap<String, Map> obj;
    public String token;

    public RequestPostIssue(Context context) {
        AppUser appUser = LocalRepositories.getAppUser(context);
        this.token = SharedPrefsBeanClass.getinstance().getToken(context);
        HashMap<String, Object> tripCommunicationObj = new HashMap<>();
        HashMap<String, Object> tripObj = new HashMap<>();
        tripObj.put("id",appUser.tripId);

        HashMap<String, Object> actionForUserObj = new HashMap<>();
        actionForUserObj.put("id",appUser.actionId);

        tripCommunicationObj.put("tripCommunicationStatus", "OPEN");
        tripCommunicationObj.put("userId", appUser.driverId);
        tripCommunicationObj.put("actionForUser", actionForUserObj);
        tripCommunicationObj.put("trip", tripObj);

        // obj is assigned only here, after the inner maps are complete.
        obj = new HashMap<>();
        obj.put("tripCommunication", tripCommunicationObj);
    }



}
