/*
 * When the Firebase instance ID token is refreshed, stores the new token as the device id in
 * SharedPrefsBeanClass and then passes it to sendRegistrationToServer. Any exception in these
 * steps is only logged to Crashlytics.
 */
package com.zaltevik.fcm;

import com.zaltevik.utils.SharedPrefsBeanClass;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            SharedPrefsBeanClass.getinstance().setDeviceid(getApplicationContext(), refreshedToken);
            sendRegistrationToServer(refreshedToken);
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }
    private void sendRegistrationToServer(String token) {
    }
}
