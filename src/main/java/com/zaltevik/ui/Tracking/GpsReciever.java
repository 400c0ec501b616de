/*
 * Reacts to delivered broadcasts by checking network and GPS state, posting warnings that open the
 * matching settings screen, and starting the coordinate-sending service. onReceive stores the
 * context in mContext and sets the shared fields that createNotification and getManager then read,
 * so those two need onReceive to have run first. On boot the service is started through a new
 * intent stored in SplashActivity.serviceIntent. On any other action it is started only while that
 * static intent is still null, so the intent works as a started flag shared with the activity.
 * createNotification posts the warning and plays a beep sound.
 */
package com.zaltevik.ui.Tracking;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.zaltevik.R;
import com.zaltevik.ui.activities.SplashActivity;
import com.zaltevik.utils.SharedPrefsBeanClass;
import com.crashlytics.android.Crashlytics;

public class GpsReciever extends BroadcastReceiver {
    /**
     * Static, so other classes can read the last GPS check; it starts true and changes only in the
     * non-boot branch when a network is present.
     */
    public static boolean isGPSenabled = true;
    PendingIntent notificationPendingIntent;
    /**
     * Used as the request code for every pending intent and as the id for notifications below O;
     * posting again with the same id replaces the earlier notification.
     */
    int notificationId = 127;
    Context mContext;
    LocationManager mLocationManager;
    ConnectivityManager mConnectivityManager;
    NetworkInfo mNetworkInfo;
    NotificationCompat.Builder mBuilder;
    NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any exception, including a null action, ends handling of this broadcast; its message
        // goes to the crash log.
        try {

            // A RESTART_APP broadcast whose IS_RUNNING extra is STOP_SERVICE records the service
            // as stopped; handling of the broadcast continues afterwards either way.
            if (intent.getAction().equals("RESTART_APP")) {
                if (intent.hasExtra("IS_RUNNING") && intent.getStringExtra("IS_RUNNING").equals("STOP_SERVICE"))
                    SharedPrefsBeanClass.getinstance().setServiceStatus(context, "stopped");
            }

            mContext = context;
            mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Intent notificationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // With one request code and FLAG_UPDATE_CURRENT, createNotification's later
            // getActivity calls replace this pending intent's target rather than creating a second
            // one.
            notificationPendingIntent = PendingIntent.getActivity(mContext, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Below O a status notification is posted under id 127 on every broadcast;
            // setAutoCancel(false) keeps it after a tap. On O and later nothing is posted here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mBuilder = new NotificationCompat.Builder(mContext)
                        .setColor(Color.GREEN)
                        .setSmallIcon(R.drawable.carlogo)
                        .setContentTitle("Aha pilot app running smoothly")
                        .setContentIntent(notificationPendingIntent).setAutoCancel(false);
                notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(notificationId, mBuilder.build());
            }


            // A null result means there is no active network, which the checks below treat as no
            // internet.
            mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                Toast.makeText(mContext, "BOOT COMPLETED", Toast.LENGTH_SHORT).show();
                mBuilder = new NotificationCompat.Builder(mContext).setContentTitle("BOOTED RECEIVER").setColor(Color.RED).setSmallIcon(R.drawable.carlogo)
                        .setContentText("The content is demo");

                // At boot without a connected network the user is warned and the service is
                // stopped and recorded as stopped.
                if (mNetworkInfo == null || !mNetworkInfo.isConnected()) {
                    createNotification("Internet");
                    context.stopService(new Intent(context, SendCoordinateService.class));
                    SharedPrefsBeanClass.getinstance().setServiceStatus(mContext, "stopped");
                }

                // Storing the intent in the static field makes later non-boot broadcasts skip
                // starting the service again.
                SplashActivity.serviceIntent = new Intent(context, SendCoordinateService.class);
                SplashActivity.serviceIntent.setAction("ACTION_SOCKET_SEND_DATA");
                SplashActivity.serviceIntent.putExtra("startService", "START");

                mContext.startService(SplashActivity.serviceIntent);


            } else {

                // The internet warning fires when there is no active network, or when the network
                // is disconnected while the trip status is IDLE; any other case goes on to the GPS
                // check.
                if (mNetworkInfo == null || (!mNetworkInfo.isConnected() && SharedPrefsBeanClass.getinstance().getTripstatus(context).equalsIgnoreCase("IDLE"))) {
                    createNotification("Internet");
                } else {
                    mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                    isGPSenabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!isGPSenabled) {
                        createNotification("GPS");
                    }
                }
                if (SplashActivity.serviceIntent == null) {
                    SplashActivity.serviceIntent = new Intent(context, SendCoordinateService.class);
                    SplashActivity.serviceIntent.setAction("ACTION_SOCKET_SEND_DATA");
                    SplashActivity.serviceIntent.putExtra("startService", "START");
                    mContext.startService(SplashActivity.serviceIntent);
                }
            }

        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }

    }

    /**
     * Posts a "<title> disabled!" warning. "Internet" points the tap at the general settings
     * screen and "GPS" at location settings; any other title keeps the pending intent last set in
     * onReceive.
     */
    public void createNotification(String title) {

            String channelId="com.zaltevik";
        try {
            if (title.equalsIgnoreCase("Internet")) {
                Intent notificationIntent = new Intent(Settings.ACTION_SETTINGS);
                notificationPendingIntent = PendingIntent.getActivity(mContext, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            else if (title.equalsIgnoreCase("GPS")) {
                Intent notificationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                notificationPendingIntent = PendingIntent.getActivity(mContext, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "ANDROID CHANNEL", NotificationManager.IMPORTANCE_HIGH);
                // Creating a channel whose id already exists does not change it, so calling this
                // on every warning is harmless.
                getManager().createNotificationChannel(notificationChannel);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
                builder.setDefaults(Notification.DEFAULT_SOUND)
                        .setSmallIcon(R.drawable.carlogo)
                        .setContentTitle(title + " disabled!")
                        .setContentText("Please enable " + title)
                        .setAutoCancel(true)
                        .setSound(uri)
                        .setChannelId(channelId)
                        .setContentIntent(notificationPendingIntent);

                notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = builder.build();
                // On O and later, warnings use id 1, so each new warning replaces the previous
                // one.
                notificationManager.notify(1, notification);


                SoundPool  sp;

                // Loading is asynchronous, so playback waits for the load-complete listener; with
                // a loop count of 0 the beep plays once, whatever the trip status.
                sp = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
                final int soundId = sp.load(mContext, R.raw.beep, 1);
                sp.setOnLoadCompleteListener((soundPool, sampleId, status) ->
                        sp.play(soundId, 1, 1, 0, 0, 1));

            } else {
                mBuilder = new NotificationCompat.Builder(mContext)
                        .setColor(Color.RED)
                        .setSmallIcon(R.drawable.carlogo)
                        .setContentTitle(title + " disabled!")
                        .setContentText("Please enable " + title)
                        .setContentIntent(notificationPendingIntent).setAutoCancel(true);
                notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 127 makes this warning replace the status notification posted by onReceive.
                notificationManager.notify(notificationId, mBuilder.build());

                // beep (repeated) only while a trip is in progress
                if (!SharedPrefsBeanClass.getinstance().getTripstatus(mContext).equalsIgnoreCase("IDLE")) {
                    SoundPool sp;
                    sp = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
                    final int soundId = sp.load(mContext, R.raw.beep, 1);
                    // A loop count of 2 means two repeats, three beeps in all.
                    sp.setOnLoadCompleteListener((soundPool, sampleId, status) ->
                            sp.play(soundId, 1, 1, 0, 2, 1));
                }
            }
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }

    }

/**
 * Fetches the manager lazily and reuses the shared field; it needs mContext, which only onReceive
 * sets.
 */
private NotificationManager getManager() {
        if (notificationManager == null) {
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
        }


}
