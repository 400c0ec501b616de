/*
 * Builds a password registration request at construction. Mobile number, OTP and password come
 * from the locally stored AppUser, and the device id comes from shared preferences, so all four
 * must be saved before this is built.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.entities.AppUser;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

public class DriverRegisterPassword {
    String mobileNo, otp, deviceId, password;

    public DriverRegisterPassword(Context context) {
        AppUser appUser = LocalRepositories.getAppUser(context);
        mobileNo = appUser.mobileNo;
        otp = appUser.otp;
       deviceId = SharedPrefsBeanClass.getinstance().getDeviceid(context);
        password = appUser.password;
    }
}
