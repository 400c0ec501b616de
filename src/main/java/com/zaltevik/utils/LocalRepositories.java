package com.zaltevik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.zaltevik.entities.AppUser;

/**
 * Keeps the AppUser as one JSON string in the default shared preferences, under "appUser".
 * saveAppUser writes with commit(), so the value is on disk when it returns.
 */
@SuppressLint("ApplySharedPref")
public class LocalRepositories {

    private LocalRepositories() {
    }

    /**
     * Never returns null: with nothing stored, a new AppUser is returned (and not saved).
     */
    public static AppUser getAppUser(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sharedPreferences.getString("appUser", "");
        AppUser appUser = json.equals("") ? null : new Gson().fromJson(json, AppUser.class);
        return appUser != null ? appUser : new AppUser();
    }

    public static void saveAppUser(Context context, AppUser appUser) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("appUser", new Gson().toJson(appUser));
        editor.commit();
    }
}
