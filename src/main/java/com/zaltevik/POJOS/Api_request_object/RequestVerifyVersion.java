/*
 * Holds only the saved token, read from shared preferences in the constructor.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.utils.SharedPrefsBeanClass;

public class RequestVerifyVersion {
    String token;
    public RequestVerifyVersion(Context context) {
        token = SharedPrefsBeanClass.getinstance().getToken(context);
    }
}
