/*
 * Identifies a trip by the tripId stored on the local AppUser and sends it with the saved token;
 * both are read when the object is constructed.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.entities.AppUser;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

public class RequestTripIssue {
    String tripId;
    String token;
    public RequestTripIssue(Context context) {
        AppUser appUser = LocalRepositories.getAppUser(context);
        this.token = SharedPrefsBeanClass.getinstance().getToken(context);
        this.tripId = appUser.tripId;
    }
}
