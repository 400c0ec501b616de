/*
 * Records a driver's position on a timer, queues each fix in a local SQLite table and pushes the
 * queue over a socket.io connection in batches. onCreate connects the socket, reads the interval,
 * creates the table and posts three self-repeating runnables on one Handler. The first is a
 * fallback poll through GPSTracker when the GPS provider is off, the second a recorder that
 * inserts the latest lat/longit and rebuilds latlngArray from the table, and the third a sender
 * that emits that array. Fused location updates, started once the GoogleApiClient connects,
 * refresh lat/longit between ticks. The server's acknowledgement either deletes the sent rows or,
 * on "expired", wipes the queue, logs the user out and stops the service.
 */
package com.zaltevik.ui.Tracking;

import android.Manifest;
import android.annotation.SuppressLint;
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
 * The runnables, the location callback and the socket acknowledgement talk through shared fields
 * rather than parameters: lat/longit feed the recorder, savedLocations and latlngArray carry a
 * batch from the recorder to the sender, and appUser.session carries the last acknowledgement
 * status back into both gates.
 */
public class SendCoordinateServiceOld extends Service implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set true once onCreate passes the session check or a start intent with the expected action
     * arrives; cleared by stopMyService, onDestroy and an "expired" acknowledgement.
     */
    public static boolean isServiceRunning;
    /**
     * Points at the live service between a successful session check in onCreate and a stop or
     * destroy, and is null otherwise.
     */
    public static SendCoordinateServiceOld instance;
    /**
     * Queue of unsent fixes opened in onCreate: the recorder adds one row per tick, and only an
     * acknowledgement removes rows.
     */
    public static SQLiteDatabase db;
    private static final String TABLE_LOCATION = "location";
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    /**
     * Milliseconds between ticks of all three runnables, and also the fused update interval.
     */
    int delay;
    /**
     * latlngObject is rebuilt for each point; dataHashmap is the outgoing payload holding
     * driverId, deviceId, token and, under "data", the current batch list.
     */
    HashMap<String, Object> latlngObject, dataHashmap;
    ArrayList<HashMap<String, Object>> latlngArray;
    AppUser appUser;
    /**
     * Latest fix from either the fused callback or the GPSTracker fallback; both stay 0 until the
     * first fix, which is how the recorder knows to skip recording.
     */
    double longit, lat;
    LocationManager mLocationManager;
    boolean isGPSenabled;
    GPSTracker gpsTracker;
    RequestDriverReached requestDriverReached;
    Handler handler;
    /**
     * Last acknowledgement status; if a reply cannot be parsed, the previous value is reused.
     */
    String statusCode = null;
    /**
     * Snapshot of the queue taken by the recorder; the sender reads it to find which row ids a
     * batch covers.
     */
    List<Location> savedLocations = null;
    private Socket mSocket;
    private Boolean isConnected = true;
    /**
     * Created by the recorder before it builds points, so createLatLngHashmap parses stored times
     * with the same pattern they were written in.
     */
    SimpleDateFormat sdf;
    /**
     * Scratch result of the last parse in createLatLngHashmap; a failed parse leaves the earlier
     * value in place.
     */
    Date date = null;

    @Override
    public void onDestroy() {
        try {
            SharedPrefsBeanClass.getinstance().setServiceStatus(getApplicationContext(), "stopped");
            isServiceRunning = false;
            instance = null;
            // The three runnables, EventBus, the socket listeners and the fused updates end with
            // the service.
            handler.removeCallbacksAndMessages(null);
            EventBus.getDefault().unregister(this);
            mSocket.off(Socket.EVENT_CONNECT, onConnect);
            mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
            super.onDestroy();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            EventBus.getDefault().register(this);
            handler = new Handler();
            mSocket = ((ThisApp) getApplication()).getSocket();
            // Listeners are attached before connect so that the first connect event is observed.
            mSocket.on(Socket.EVENT_CONNECT, onConnect);
            mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.connect();
            latlngArray = new ArrayList<>();
            dataHashmap = new HashMap<>();
            appUser = LocalRepositories.getAppUser(getApplicationContext());
            String frequency = SharedPrefsBeanClass.getinstance().getFrequency(getApplicationContext());
            // An empty stored frequency falls back to 60000 ms; a stored "30000" makes every
            // runnable and the fused request run every 30 seconds.
            delay = Integer.parseInt(frequency.equalsIgnoreCase("") ? "60000" : frequency);
            requestDriverReached = RequestDriverReached.getDriverReached();
            // The request object from getDriverReached gets the token now; the recorder adds the
            // booking code just before the notification call.
            requestDriverReached.setToken(SharedPrefsBeanClass.getinstance().getToken(getApplicationContext()));
            gpsTracker = new GPSTracker(SendCoordinateServiceOld.this);
            db = openOrCreateDatabase("LocationDB", MODE_PRIVATE, null);
            // One row per recorded fix. As INTEGER PRIMARY KEY, a new id is larger than the
            // existing ones, which lets the "ok" delete remove only rows up to the last one sent.
            // Lat and lng are stored as text and parsed back to doubles when a batch is built.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LOCATION + "(id INTEGER PRIMARY KEY, lat TEXT, lng TEXT ,time VARCHAR(20) ,status VARCHAR(10),bookingcode VARCHAR(30));");
            // These three entries stay fixed for the service's life; only "data" is replaced
            // before each send.
            dataHashmap.put("driverId", Integer.parseInt(appUser.driverId));
            dataHashmap.put("deviceId", SharedPrefsBeanClass.getinstance().getDeviceid(getApplicationContext()));
            dataHashmap.put("token", appUser.token);
            // Fallback poll: it runs only while the GPS provider is disabled and takes a
            // GPSTracker reading instead.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        isGPSenabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        if (!isGPSenabled) {
                            gpsTracker = new GPSTracker(SendCoordinateServiceOld.this);
                            if (gpsTracker.canGetLocation()) {
                                double latitude = gpsTracker.getLatitude(); // returns latitude
                                double longitude = gpsTracker.getLongitude(); // returns longitude
                                // A zero coordinate counts as no reading, so the previous fix
                                // stays in place.
                                if (latitude != 0 && longitude != 0) {
                                    appUser.latitude = latitude;
                                    appUser.longitude = longitude;
                                    LocalRepositories.saveAppUser(SendCoordinateServiceOld.this, appUser);
                                    lat = latitude;
                                    longit = longitude;
                                }
                            }
                        }
                        handler.postDelayed(this, delay);
                    } catch (Exception e) {
                    }
                }
            }, delay);
            // Recorder: on each tick that has a token, a non-expired session and a fix, it stores
            // the current position and rebuilds the outgoing batch.
            handler.postDelayed(new Runnable() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void run() {
                    try {
                        if (!SharedPrefsBeanClass.getinstance().getToken(getApplicationContext()).equalsIgnoreCase("")) {
                            if (appUser.session == null || !appUser.session.equals("expired")) {
                                // Both coordinates are 0 only until the first fix arrives, so
                                // nothing is stored before a position is known.
                                if (lat != 0 || longit != 0) {
                                    Calendar calendar = Calendar.getInstance();
                                    // The stored time is local wall-clock text with no zone, and
                                    // createLatLngHashmap parses it back with this same sdf.
                                    sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    String now = sdf.format(calendar.getTime());
                                    // The pickup check runs only on a trip and only before the
                                    // reached flag is set; sendDriverReachedNotif sets that flag
                                    // when an "ok" response arrives, which ends these checks.
                                    if (SharedPrefsBeanClass.getinstance().getTripstatus(getApplicationContext()).equalsIgnoreCase("ON_TRIP") && !SharedPrefsBeanClass.getinstance().getDriverReached(getApplicationContext())) {
                                        try {
                                            List<Address> pickupAddressList = null;
                                            Double destLatitude = 0.0;
                                            Double destLongitude = 0.0;
                                            // Geocodes the stored pickup address to one result. A
                                            // null result leaves the pickup at 0,0. An empty list
                                            // throws into the inner catch, which skips the
                                            // notification but still records the fix.
                                            pickupAddressList = getLocationFromAddress(SharedPrefsBeanClass.getinstance().getOnTripPickupAddress(getApplicationContext()));
                                            if (pickupAddressList != null) {
                                                destLongitude = pickupAddressList.get(0).getLongitude();
                                                destLatitude = pickupAddressList.get(0).getLatitude();
                                            }
                                            android.location.Location pickupLocation = new android.location.Location("");
                                            pickupLocation.setLatitude(destLatitude);
                                            pickupLocation.setLongitude(destLongitude);
                                            android.location.Location driverLocation = new android.location.Location("");
                                            driverLocation.setLatitude(lat);
                                            driverLocation.setLongitude(longit);
                                            // distanceTo gives metres, so dividing by 1000 gives
                                            // kilometres: 750 m becomes 0.75 and triggers the
                                            // notification, while 1500 m becomes 1.5 and does not.
                                            float distance = driverLocation.distanceTo(pickupLocation) / 1000;
                                            // notify when the driver is within 1 km of the pickup
                                            if (distance < 1) {
                                                requestDriverReached.setBookingCode(SharedPrefsBeanClass.getinstance().getOnTripBookingCode(getApplicationContext()));
                                                // While in range the notification is sent on every
                                                // tick until the reached flag is set.
                                                WebService.action(getApplicationContext(), "driver_reached_notification");
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("lat", lat);
                                    contentValues.put("lng", longit);
                                    contentValues.put("time", now);
                                    // The trip status is stored per row so that a later batch
                                    // reports each point with the status it had when recorded, not
                                    // the current one.
                                    contentValues.put("status", SharedPrefsBeanClass.getinstance().getTripstatus(getApplicationContext()));
                                    // Only on-trip rows get a booking code; other rows leave that
                                    // column null.
                                    if (SharedPrefsBeanClass.getinstance().getTripstatus(getApplicationContext()).equalsIgnoreCase("ON_TRIP"))
                                        contentValues.put("bookingCode", SharedPrefsBeanClass.getinstance().getOnTripBookingCode(getApplicationContext()));
                                    db.insert(TABLE_LOCATION, null, contentValues);

                                    StringBuilder locationInfo = new StringBuilder();
                                    Cursor c = db.rawQuery("SELECT * FROM " + TABLE_LOCATION, null);
                                    if (c.getCount() == 0) {
                                        return;
                                    } else {
                                        while (c.moveToNext()) {
                                            locationInfo.append("id db :  ").append(c.getString(0)).append("\n");
                                            locationInfo.append("latitude db: ").append(c.getString(1)).append("\n");
                                            locationInfo.append("longitude db: ").append(c.getString(2)).append("\n");
                                            locationInfo.append("current time db: ").append(c.getString(3)).append("\n");
                                            locationInfo.append("current status db: ").append(c.getString(4)).append("\n");
                                            if (c.getString(4).equalsIgnoreCase("ON_TRIP")) {
                                                locationInfo.append("booking code:").append(c.getString(5)).append("\n");
                                            }
                                        }
                                        c.close();
                                    }
                                    // Re-reads the whole queue, including the row just inserted,
                                    // as the source of the batch.
                                    savedLocations = getAllLocations();
                                    // Cleared on each tick so the batch mirrors the table instead
                                    // of growing. It is capped at the first 500 rows the query
                                    // returns, the rows that sendDataPoints deletes on "ok".
                                    latlngArray.clear();
                                    // With 730 queued rows only indices 0 to 499 become points;
                                    // the remaining 230 wait until an "ok" deletes the first 500.
                                    if (savedLocations.size() <= 500) {
                                        for (int i = 0; i < savedLocations.size(); i++) {
                                            createLatLngHashmap(i);
                                        }
                                    } else {
                                        for (int i = 0; i < 500; i++) {
                                            createLatLngHashmap(i);
                                        }
                                    }
                                }
                            }
                        }
                        handler.postDelayed(this, delay);
                    } catch (Exception e) {
                    }
                }
            }, delay);
            // Sender: emits the latest batch when the user has not logged out, a token exists and
            // the last acknowledgement was not "expired".
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (LoginActivity.userLogout == null || LoginActivity.userLogout.equalsIgnoreCase("login")) {
                            if (!SharedPrefsBeanClass.getinstance().getToken(getApplicationContext()).equalsIgnoreCase("")) {
                                // appUser.session is null or empty before any acknowledgement and
                                // afterwards holds the last statusCode, so both branches send
                                // unless it reads "expired".
                                if (appUser.session == null || appUser.session.equals("")) {
                                    if (latlngArray.size() > 0) {
                                        // The map holds the list object itself, which is turned
                                        // into JSON inside sendDataPoints, so the send reflects
                                        // the batch as the recorder last rebuilt it.
                                        dataHashmap.put("data", latlngArray);
                                        sendDataPoints(dataHashmap);
                                    }
                                } else {
                                    if (!appUser.session.equals("expired")) {
                                        if (latlngArray.size() > 0) {
                                            dataHashmap.put("data", latlngArray);
                                            sendDataPoints(dataHashmap);
                                        }
                                    }
                                }
                            }
                        }
                        handler.postDelayed(this, delay);
                    } catch (Exception e) {
                    }
                }
            }, delay);
            // A stored "expired" session stops the service at once; null, empty or any other value
            // marks it running and starts the location client.
            if (appUser.session != null && !appUser.session.equals("")) {
                if (!appUser.session.equals("expired")) {
                    isServiceRunning = true;
                    instance = SendCoordinateServiceOld.this;
                    SharedPrefsBeanClass.getinstance().setServiceStatus(getApplicationContext(), "running");
                    // Location updates are not requested here; they start in onConnected once the
                    // client has connected.
                    buildGoogleApiClient();
                } else {
                    stopMyService();
                }
            } else {
                isServiceRunning = true;
                instance = SendCoordinateServiceOld.this;
                SharedPrefsBeanClass.getinstance().setServiceStatus(getApplicationContext(), "running");
                buildGoogleApiClient();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a client for the fused location API and connects it; the outcome arrives through
     * onConnected or onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Only a start intent with the action "ACTION_SOCKET_SEND_DATA" keeps the service; a
            // null intent or any other action stops it.
            if (intent != null && intent.getAction().equals("ACTION_SOCKET_SEND_DATA")) {
                isServiceRunning = true;
            } else {
                stopMyService();
            }
        } catch (Exception e) {
        }
        // START_REDELIVER_INTENT makes the system redeliver the last start intent after the
        // process is killed, so the action check above passes again on restart.
        return START_REDELIVER_INTENT;
    }

    @Subscribe
    public void sendDriverReachedNotif(ResponseDriverReached responseDriverReached) {
        if (responseDriverReached.getStatusCode().equalsIgnoreCase("ok")) {
            SharedPrefsBeanClass.getinstance().setDriverReached(getApplicationContext(), true);
        }
    }

    /**
     * Stops the foreground state and the service and clears the static flags; the handler and
     * listeners are released afterwards in onDestroy.
     */
    void stopMyService() {
        try {
            stopForeground(true);
            stopSelf();
            instance = null;
            isServiceRunning = false;
            mSocket.disconnect();
        } catch (Exception e) {
        }
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        try {
            longit = location.getLongitude();
            lat = location.getLatitude();
            appUser.latitude = location.getLatitude();
            appUser.longitude = location.getLongitude();
            LocalRepositories.saveAppUser(SendCoordinateServiceOld.this, appUser);
        } catch (Exception e) {
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            if (appUser.session != null && !appUser.session.equals("")) {
                if (!appUser.session.equals("expired")) {
                    connectService();
                } else {
                    stopMyService();
                }
            } else {
                connectService();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests fused updates at the tick interval with balanced power. If neither fine nor coarse
     * location permission is granted, it shows a toast and returns, so lat/longit then come only
     * from the fallback poll.
     */
    public void connectService() {
        try {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(delay);
            mLocationRequest.setFastestInterval(delay);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            if (ActivityCompat.checkSelfPermission(SendCoordinateServiceOld.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SendCoordinateServiceOld.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Please Grant Permission", Toast.LENGTH_SHORT).show();
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest,SendCoordinateServiceOld.this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    public List<Location> getAllLocations() {
        // Maps every queue row to a Location in the order the query returns them, reading the
        // booking code only for ON_TRIP rows; an empty table gives an empty list.
        List<Location> locationList = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + TABLE_LOCATION;
            Cursor cursor = db.rawQuery(selectQuery, null);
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
        } catch (Exception e) {
        }
        return locationList;
    }

    public void sendDataPoints(final HashMap map) {
        // The JSON is built from the map at call time, capturing the batch as it is now.
        final JSONObject mJsonObject = new JSONObject(map);
        try {
            // The batch holds the first 500 stored rows at most, in id order; this is its newest.
            final int lastSent = savedLocations.get(Math.min(savedLocations.size(), 500) - 1).getID();
            mSocket.emit("postTrackingData", mJsonObject,
                    (Ack) args -> {
                        try {
                            statusCode = new JSONObject(args[0].toString()).getString("statusCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        appUser.session = statusCode;
                        if (statusCode.equalsIgnoreCase("ok")) {
                            // On "ok", the rows this batch carried are deleted; rows stored since
                            // it was built stay for a later batch.
                            db.execSQL("delete from location where id <= ?", new Object[]{lastSent});
                        } else if (statusCode.equalsIgnoreCase("expired")) {
                            // On "expired", the whole queue, unsent rows included, is discarded
                            // and all three runnables are removed before the user is cleared and
                            // the splash screen opened.
                            db.execSQL("delete from location");
                            handler.removeCallbacksAndMessages(null);
                            appUser.loggedin = false;
                            appUser.session = "";
                            appUser.driverName = "";
                            appUser.driverNumber = "";
                            appUser.imagePath = "";
                            SharedPrefsBeanClass.getinstance().setToken(getApplicationContext(), "");
                            isServiceRunning = false;
                            Intent intent1 = new Intent(getApplicationContext(), SendCoordinateServiceOld.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            stopService(intent1);
                            mSocket.disconnect();
                            LoginActivity.userLogout = "logout";
                            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                            // service context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        // Persists the updated session, and any cleared fields, for every status.
                        LocalRepositories.saveAppUser(getApplicationContext(), appUser);
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Returns at most one geocoding match: null when the Geocoder throws IOException, otherwise
     * the list it returns, which may be empty.
     */
    public List<Address> getLocationFromAddress(String strAddress) {
        Geocoder coder = null;
        List<Address> address = null;
        try {
            coder = new Geocoder(getApplicationContext());
            try {
                address = coder.getFromLocationName(strAddress, 1);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
        }
        return address;
    }

    /**
     * Converts queue row i into one payload point appended to latlngArray: latitude and longitude
     * are parsed from text, latLongTime is epoch milliseconds parsed with sdf, and status becomes
     * "ONTRIP" or "IDLE". A row with no booking code takes the current on-trip code from prefs.
     * Any exception skips the point.
     */
    public void createLatLngHashmap(int i) {
        try {
            latlngObject = new HashMap<>();
            latlngObject.put("latitude", Double.valueOf(savedLocations.get(i).getLat()));
            latlngObject.put("longitude", Double.valueOf(savedLocations.get(i).getLng()));
            try {
                // Parsing needs the sdf set by the recorder; a failed parse keeps date from the
                // previous point, and with no earlier parse date is null and the point is skipped.
                date = sdf.parse(savedLocations.get(i).getTime());
            } catch (ParseException e) {

            }
            latlngObject.put("latLongTime", date.getTime());
            // The stored status ON_TRIP is sent as "ONTRIP"; every other status, whatever its
            // text, is sent as "IDLE".
            if (savedLocations.get(i).getStatus().equalsIgnoreCase("ON_TRIP")) {
                latlngObject.put("status", "ONTRIP");
                if (savedLocations.get(i).getBookingCode() != null) {
                    latlngObject.put("bookingCode", savedLocations.get(i).getBookingCode());
                } else {
                    latlngObject.put("bookingCode", SharedPrefsBeanClass.getinstance().getOnTripBookingCode(getApplicationContext()));
                }
            } else {
                latlngObject.put("status", "IDLE");
            }
            latlngArray.add(latlngObject);
        } catch (Exception e) {
        }
    }

    /**
     * Tracks the socket connection state from the connect and disconnect events.
     */
    private Emitter.Listener onConnect = args -> {
        if (!isConnected) {
            this.isConnected = true;
        }
    };

    private Emitter.Listener onDisconnect = args -> {
        isConnected = false;
    };

    /**
     * Shared by the connect-error and connect-timeout events; logs the first event argument.
     */
    private Emitter.Listener onConnectError = args -> Log.e("MyAndroidFCMService", "Error connecting" + args[0].toString());
}
