/*
 * Runs a job-started Android service that tracks the driver's position, buffers it in a local
 * SQLite table and streams it over a socket. Position comes from fused location updates in
 * onLocationChanged, or from a GPSTracker poll when the GPS provider is off; both write the shared
 * lat/longit fields. Three handler loops repeat every delay ms: one polls the tracker, one stores
 * the current fix and rebuilds a batch of at most 500 rows, and one emits that batch. The socket
 * acknowledgement deletes the sent rows on "ok"; on "expired" it wipes the buffer and the user
 * data and opens the splash screen. onStartJob restarts the service and schedules the next job.
 */
package com.zaltevik.ui.Tracking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.zaltevik.POJOS.Api_request_object.RequestDriverReached;
import com.zaltevik.POJOS.Api_response_object.ResponseDriverReached;
import com.zaltevik.ThisApp;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.activities.LoginActivity;
import com.zaltevik.ui.activities.SplashActivity;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.ScheduleJob;
import com.zaltevik.utils.SharedPrefsBeanClass;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JobService exists from API 21 (Lollipop) on, which is why the class is limited to that level.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SendCoordinateSchedulerService extends JobService implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    /**
     * Set true when tracking starts or a start command arrives, and false on stopMyService,
     * onDestroy or an "expired" acknowledgement.
     */
    public static boolean isServiceRunning = false;
    /**
     * Holds the running service while it tracks and is reset to null on every stop path.
     */
    public static SendCoordinateSchedulerService instance;
    /**
     * Opened in onCreate and used by the buffering loop, getAllLocations and the socket
     * acknowledgement; null until onCreate reaches openOrCreateDatabase.
     */
    public static SQLiteDatabase db;
    private static final String TABLE_LOCATION = "location";
    Handler handler;
    private Socket mSocket;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    /**
     * lat and longit hold the latest fix; both at zero means no fix yet, and the buffering loop
     * skips the tick in that case.
     */
    double lat;
    double longit;
    GPSTracker gpsTracker = null;
    private Boolean isConnected = true;
    LocationManager mLocationManager;
    boolean isGPSenabled;
    /**
     * Period in milliseconds of all three loops and of the fused location request, parsed from the
     * stored frequency in onCreate.
     */
    int delay;
    /**
     * Rebuilt by the buffering loop and read by the sending loop; both run on the same handler, so
     * a send never sees a half-built batch.
     */
    ArrayList<HashMap<String, Object>> latlngArray;
    HashMap<String, Object> latlngObject;
    /**
     * Snapshot of the table taken on each buffering tick; sendDataPoints reads its last batched
     * row id from it.
     */
    List<Location> savedLocations = null;
    /**
     * Assigned by the buffering loop before createLatLngHashmap runs, so the same pattern formats
     * and parses the stored times.
     */
    SimpleDateFormat sdf;
    Date date = null;
    AppUser appUser;
    /**
     * Socket payload holding driverId, deviceId and token, set once in onCreate, plus "data",
     * replaced by the batch on each send.
     */
    HashMap<String, Object> dataHashmap;
    /**
     * Status of the last acknowledgement; it is also copied into appUser.session, which gates the
     * loops.
     */
    String statusCode =null;
    RequestDriverReached requestDriverReached;
    static final int JOB_ID = 1000;

    @Override
    public void onCreate() {
        super.onCreate();
        // Any exception in this block skips the remaining setup steps silently, and the loops
        // below are still scheduled.
        try {
            EventBus.getDefault().register(this);
            // The socket belongs to the application object; the listeners are attached before
            // connect() so the first connect event reaches onConnect.
            mSocket = ((ThisApp) getApplication()).getSocket();
            mSocket.on(Socket.EVENT_CONNECT, onConnect);
            mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.connect();
            latlngArray = new ArrayList<HashMap<String, Object>>();
            dataHashmap = new HashMap<>();
            appUser = LocalRepositories.getAppUser(getApplicationContext());
            String freq = SharedPrefsBeanClass.getinstance().getFrequency(getApplicationContext());
            // An empty stored frequency falls back to "60000", i.e. a 60 s period; "30000" gives
            // delay = 30000 and a 30 s period.
            freq = freq.equalsIgnoreCase("") ? "60000" : freq;
            delay = Integer.parseInt(freq);
            // The request object gets its token here and its booking code later, in the buffering
            // loop, just before the driver_reached_notification action.
            requestDriverReached = RequestDriverReached.getDriverReached();
            requestDriverReached.setToken(SharedPrefsBeanClass.getinstance().getToken(getApplicationContext()));
            gpsTracker = new GPSTracker(this);
            // The database is private to the app; CREATE TABLE IF NOT EXISTS keeps rows buffered
            // by earlier runs.
            db = openOrCreateDatabase("LocationDB", Context.MODE_PRIVATE, null);
            // id is INTEGER PRIMARY KEY, so it aliases rowid. The delete in sendDataPoints selects
            // rows by id.
            db.execSQL("CREATE TABLE IF NOT EXISTS location(id INTEGER PRIMARY KEY, lat TEXT, lng TEXT ,time VARCHAR(20) ,status VARCHAR(10),bookingcode VARCHAR(30));");
            // driverId is stored as text and parsed here, so a non-numeric value throws and ends
            // the setup block.
            dataHashmap.put("driverId", Integer.parseInt(appUser.driverId));
            dataHashmap.put("deviceId", SharedPrefsBeanClass.getinstance().getDeviceid(getApplicationContext()));
            dataHashmap.put("token", appUser.token);
        } catch (Exception ignore) {
        }
        // The Handler binds to the looper of the thread running onCreate, so the three loops run
        // one after another on that thread, never in parallel.
        handler = new Handler();
        // Fallback loop: polls the GPSTracker only while the GPS provider is disabled, since fused
        // updates are expected otherwise.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    isGPSenabled = mLocationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!isGPSenabled) {
                        gpsTracker = new GPSTracker(SendCoordinateSchedulerService.this);
                        if (gpsTracker.canGetLocation()) {
                            double latitude = gpsTracker.getLatitude();
                            double longitude = gpsTracker.getLongitude();
                            // A 0/0 reading counts as no fix and leaves the previous coordinates
                            // in place.
                            if (latitude != 0 && longitude != 0) {
                                appUser.latitude = latitude;
                                appUser.longitude = longitude;
                                LocalRepositories.saveAppUser(SendCoordinateSchedulerService.this, appUser);
                                lat = latitude;
                                longit = longitude;
                            }
                        }
                    }
                    // The repost sits inside the try, so an exception earlier in run() means the
                    // loop is not scheduled again.
                    handler.postDelayed(this, delay);
                } catch (Exception ignore) {
                }
            }
        }, delay);


        // Buffering loop: writes the current fix to the table each tick and rebuilds latlngArray
        // from the stored rows.
        handler.postDelayed(new Runnable() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void run() {
                try {
                    // An empty token means no logged-in driver, and nothing is buffered.
                    if (!SharedPrefsBeanClass.getinstance().getToken(getApplicationContext()).equalsIgnoreCase("")) {

                        // Buffers for any session value except "expired"; null counts as a live
                        // session.
                        if (appUser.session == null || !appUser.session.equals("expired"))
                            if (lat != 0 || longit != 0) {
                                Calendar calendar = Calendar.getInstance();
                                // The pattern has no zone, so times are local; createLatLngHashmap
                                // parses them back with the same sdf into epoch milliseconds.
                                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                String currentTime = sdf.format(calendar.getTime());
                                // The proximity check runs only during a trip and only until
                                // sendDriverReachedNotif stores the reached flag after an "ok"
                                // response.
                                if (SharedPrefsBeanClass.getinstance().getTripstatus(getApplicationContext()).equalsIgnoreCase("ON_TRIP") &&
                                        !SharedPrefsBeanClass.getinstance().getDriverReached(getApplicationContext())) {
                                    double pickupLongitude = 0, pickupLatitude = 0;
                                    try {
                                        // The pickup address is geocoded to one result; null
                                        // leaves the pickup at 0,0, and an empty list throws at
                                        // get(0), which the inner catch absorbs.
                                        List<Address> addresses = getLocationFromAddress(SharedPrefsBeanClass.getinstance().getOnTripPickupAddress(getApplicationContext()));
                                        if (addresses != null) {
                                            pickupLongitude = addresses.get(0).getLongitude();
                                            pickupLatitude = addresses.get(0).getLatitude();
                                        }
                                        android.location.Location pickupLoc = new android.location.Location("");
                                        pickupLoc.setLatitude(pickupLatitude);
                                        pickupLoc.setLongitude(pickupLongitude);
                                        android.location.Location driverloc = new android.location.Location("");
                                        driverloc.setLatitude(lat);
                                        driverloc.setLongitude(longit);
                                        // distanceTo returns metres along the WGS84 ellipsoid
                                        // between the driver fix and the pickup.
                                        float distanceInMeters = driverloc.distanceTo(pickupLoc);
                                        // Less than 1 km: 850 m gives 0.85 and fires the
                                        // notification, 1200 m gives 1.2 and does not.
                                        if (distanceInMeters / 1000 < 1) {
                                            requestDriverReached.setBookingCode(SharedPrefsBeanClass.getinstance().getOnTripBookingCode(getApplicationContext()));
                                            WebService.action(getApplicationContext(), "driver_reached_notification");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                ContentValues values = new ContentValues();
                                values.put("lat", lat);
                                values.put("lng", longit);
                                values.put("time", currentTime);
                                values.put("status", SharedPrefsBeanClass.getinstance().getTripstatus(getApplicationContext()));
                                // Only trip rows carry a booking code; SQLite column names ignore
                                // case, so the key "bookingCode" fills the bookingcode column.
                                if (SharedPrefsBeanClass.getinstance().getTripstatus(getApplicationContext()).equalsIgnoreCase("ON_TRIP")) {
                                    values.put("bookingCode", SharedPrefsBeanClass.getinstance().getOnTripBookingCode(getApplicationContext()));
                                }
                                // id is left out, so SQLite assigns the next rowid and newer rows
                                // get larger ids.
                                db.insert(TABLE_LOCATION, null, values);
                                String selectQuery = "SELECT * FROM location";
                                Cursor c = db.rawQuery(selectQuery, null);
                                if (c.getCount() == 0) { // check if any results to display
                                    return;
                                }

                                StringBuilder buffer = new StringBuilder();
                                while (c.moveToNext()) {
                                    buffer.append("id db :  " + c.getString(0)).append("\n");
                                    buffer.append("latitude db: " + c.getString(1)).append("\n");
                                    buffer.append("longitude db: " + c.getString(2)).append("\n");
                                    buffer.append("current time db: " + (c.getString(3))).append("\n");
                                    buffer.append("current status db: " + (c.getString(4))).append("\n");
                                    if (c.getString(4).equalsIgnoreCase("ON_TRIP")) {
                                        buffer.append("booking code:" + (c.getString(5))).append("\n");
                                    }
                                }
                                c.close();
                                // Reloads every buffered row, including the one just inserted, as
                                // the source for the batch.
                                savedLocations = getAllLocations();
                                latlngArray.clear();
                                // Only the oldest 500 stored rows go into one batch, the rows the
                                // "ok" acknowledgement deletes. For example, 730 buffered rows
                                // send rows 1-500, the ack deletes those 500, and the
                                // remaining 230 go out on a later tick. The array is rebuilt from
                                // scratch on every tick.
                                if (savedLocations.size() <= 500) {
                                    for (int j = 0; j < savedLocations.size(); j++) {
                                        createLatLngHashmap(j);
                                    }
                                } else {
                                    for (int k = 0; k < 500; k++) {
                                        createLatLngHashmap(k);
                                    }
                                }
                            }
                    }
                    // As in the other loops, the repost is skipped when an exception is thrown
                    // earlier in run().
                    handler.postDelayed(this, delay);
                } catch (Exception ignore) {
                }
            }
        }, delay);


        // Sending loop: emits the batch built by the buffering loop, once per tick, while a driver
        // is logged in.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null userLogout counts as logged in; "logout", set by the expired
                    // acknowledgement, stops sending.
                    if ((LoginActivity.userLogout == null || LoginActivity.userLogout.equalsIgnoreCase("login"))
                            && !SharedPrefsBeanClass.getinstance().getToken(getApplicationContext()).equalsIgnoreCase("")) {
                        // Both branches send for any session except "expired"; an empty batch
                        // sends nothing.
                        if (appUser.session == null || appUser.session.equals("")) {
                            if (latlngArray.size() > 0) {
                                // The live list is placed in the payload, not a copy; it stays
                                // unchanged until the next buffering tick clears it.
                                dataHashmap.put("data", latlngArray);
                                sendDataPoints(dataHashmap);
                            }
                        } else {
                            if (appUser.session.equals("expired")) {

                            } else {
                                if (latlngArray.size() > 0) {
                                    dataHashmap.put("data", latlngArray);
                                    sendDataPoints(dataHashmap);
                                }
                            }
                        }
                    }
                    handler.postDelayed(this, delay);
                } catch (Exception ignore) {

                }
            }
        }, delay);

        // An "expired" session stops the service at once; any other value marks it running and
        // connects the API client, whose onConnected repeats the same check.
        try {
            if (appUser.session == null || appUser.session.equals("")) {
                isServiceRunning = true;
                instance = this;
                SharedPrefsBeanClass.getinstance().setServiceStatus(getApplicationContext(), "running");
                buildGoogleApiClient();
            } else {
                if (appUser.session.equals("expired")) {
                    stopMyService();
                } else {
                    isServiceRunning = true;
                    instance = this;
                    SharedPrefsBeanClass.getinstance().setServiceStatus(getApplicationContext(), "running");
                    buildGoogleApiClient();
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The connection outcome arrives in onConnected or onConnectionFailed, both implemented below.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();

    }

    /**
     * Turns row i of savedLocations into one batch entry with latitude, longitude, latLongTime in
     * epoch milliseconds, status and, for trips, bookingCode; an exception drops that row from the
     * batch.
     */
    public void createLatLngHashmap(int i) {
        try {
            latlngObject = new HashMap<>();
            // Coordinates are stored as text and converted back to Double for the JSON payload.
            latlngObject.put("latitude", Double.valueOf(savedLocations.get(i).getLat()));
            latlngObject.put("longitude", Double.valueOf(savedLocations.get(i).getLng()));
            try {
                date = sdf.parse(savedLocations.get(i).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            latlngObject.put("latLongTime", date.getTime());
            // The stored "ON_TRIP" is sent as "ONTRIP"; every other status is sent as "IDLE".
            if (savedLocations.get(i).getStatus().equalsIgnoreCase("ON_TRIP")) {
                latlngObject.put("status", "ONTRIP");
                // A missing stored code falls back to the booking code of the current trip.
                if (savedLocations.get(i).getBookingCode() != null) {
                    latlngObject.put("bookingCode", savedLocations.get(i).getBookingCode());
                } else {
                    latlngObject.put("bookingCode", SharedPrefsBeanClass.getinstance().getOnTripBookingCode(getApplicationContext()));
                }
            } else {
                latlngObject.put("status", "IDLE");
            }
            latlngArray.add(latlngObject);
        } catch (Exception ignore) {

        }
    }


    /**
     * Starts this class as a started service and schedules the next job. Returning false tells the
     * scheduler the job's work is done, so it releases the job's wakelock.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        // Any failure in starting or rescheduling is swallowed and the job still reports its work
        // as done.
        try {
            Intent serviceIntent = new Intent(this, SendCoordinateSchedulerService.class);
            getApplicationContext().startService(serviceIntent);
            // Scheduling the next job here keeps the chain of job runs going after this one ends.
            ScheduleJob.scheduleJob(getApplicationContext());
        } catch (Exception ignore) {

        }
        return false;
    }


    /**
     * Asks for fused updates at the loop period, with interval and fastest interval both equal to
     * delay, and balanced-power accuracy.
     */
    public void connectService() {
        try {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(delay);
            mLocationRequest.setFastestInterval(delay);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            try {
                // Both fine and coarse permissions must be granted; if either is missing the user
                // sees a toast and no updates are requested.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Location Access Permissions is not granted", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (SecurityException ignore) {

            }
            // Updates are delivered to onLocationChanged through this service as the listener.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (Exception ignore) {

        }
    }


    public void sendDataPoints(HashMap map) {
        try {
            // JSONObject converts the nested list of maps into a JSON array of objects.
            JSONObject jsonObject = new JSONObject(map);
            // The batch holds the first 500 stored rows at most, in id order; this is its newest.
            final int lastSent = savedLocations.get(Math.min(savedLocations.size(), 500) - 1).getID();
            // The acknowledgement can arrive after later ticks; lastSent is captured now, so it
            // always matches the rows this batch carried.
            mSocket.emit("postTrackingData", jsonObject, new Ack() {

                @Override
                public void call(Object... responseCallback) {
                    try {
                        // The first acknowledgement argument is parsed as JSON and its statusCode
                        // is read.
                        JSONObject response = new JSONObject(responseCallback[0].toString());
                        statusCode = response.getString("statusCode");
                        System.out.println("STATUS CODE IN SERVICE :" + statusCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Mirroring the status into the session makes "expired" stop the buffering and
                    // sending loops on their next tick.
                    appUser.session = statusCode;
                    if (statusCode.equalsIgnoreCase("ok")) {
                        // Deletes the rows this batch carried, so rows inserted after the batch
                        // was built stay queued.
                        db.execSQL("delete from location where id <= ?", new Object[]{lastSent});
                    } else if (statusCode.equalsIgnoreCase("expired")) {
                        // An expired session clears the buffer and the loops, wipes the stored
                        // user and token, stops the service and returns to the splash screen.
                        try {
                            db.execSQL("delete from location");
                            // Passing null removes every pending callback, so all three loops end.
                            handler.removeCallbacksAndMessages(null);
                            appUser.loggedin = false;
                            appUser.session = "";
                            appUser.driverName = "";
                            appUser.driverNumber = "";
                            appUser.imagePath = "";
                            appUser.token = "";
                            appUser.driverId = "";
                            appUser.policeVeriDoc = "";
                            appUser.licenseNo = "";
                            appUser.licenseExpiry = "";
                            appUser.licensePath = "";
                            appUser.MobileNumber = "";
                            appUser.idealFrequency = "";
                            appUser.ontripFrequency = "";
                            appUser.freqStatus = "";
                            SharedPrefsBeanClass.getinstance().setToken(getApplicationContext(), "");
                            instance = null;
                            isServiceRunning = false;
                            Intent intent = new Intent(getApplicationContext(), SendCoordinateSchedulerService.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            stopService(intent);
                            mSocket.disconnect();
                            LoginActivity.userLogout = "logout";
                            Intent nextScreen = new Intent(getApplicationContext(), SplashActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from
                            // a service context.
                            nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(nextScreen);
                        } catch (Exception ignore) {

                        }
                    }
                    // The user is saved on every acknowledgement, so the session value survives a
                    // restart.
                    LocalRepositories.saveAppUser(getApplicationContext(), appUser);
                }
            });

        } catch (Exception ignore) {

        }
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * START_REDELIVER_INTENT makes the system restart the service with the last intent if it kills
     * the process.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Messenger callback = intent.getParcelableExtra("messenger");
            Message message = Message.obtain();
            message.what = 2;
            message.obj = this;

            if (intent != null) {
                isServiceRunning = true;
            }
        } catch (Exception ignore) {
        }
        return START_REDELIVER_INTENT;
    }


    /**
     * Registered with EventBus in onCreate; an "ok" response sets the reached flag that ends the
     * pickup proximity check.
     */
    @Subscribe
    public void sendDriverReachedNotif(ResponseDriverReached responseDriverReached) {
        if (responseDriverReached.getStatusCode().equalsIgnoreCase("ok"))
            SharedPrefsBeanClass.getinstance().setDriverReached(getApplicationContext(), true);
    }

    /**
     * Used when the session is "expired"; stopSelf leads to onDestroy, which ends the loops and
     * the location updates.
     */
    void stopMyService() {
        try {
            stopForeground(true);
            stopSelf();
            instance = null;
            isServiceRunning = false;
            mSocket.disconnect();
        } catch (Exception ignore) {
        }
    }

    /**
     * Writes the coordinates that the buffering loop reads, and saves them with the user so they
     * persist.
     */
    @Override
    public void onLocationChanged(android.location.Location location) {
        try {
            longit = location.getLongitude();
            lat = location.getLatitude();
            appUser.latitude = lat;
            appUser.longitude = longit;
            LocalRepositories.saveAppUser(this, appUser);
        } catch (Exception ignore) {
        }

    }

    /**
     * The session check runs again here because the session may change between
     * buildGoogleApiClient and the connection.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        try {
            if (appUser.session == null || appUser.session.equals("")) {
                connectService();
            } else {
                if (appUser.session.equals("expired")) {
                    stopMyService();
                } else {
                    connectService();
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }


    /**
     * isConnected is true initially and is set back to true here after a disconnect.
     */
    private Emitter.Listener onConnect = args -> {
        if (!isConnected) {
            isConnected = true;

        }
    };

    private Emitter.Listener onDisconnect = args -> {
        isConnected = false;

    };
    /**
     * Logs only the first argument of a connection error or timeout.
     */
    private Emitter.Listener onConnectError = args -> Log.e("MyAndroidFCMService", "Error connecting" + args[0].toString());


    /**
     * Returning true asks the scheduler to reschedule the job when it is stopped before finishing.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }

    /**
     * Reads every row into Location objects; the booking code is set only for ON_TRIP rows, and an
     * exception returns the rows read so far.
     */
    public List<Location> getAllLocations() {
        List<Location> locationList = new ArrayList<Location>();
        try {
            String selectQuery = "SELECT * FROM location";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Location location = new Location();
                    // Column 0 is id, so this value is what sendDataPoints uses as the delete
                    // bound.
                    location.setID(Integer.parseInt(cursor.getString(0)));
                    location.setLat(cursor.getString(1));
                    location.setLng(cursor.getString(2));
                    location.setTime(cursor.getString(3));
                    location.setStatus(cursor.getString(4));
                    if (cursor.getString(4).equalsIgnoreCase("ON_TRIP")) {
                        location.setBookingCode(cursor.getString(5));
                    }
                    locationList.add(location);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }

        return locationList;
    }

    @Override
    public void onDestroy() {
        try {
            // Status and flags are reset first, so they reflect the stop even when a later step
            // throws.
            SharedPrefsBeanClass.getinstance().setServiceStatus(getApplicationContext(), "stopped");
            isServiceRunning = false;
            instance = null;
            // EventBus, the three loops, the socket listeners, the fused updates and the API
            // client end with the service.
            EventBus.getDefault().unregister(this);
            handler.removeCallbacksAndMessages(null);
            mSocket.off(Socket.EVENT_CONNECT, onConnect);
            mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            Intent intent = new Intent(getApplicationContext(), SendCoordinateSchedulerService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            stopService(intent);
            mSocket.disconnect();
            // Removes the fused updates before the client disconnects.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
            super.onDestroy();
        } catch (Exception ignore) {
        }
    }

    /**
     * Geocodes an address to at most one result; returns null when the Geocoder throws
     * IOException, and the list may be empty when nothing matches.
     */
    public List<Address> getLocationFromAddress(String strAddress) {
        Geocoder coder = new Geocoder(getApplicationContext());
        List<Address> address = null;
        try {
            address = coder.getFromLocationName(strAddress, 1);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }
}
