/*
 * Carries only the saved token, read from shared preferences when the object is constructed.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.utils.SharedPrefsBeanClass;

public class RequestFrequency {
    String token;
    public RequestFrequency(Context context) {
        token = SharedPrefsBeanClass.getinstance().getToken(context);
    }
}
