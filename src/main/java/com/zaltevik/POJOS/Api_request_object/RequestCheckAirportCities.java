/*
 * Pairs the stored driver id from LocalRepositories with the saved token, both read when the
 * object is constructed.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

public class RequestCheckAirportCities {
    String driverId;
    String token;

    public RequestCheckAirportCities(Context context) {
        driverId = LocalRepositories.getAppUser(context).driverId;
        token = SharedPrefsBeanClass.getinstance().getToken(context);
    }

}
