/*
 * Turns each incoming FCM message into trip-state changes and a system notification. A JSON string
 * under the data key is parsed into the instance fields. A startTrip action switches the stored
 * driver to on-trip tracking if the trip has not yet ended, and a COMPLETED action for the current
 * booking switches it back to idle. sendNotification then picks the activity to open, and
 * notificationChannel builds and posts the notification from the same fields, so parsing must
 * finish before posting. A notification payload, if present, is posted separately.
 */
package com.zaltevik.fcm;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zaltevik.R;
import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.ui.activities.SplashActivity;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    public static final String ANDROID_CHANNEL_ID = "com.zaltevik";
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";
    public static final String TAG = "MyAndroidFCMService";
    /**
     * Per-message values written by onMessageReceived and read later, within the same call chain,
     * by sendNotification, notificationChannel and startTracking.
     */
    String action = "";
    String notificationType = "";
    String heading = "";
    String actualDistance;
    String message = "";
    String imageUrl = "";
    boolean isImageType;
    boolean hasMessageUrl;
    String detail = "";
    String sourceAddress;
    String booking_code = "";
    String tripType;
    String tripDate;
    String tripEndDate;
    AppUser appUser;
    /**
     * getManager caches this on Android O and newer, and notificationChannel also reassigns it
     * before posting.
     */
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @SuppressLint("SimpleDateFormat")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Each message brings its own fields; none is kept from the message before.
            action = notificationType = detail = booking_code = "";
            isImageType = false;
            sourceAddress = null;
            // Only data messages go through parsing, and their payload is expected as a JSON
            // string under the key data.
            if (remoteMessage.getData().size() > 0) {
                String messageBody = remoteMessage.getData().get("data");
                try {
                    JSONObject jsonObject = new JSONObject(messageBody);
                    if (jsonObject.has("notificationType")) {
                        notificationType = jsonObject.getString("notificationType");
                        heading = jsonObject.getString("heading");
                        if (jsonObject.has("detail")) {
                            detail = jsonObject.getString("detail");
                        }
                        // A message equal to "undefined" (in any case) means there is no link; any
                        // other value is kept as the URL opened on tap.
                        if (jsonObject.has("message") && !jsonObject.getString("message").equalsIgnoreCase("undefined")) {
                            message = jsonObject.getString("message");
                            hasMessageUrl = true;
                        }
                        else {
                            hasMessageUrl = false;
                        }
                        // A literal "null" string (in any case) means there is no image; any other
                        // imageUrl is downloaded into a big-picture style.
                        if (jsonObject.has("imageUrl") && !jsonObject.getString("imageUrl").equalsIgnoreCase("null")) {
                            isImageType = true;
                            imageUrl = jsonObject.getString("imageUrl");
                        } else {
                            isImageType = false;
                        }
                    }
                    // When present, the message field replaces the raw JSON as the body text,
                    // whatever notificationType is.
                    if (jsonObject.has("message")) {
                        messageBody = jsonObject.getString("message");
                    }
                    if (jsonObject.has("bookingCode")) {
                        booking_code = jsonObject.getString("bookingCode");
                    }
                    if (jsonObject.has("sourceAddress")) {
                        sourceAddress = jsonObject.getString("sourceAddress");
                    }
                    if (jsonObject.has("action")) {
                        action = jsonObject.getString("action");
                    }
                    // This flag is cleared for every data message that parses, whatever its
                    // action.
                    SharedPrefsBeanClass.getinstance().setDriverReached(getApplicationContext(), false);
                    if (action.equalsIgnoreCase("startTrip")) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+05:30");
                        // The pattern matches the +05:30 offset as text, so the dates are read in that zone.
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
                        if (jsonObject.has("tripType")) {
                            tripType = jsonObject.getString("tripType");
                            // For ONE WAY trips the end time is tripDate plus distance/60 hours. A
                            // distance of 120 gives tripDate + 2 h, and tracking starts only while
                            // the current time is before that.
                            if (tripType.equalsIgnoreCase("ONE WAY")) {
                                tripDate = jsonObject.getString("tripDate");
                                actualDistance = jsonObject.getString("distance");
                                // A date that does not match the pattern, or a distance that is
                                // not numeric, skips tracking without any error.
                                try {
                                    long endGoogleTime = dateFormat.parse(tripDate).getTime() + (long) (Double.parseDouble(actualDistance) / 60 * TimeUnit.HOURS.toMillis(1));
                                    if ((new Date().getTime()) < endGoogleTime) {
                                        startTracking(booking_code);
                                    }
                                } catch (ParseException | NumberFormatException e) {
                                }
                            } else {
                                // Any other trip type counts as running until 22 hours after
                                // returnDate.
                                tripEndDate = jsonObject.getString("returnDate");
                                try {
                                    long endGoogleTime = dateFormat.parse(tripEndDate).getTime() + TimeUnit.HOURS.toMillis(22);
                                    if ((new Date().getTime()) < endGoogleTime) {
                                        startTracking(booking_code);
                                    }
                                } catch (ParseException e) {
                                }
                            }
                        } else {
                            // Without a tripType, tracking starts with no time check.
                            startTracking(booking_code);
                        }
                    } else if (action.equalsIgnoreCase("COMPLETED")) {
                        appUser = LocalRepositories.getAppUser(this);
                        // Only the booking currently being tracked is closed; a COMPLETED for any
                        // other code changes nothing. The idle frequency and IDLE status are
                        // written to both the saved AppUser and the shared preferences, and the
                        // on-trip booking code is cleared.
                        if (booking_code.equalsIgnoreCase(SharedPrefsBeanClass.getinstance().getOnTripBookingCode(getApplicationContext()))) {
                            appUser.frequency = appUser.idealFrequency;
                            appUser.tripStatus = "IDLE";
                            LocalRepositories.saveAppUser(this, appUser);
                            SharedPrefsBeanClass.getinstance().setFrequency(getApplicationContext(), appUser.idealFrequency);
                            SharedPrefsBeanClass.getinstance().setTripstatus(getApplicationContext(), "IDLE");
                            SharedPrefsBeanClass.getinstance().setOnTripBookingCode(getApplicationContext(), "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a JSONException. It uses the message field if that was
                // read, and the raw data string otherwise.
                sendNotification(messageBody);
            }

            // This is handled independently of the data branch, so a message carrying both
            // payloads calls sendNotification a second time.
            if (remoteMessage.getNotification() != null) {
                String messageBody = remoteMessage.getNotification().getBody();
                sendNotification(messageBody);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Chooses the tap target and hands the text on to notificationChannel; any exception here
     * drops the notification silently.
     */
    private void sendNotification(String messageBody) {
        try {
            Intent intent;
            appUser = LocalRepositories.getAppUser(this);
            String token = SharedPrefsBeanClass.getinstance().getToken(getApplicationContext());
            // A non-empty stored token opens MapsActivity with the message and action extras, and
            // an empty token opens SplashActivity.
            if (!token.equalsIgnoreCase("")) {
                intent = new Intent(this, MapsActivity.class);
                intent.putExtra("message", messageBody);
                intent.putExtra("action", action);
            } else {
                intent = new Intent(this, SplashActivity.class);
            }
            intent.putExtra("message", messageBody);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Intent notifyIntent;

            // A typed notification with a usable message opens that message as a URL in the web
            // view. Setting isFromNotification to false makes Back there go to MapsActivity.
            if (!notificationType.equalsIgnoreCase("") && hasMessageUrl) {
                notifyIntent = new Intent(this, CheckInterstitialTagActivity.class);
                notifyIntent.putExtra("url", message);
                notifyIntent.putExtra("isFromNotification", false);
                notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                notifyIntent = intent;
            }
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With request code 0 and FLAG_UPDATE_CURRENT, each new notification rewrites the
            // extras of the earlier pending intent, and FLAG_ONE_SHOT lets it fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0, notifyIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // BLOG and OFFERS notifications show detail as their text, and notificationChannel
            // also sets heading as their title.
            if (notificationType.equalsIgnoreCase("BLOG") || notificationType.equalsIgnoreCase("OFFERS")) {
                messageBody = detail;
                notificationChannel(messageBody, pendingIntent);
            } else {
                if (action.equalsIgnoreCase("startTrip")) {
                    notificationChannel(messageBody, pendingIntent);
                } else {
                    notificationChannel(messageBody, pendingIntent);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Builds and posts the notification, then plays the beep sound. The two branches differ only
     * in the channel, which Android O and newer require, and in the notification ID.
     */
    private void notificationChannel(String messageBody, PendingIntent pendingIntent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationChannel mChannel = new NotificationChannel(
                        ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH);
                // Registering a channel again with an existing ID does not create a second one.
                getManager().createNotificationChannel(mChannel);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
                notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND)
                        .setSmallIcon(R.drawable.carlogo)
                        .setContentTitle("Sample Rides")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setChannelId(ANDROID_CHANNEL_ID)
                        .setContentIntent(pendingIntent);
                // The image is fetched synchronously before posting. If the download fails or the
                // data cannot be decoded, the bitmap is null and the style is still applied.
                if (isImageType) {
                    URL url;
                    Bitmap bitmap = null;
                    try {
                        url = new URL(imageUrl);
                        URLConnection connection = url
                                .openConnection();
                        InputStream inputStream = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    } catch (IOException e) {
                        bitmap = null;
                    }
                    notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap));
                }
                if (notificationType.equalsIgnoreCase("BLOG") || notificationType.equalsIgnoreCase("OFFERS")) {
                    notificationBuilder.setContentTitle(heading);
                }
                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed ID of 1 here (0 in the branch below) makes each new notification
                // replace the previous one instead of stacking.
                notificationManager.notify(1, notificationBuilder.build());
                // The beep plays once the sound has loaded, on top of the default notification
                // sound set above.
                final SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
                int soundId = soundPool.load(this, R.raw.beep, 1);
                soundPool.setOnLoadCompleteListener((soundPool1, sampleId, status) -> soundPool1.play(
                        soundId, 1.0f, 1.0f, 0, 0, 1.0f));
            } else {
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
                notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND)
                        .setSmallIcon(R.drawable.carlogo)
                        .setContentTitle("Sample Rides")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setContentIntent(pendingIntent);
                if (isImageType) {
                    URL url;
                    Bitmap bitmap = null;
                    try {
                        url = new URL(imageUrl);
                        URLConnection connection = url
                                .openConnection();
                        InputStream inputStream = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    } catch (IOException e) {
                        bitmap = null;
                    }
                    notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap));
                }
                if (notificationType.equalsIgnoreCase("BLOG") || notificationType.equalsIgnoreCase("OFFERS")) {
                    notificationBuilder.setContentTitle(heading);

                }
                notificationManager =
                        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                if (null != notificationManager) {
                    notificationManager.notify(0, notificationBuilder.build());
                }
                final SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
                int soundId = soundPool.load(this, R.raw.beep, 1);
                soundPool.setOnLoadCompleteListener((soundPool1, sampleId, status) -> {
                    soundPool1.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                });
            }
        } catch (Exception e) {
        }
    }


    /**
     * Creates the manager on first use and reuses it afterwards.
     */
    private NotificationManager getManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Switches the stored driver to on-trip mode for the given booking, updating both the saved
     * AppUser and the shared preferences. sourceAddress comes from the message being handled, so
     * this must run after that field is parsed. Any failure here is swallowed.
     */
    public void startTracking(String onTripBookingCode) {
        try {
            appUser = LocalRepositories.getAppUser(this);
            appUser.onTripBookingCode = onTripBookingCode;
            appUser.frequency = appUser.ontripFrequency;
            appUser.tripStatus = "ON_TRIP";
            LocalRepositories.saveAppUser(this, appUser);
            SharedPrefsBeanClass.getinstance().setFrequency(getApplicationContext(), appUser.ontripFrequency);
            SharedPrefsBeanClass.getinstance().setTripstatus(getApplicationContext(), "ON_TRIP");
            SharedPrefsBeanClass.getinstance().setOnTripBookingCode(getApplicationContext(), onTripBookingCode);
            SharedPrefsBeanClass.getinstance().setOnTripPickupAddress(getApplicationContext(), sourceAddress);
        } catch (Exception e) {
        }
    }
}
