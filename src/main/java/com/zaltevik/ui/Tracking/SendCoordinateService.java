/*
 * Runs as a started Android service that, on a fixed timer, reads the device position and either
 * queues it in a local SQLite table when offline or batches it with the queued rows and emits it
 * over the application's shared Socket.IO connection. onCreate wires the socket listeners,
 * database, driver identity map and timer, and each tick posts to the handler so capture, save or
 * merge, and send run in that order on one thread. The fields lat/longit, savedLocations,
 * latlngArray and dataHashmap carry state between those steps within a tick. A server
 * acknowledgement of "ok" deletes the sent rows, while "expired" wipes the queue, blanks the
 * stored user and starts the splash screen. While on a trip and before the driver has reached the
 * pickup, each tick also measures the distance to the pickup address and can request a
 * driver-reached notification, whose response comes back through EventBus.
 */
package com.zaltevik.ui.Tracking;

import android.Manifest;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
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
import com.zaltevik.utils.SharedPrefsBeanClass;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class SendCoordinateService extends Service implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    static final int JOB_ID = 1000;
    /**
     * SQLite table of queued fixes: created in onCreate, filled while offline, read by
     * getAllLocations and trimmed by the socket acknowledgement.
     */
    private final static String TABLE_LOCATION = "location";

    private Socket mSocket;
    public static SendCoordinateService instance = null;
    /**
     * Starts true and is flipped by the socket connect and disconnect listeners below.
     */
    private Boolean isConnected = true;
    Handler handler;
    /**
     * Kept as a field so the acknowledgement lambda can assign it; if the acknowledgement JSON
     * fails to parse, it keeps the value from the previous acknowledgement.
     */
    String statusCode = null;
    /**
     * Rebuilt each online tick by createDataForServer as every queued row plus the current fix,
     * which has ID -99; read by createLatLngHashmap and sendDataPoints.
     */
    List<com.zaltevik.ui.Tracking.Location> savedLocations = null;
    AppUser appUser;
    /**
     * Timer period and location request interval in milliseconds, taken from the stored frequency.
     */
    int delay;
    public static boolean isServiceRunning = false;
    /**
     * Static handle to the database opened in onCreate and used by every query and delete in this
     * class.
     */
    public static SQLiteDatabase db;
    RequestDriverReached requestDriverReached;

    private Timer mTimer = null;
    LocationManager mLocationManager;
    boolean isGPSenabled, isNetworkEnabled;
    GPSTracker gpsTracker;
    /**
     * Last fix with both coordinates nonzero; both stay 0 until captureLatLong gets a usable
     * position.
     */
    double lat, longit;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * Created by saveAllLocation with the pattern used to write times, so createLatLngHashmap can
     * parse the stored strings back with the same pattern.
     */
    SimpleDateFormat sdf;
    /**
     * Holds driverId, deviceId and token, set once in onCreate; the "data" entry is replaced on
     * each send.
     */
    HashMap<String, Object> dataHashmap;
    HashMap<String, Object> latlngObject;
    /**
     * Cleared and refilled on each online tick; the same list object is placed under "data" in
     * dataHashmap.
     */
    ArrayList<HashMap<String, Object>> latlngArray;
    Date date = null;

    private Emitter.Listener onConnect = args -> {
        if (!isConnected) {
            isConnected = true;
        }
    };

    private Emitter.Listener onDisconnect = args -> isConnected = false;

    /**
     * Shared by the connect-error and connect-timeout events; logs the first event argument.
     */
    private Emitter.Listener onConnectError = args -> Log.e("MyAndroidFCMService", "Error connecting" + args[0].toString());

    @Override
    public void onCreate() {
        super.onCreate();
        //handler object to call any task on the Ui thread.
        try {
            // Registration lets sendDriverReachedNotif receive responses; onDestroy unregisters
            // it.
            EventBus.getDefault().register(this);

            // A Service's onCreate runs on the main thread, so this Handler posts there, and the
            // timer ticks below run their steps on that thread instead of the Timer thread.
            handler = new Handler();
            //connecting to socket
            mSocket = ((ThisApp) getApplication()).getSocket();
            // The listeners go onto the application-wide socket, so onDestroy removes the same
            // four to stop the socket keeping this instance reachable.
            mSocket.on(Socket.EVENT_CONNECT, onConnect);
            mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.connect();

            latlngArray = new ArrayList<>();
            dataHashmap = new HashMap<>();
            //getting AppUser data from local.
            appUser = LocalRepositories.getAppUser(getApplicationContext());
            String frequency = SharedPrefsBeanClass.getinstance().getFrequency(getApplicationContext());

            // An empty stored frequency becomes 60000 ms; for example, "30000" gives 30-second
            // ticks. A non-numeric value throws into the empty catch, and the rest of setup,
            // including the timer, is skipped.
            delay = Integer.parseInt(frequency.equalsIgnoreCase("") ? "60000" : frequency);
            // Shared request object: the token is set here, and the booking code is set just
            // before each driver-reached call.
            requestDriverReached = RequestDriverReached.getDriverReached();
            requestDriverReached.setToken(SharedPrefsBeanClass.getinstance().getToken(getApplicationContext()));

            gpsTracker = new GPSTracker(SendCoordinateService.this);

            // Newer inserts into the INTEGER PRIMARY KEY id column get larger ids, which the
            // acknowledgement's "id <= ?" delete relies on.
            db = openOrCreateDatabase("LocationDB", Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LOCATION
                    + "(id INTEGER PRIMARY KEY, lat TEXT, lng TEXT ,time VARCHAR(20) ," +
                    "status VARCHAR(10),bookingcode VARCHAR(30));");

            // driverId is sent as an integer and, with deviceId and token, goes into every
            // payload.
            dataHashmap.put("driverId", Integer.parseInt(appUser.driverId));
            dataHashmap.put("deviceId", SharedPrefsBeanClass.getinstance().getDeviceid(getApplicationContext()));
            dataHashmap.put("token", appUser.token);

            // periodically capture, store and send the location
            mTimer = new Timer();
            // The first tick runs after 5 ms, then every delay ms on the Timer's own thread.
            mTimer.schedule(new TimerTaskToGetLocation(), 5L, delay);

        } catch (Exception e) {
        }

    }

    /**
     * Builds and connects a fused location client with this service as both callback listeners, so
     * onConnected or onConnectionFailed follows.
     */
    protected synchronized void buildGoogleApiClient() {
        try {
            //connecting to Api client
            mGoogleApiClient = new GoogleApiClient.Builder(SendCoordinateService.this)
                    .addConnectionCallbacks(SendCoordinateService.this)
                    .addOnConnectionFailedListener(SendCoordinateService.this)
                    .addApi(LocationServices.API).build();
            mGoogleApiClient.connect();
        } catch (Exception e) {
        }
    }

    /**
     * An "ok" status stores the driver-reached flag, which stops saveAllLocation from checking the
     * pickup distance on later ticks.
     */
    @Subscribe
    public void sendDriverReachedNotif(ResponseDriverReached reached) {
        if (reached.getStatusCode().equalsIgnoreCase("ok")) {
            SharedPrefsBeanClass.getinstance().setDriverReached(getApplicationContext(), true);
        }
    }

    /**
     * Stops the service, clears the static intent kept by SplashActivity, and disconnects and
     * closes the application's shared socket.
     */
    private void stopMyService() {
        try {
            stopSelf();
            SplashActivity.serviceIntent = null;
            mSocket.disconnect();
            mSocket.close();
        } catch (Exception e) {
        }
    }

    /**
     * A session of "expired" stops the service; a null, empty or any other session goes on to
     * request location updates.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            if (appUser.session != null && !appUser.session.equals("")) {
                if (!appUser.session.equals("expired")) {
                    connectService();
                } else {
                    stopMyService();//stop service
                }
            } else {
                connectService();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses delay as both the normal and the fastest interval. Without either fine or coarse
     * permission, it shows a toast and returns without requesting updates.
     */
    public void connectService() {
        try {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(delay);
            mLocationRequest.setFastestInterval(delay);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Please Grant Permission", Toast.LENGTH_SHORT).show();
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Reads columns by index (0 id, 1 lat, 2 lng, 3 time, 4 status, 5 bookingcode); the booking
     * code is kept only for ON_TRIP rows. An empty table gives an empty list, and an exception
     * returns the rows gathered so far.
     */
    public List<com.zaltevik.ui.Tracking.Location> getAllLocations() {
        List<com.zaltevik.ui.Tracking.Location> locationList = new ArrayList<>();
        // select query
        try {
            String sql = "SELECT * FROM " + TABLE_LOCATION;

            Cursor cursor = db.rawQuery(sql, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Location location = new Location();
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
            return locationList;
        } catch (Exception e) {
        }
        return locationList;
    }

    // call this method to send points to the server.
    public void sendDataPoints(HashMap map) {
        // The map becomes the emitted JSON, with "data" as the list of point maps.
        JSONObject jsonObject = new JSONObject(map);
        //calling server api
        try {
            // The newest stored row in the batch's first 500 points; the current fix (-99) has none.
            int newest = 0;
            // For example, with rows 3, 4 and 7 plus the current fix (-99), newest is 7. Only the
            // first 500 entries are scanned, matching what createDataForServer put in the batch.
            for (Location location : savedLocations.subList(0, Math.min(savedLocations.size(), 500))) {
                newest = Math.max(newest, location.getID());
            }
            // Copied into a final local because the acknowledgement lambda captures it; rows
            // inserted before the acknowledgement arrives have larger ids and survive the delete.
            final int lastSent = newest;
            mSocket.emit("postTrackingData", jsonObject, (Ack) args -> {
                try {
                    // The acknowledgement's first argument is parsed as JSON, and its statusCode
                    // field is read.
                    JSONObject jsonObject1 = new JSONObject(args[0].toString());
                    statusCode = jsonObject1.getString("statusCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The session takes the server status, such as "ok" or "expired"; onConnected,
                // saveAllLocation and sendDataToServerUsingSocket read it later.
                appUser.session = statusCode;
                if (appUser.session.equalsIgnoreCase("ok")) {
                    // An "ok" ack removes the stored rows that were sent; rows queued since stay.
                    db.execSQL("delete from " + TABLE_LOCATION + " where id <= ?", new Object[]{lastSent});
                } else if (statusCode.equalsIgnoreCase("expired")) {
                    // On expiry, this empties the queue, drops pending handler posts, blanks the
                    // user fields and the stored token, stops the service, and opens the splash
                    // screen.
                    try {
                        String sql = "delete from " + TABLE_LOCATION;
                        db.execSQL(sql);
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
                        stopMyService();
                        mSocket.disconnect();
                        // Setting "logout" makes sendDataToServerUsingSocket skip sending until it
                        // is null or "login" again.
                        LoginActivity.userLogout = "logout";
                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        // NEW_TASK is needed because the activity is started from a service
                        // context, not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                // Runs for every acknowledgement, so the session status is persisted whatever it
                // is.
                LocalRepositories.saveAppUser(getApplicationContext(), appUser);
            });
        } catch (Exception e) {
        }
    }

    /**
     * Geocodes the address into at most one result; returns null when the lookup throws.
     */
    public List<Address> getLocationFromAddress(String strAddress) {
        List<Address> address = null;
        try {
            Geocoder coder = new Geocoder(getApplicationContext());
            address = coder.getFromLocationName(strAddress, 1);
        } catch (Exception ex) {
        }

        return address;
    }

    /**
     * Builds one point from savedLocations[i]: stored coordinate strings become doubles (for
     * example, "12.5" becomes 12.5), time becomes epoch milliseconds, and ON_TRIP becomes "ONTRIP"
     * with a booking code, anything else "IDLE". Any exception leaves that point out of
     * latlngArray.
     */
    public void createLatLngHashmap(int i) {
        try {
            latlngObject = new HashMap<>();
            latlngObject.put("latitude", Double.valueOf(savedLocations.get(i).getLat()));
            latlngObject.put("longitude", Double.valueOf(savedLocations.get(i).getLng()));
            try {
                // Parsed in the default time zone with the pattern saveAllLocation used to format
                // the time.
                date = sdf.parse(savedLocations.get(i).getTime());
            } catch (ParseException e) {
            }
            //Epoch time is in seconds * 1000 for java
            latlngObject.put("latLongTime", date.getTime());
            if (savedLocations.get(i).getStatus().equalsIgnoreCase("ON_TRIP")) {
                latlngObject.put("status", "ONTRIP");
                if (savedLocations.get(i).getBookingCode() != null) {
                    latlngObject.put("bookingCode", savedLocations.get(i).getBookingCode());
                } else {
                    // Falls back to the current trip's booking code when the entry has none.
                    latlngObject.put("bookingCode", SharedPrefsBeanClass.getinstance().getOnTripBookingCode(getApplicationContext()));
                }
            } else {
                latlngObject.put("status", "IDLE");
            }
            latlngArray.add(latlngObject);
        } catch (Exception e) {
        }
    }

    //capture LAt and LOng using GPS
    private void captureLatLong() {
        // A new GPSTracker is made each tick; without a usable position, lat and longit keep their
        // previous values.
        try {
            mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // getting GPS status
            isGPSenabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            gpsTracker = new GPSTracker(SendCoordinateService.this);

            if (gpsTracker.canGetLocation()) {
                double lati = gpsTracker.getLatitude();
                double longi = gpsTracker.getLongitude();

                // Both values must be nonzero; for example, (0, 77.6) is ignored, and the previous
                // fix is kept.
                if (lati != 0 && longi != 0) {
                    appUser.latitude = lati;
                    appUser.longitude = longi;
                    LocalRepositories.saveAppUser(SendCoordinateService.this, appUser);
                    lat = lati;
                    longit = longi;
                }
            }
        } catch (
                Exception e) {
        }
    }

    /**
     * Requires a non-empty token, a session that is not expired and a captured fix. The fix is
     * either queued or merged for sending, depending on connectivity.
     */
    private void saveAllLocation() {
        try {
            String token = SharedPrefsBeanClass.getinstance().getToken(getApplicationContext());
            if (!token.equalsIgnoreCase("")) {
                if (appUser.session == null || !appUser.session.equals("expired")) {
                    // Because captureLatLong only stores pairs with both coordinates nonzero, this
                    // passes once any fix has been captured.
                    if (lat != 0 || longit != 0) {
                        Calendar now = Calendar.getInstance();
                        // Local time to the second with no zone; this instance is reused to parse
                        // the times back in createLatLngHashmap.
                        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        String dateTime = sdf.format(now.getTime());
                        // The pickup check runs only on a trip and before the reached flag is set.
                        if (SharedPrefsBeanClass.getinstance().getTripstatus(getApplicationContext()).equalsIgnoreCase("ON_TRIP") &&
                                !SharedPrefsBeanClass.getinstance().getDriverReached(getApplicationContext())){
                            try {
                                double pickupLongitude = 0, pickupLatitude = 0;
                                List<Address> address = getLocationFromAddress(SharedPrefsBeanClass.getinstance().getOnTripPickupAddress(getApplicationContext()));
                                // If geocoding returns null, the pickup stays at (0, 0).
                                if (address != null) {
                                    pickupLongitude = address.get(0).getLongitude();
                                    pickupLatitude = address.get(0).getLatitude();
                                }
                                android.location.Location pickupLoc = new android.location.Location("");
                                pickupLoc.setLatitude(pickupLatitude);
                                pickupLoc.setLongitude(pickupLongitude);
                                android.location.Location DriverLoc = new android.location.Location("");
                                DriverLoc.setLatitude(lat);
                                DriverLoc.setLongitude(longit);
                                // distanceTo gives metres; for example, 850 m becomes 0.85 km,
                                // which is under 1, so the notification is requested, and it is
                                // requested again each tick until the reached flag is stored.
                                float distanceInKm = (DriverLoc.distanceTo(pickupLoc))/1000; //dividing it by 1000 to convert it to km
                                if (distanceInKm < 1) {
                                    requestDriverReached.setBookingCode(SharedPrefsBeanClass.getinstance().getOnTripBookingCode(getApplicationContext()));
                                    WebService.action(getApplicationContext(), "driver_reached_notification");
                                }
                            } catch (Exception e) {
                            }
                        }
                         // Offline, the fix is written to the queue table; online, it goes only
                         // into the in-memory batch and not into the table.
                         if (!checkInternetConnection()) {
                            ContentValues values = new ContentValues();
                            values.put("lat", lat);
                            values.put("lng", longit);
                            values.put("time", dateTime);
                            values.put("status", SharedPrefsBeanClass.getinstance().getTripstatus(getApplicationContext()));
                            // A booking code is stored only with ON_TRIP rows.
                            if (SharedPrefsBeanClass.getinstance().getTripstatus(getApplicationContext()).equalsIgnoreCase("ON_TRIP"))
                                values.put("bookingCode", SharedPrefsBeanClass.getinstance().getOnTripBookingCode(getApplicationContext()));
                            db.insert(TABLE_LOCATION, null, values);
                        } else {
                            createDataForServer(dateTime);
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Reads the whole queue, appends the current fix with ID -99 (not a table row), and rebuilds
     * latlngArray from at most the first 500 entries. For example, 620 rows plus the fix make 621
     * entries, only 500 are sent, and the fix, being last, is not among them.
     */
    private void createDataForServer(String dateTime) {
        try {
            savedLocations = getAllLocations();
            Location location = new Location();
            location.setID(-99);
            location.setLat(String.valueOf(lat));
            location.setLng(String.valueOf(longit));
            location.setTime(dateTime);
            location.setStatus(SharedPrefsBeanClass.getinstance().getTripstatus(getApplicationContext()));
            if (SharedPrefsBeanClass.getinstance().getTripstatus(getApplicationContext()).equalsIgnoreCase("ON_TRIP"))
                location.setBookingCode(SharedPrefsBeanClass.getinstance().getOnTripBookingCode(getApplicationContext()));
            if (savedLocations == null) {
                savedLocations = new ArrayList<>();
            }
            savedLocations.add(location);
            latlngArray.clear();
            //if data is above 500 then making hashmap of only 500 latlng and sending to server.
            if (savedLocations.size() <= 500) {
                for (int i = 0; i < savedLocations.size(); i++) {
                    createLatLngHashmap(i);
                }
            } else {
                int dataSize = 500;
                for (int i = 0; i < dataSize; i++) {
                    createLatLngHashmap(i);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends only when userLogout is null or "login", the token is non-empty, and the session is
     * not "expired"; a null or empty session is also allowed. An empty batch is never sent.
     */
    private void sendDataToServerUsingSocket() {
        try {
            if (LoginActivity.userLogout == null || LoginActivity.userLogout.equalsIgnoreCase("login")) {
                String token = SharedPrefsBeanClass.getinstance().getToken(getApplicationContext());
                if (!token.equalsIgnoreCase("")) {
                    if (appUser.session != null && !appUser.session.equals("")) {
                        if (!appUser.session.equals("expired")) {
                            if (latlngArray.size() > 0) {
                                dataHashmap.put("data", latlngArray);
                                sendDataPoints(dataHashmap);
                            }
                        }
                    } else {
                        if (latlngArray.size() > 0) {
                            dataHashmap.put("data", latlngArray);
                            sendDataPoints(dataHashmap);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts the steps in order to the handler: capture, save or merge, then send only if
     * connectivity holds. It then stops the service through the static intent when the stored
     * service status is "stopped".
     */
    private class TimerTaskToGetLocation extends TimerTask {
        @Override
        public void run() {
            try {
                handler.post(() -> {
                    captureLatLong();
                    saveAllLocation();
                    if (checkInternetConnection()) {
                        sendDataToServerUsingSocket();
                    }
                    if (SharedPrefsBeanClass.getinstance().getServiceStatus(getApplicationContext()).equalsIgnoreCase("stopped")){
                        stopService(SplashActivity.serviceIntent);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cancelling the timer stops further ticks; when no timer was scheduled, a new one is created
     * and cancelled.
     */
    @Override
    public void onDestroy() {
        try {
            if (mTimer != null) {
                mTimer.cancel();
            } else {
                // recreate new
                mTimer = new Timer();
                mTimer.cancel();
            }
            // EventBus and the listeners on the shared socket let go of this instance.
            EventBus.getDefault().unregister(this);
            mSocket.off(Socket.EVENT_CONNECT, onConnect);
            mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        } catch (Exception e) {
        }
    }

    /**
     * Fused updates requested by connectService arrive here but are not used; positions come from
     * GPSTracker in captureLatLong.
     */
    @Override
    public void onLocationChanged(android.location.Location location) {

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }


    /**
     * True only when an active network exists and is both available and connected; an exception
     * gives false.
     */
    private boolean checkInternetConnection() {
        boolean isInternet = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                isInternet = true;
            }
        } catch (Exception e) {
        }
        return isInternet;
    }
}
