/*
 * Carries only the saved token, read from shared preferences when the object is constructed.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.utils.SharedPrefsBeanClass;

public class RequestGetIssues {
    String token;
    public RequestGetIssues(Context context) {
        token = SharedPrefsBeanClass.getinstance().getToken(context);
    }
}
