package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.entities.AppUser;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

public class DriverRegisterPassword {
    public DriverRegisterPassword(Context context) {
        // Mobile number, OTP and password come from the stored AppUser. The device id comes from
        // shared preferences.
        AppUser appUser = LocalRepositories.getAppUser(context);
        String mobileNo = appUser.mobileNo;
        String otp = appUser.otp;
       String deviceid = SharedPrefsBeanClass.getinstance().getDeviceid(context);
        String password = appUser.password;
    }
}
