/*
 * Pairs the saved token with the saved device id, both read from the shared preferences helper at
 * construction.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.utils.SharedPrefsBeanClass;

public class RequestVerifyDriver {
    String token;
    String deviceId;

    public RequestVerifyDriver(Context context) {
        token = SharedPrefsBeanClass.getinstance().getToken(context);
        this.deviceId = SharedPrefsBeanClass.getinstance().getDeviceid(context);
    }
}
