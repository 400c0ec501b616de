/*
 * Runs the driver's home screen: onCreate starts the coordinate-sending service, requests the
 * latest version from the web service, resets the trip state to idle unless the driver is on a
 * trip, and schedules a repeating refresh of assigned bookings. Server replies arrive through
 * EventBus, which is registered only between onResume and onPause. A newer version code opens a
 * blocking update dialog; otherwise the airport-city check is requested, and every outcome of that
 * reply places AssignedBookingsFragment in the container. findId checks network and GPS once, and
 * when GPS is off pokeuser asks for location settings, whose answer onActivityResult turns into
 * the bookings list or a killed process. The navigation drawer swaps fragments or opens other
 * screens, and logout wipes the stored user.
 */
package com.zaltevik.ui.Tracking;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevik.POJOS.Api_request_object.RequestDriverBookings;
import com.zaltevik.POJOS.Api_response_object.AirportCityCheckResponse.ResponseCheckAirportCities;
import com.zaltevik.POJOS.Api_response_object.VersionResponse.CheckVersionResponse;
import com.zaltevik.R;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.fcm.NotificationActivity;
import com.zaltevik.ui.activities.AvailableBookingsActivity;
import com.zaltevik.ui.activities.DriverProfileActivity;
import com.zaltevik.ui.activities.LoginActivity;
import com.zaltevik.ui.activities.SplashActivity;
import com.zaltevik.ui.activities.TripManagerActivity;
import com.zaltevik.ui.fragments.AssignedBookingsFragment;
import com.zaltevik.ui.fragments.CompleteBookingsFragment;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/************
 * This is the first activity of the app to be loaded
 * after Splash Activity.
 * This activity contains a Fragment object that is connected to a FrameLayout.
 *
 * Firstly, we check the user's internet connection and gps status.
 * Based on some conditions we are loading different fragments.
 *
 * Version verification is also being done within here.
 * Fragments connected to this activity:
 *
 * AssignedBookingsFragment
 * CompleteBookingsFragment
 *
 * ****************/

public class MapsActivity extends AppCompatActivity implements LocationListener,
			GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
	NavigationView.OnNavigationItemSelectedListener {
	
	/**
	 * Request code passed to startResolutionForResult in pokeuser; onActivityResult acts only on
	 * results that carry this value.
	 */
	final int REQUECT_CHECK_SETTINGS = 1000;
	public static BroadcastReceiver mReceiver;
	/**
	 * Repeat interval for the RESTART_APP alarm; because setInexactRepeating is used, the system
	 * may shift each delivery rather than firing exactly every 60000 ms.
	 */
	public static final long NW_CHECK_TIME_MILLIS = 60000L; // 1 MIN
	GoogleApiClient mGoogleApiClient;
	LocationRequest mLocationRequest;
	Marker currLocationMarker;
	/**
	 * The same object as this, used as the context for dialogs, lambdas and shared-preference
	 * calls.
	 */
	public Activity mActivity = this;
	/**
	 * Last known position, set from getLastLocation in onConnected and replaced on each
	 * onLocationChanged; it stays null until one of them supplies a location.
	 */
	LatLng latLng;
	AppUser appUser;
	Context context;
	/**
	 * Set to false in onCreate and switched to true by the first location update.
	 */
	boolean firstTime;
	ConnectivityManager mConnectivityManager;
	NetworkInfo mNetworkInfo;
	LocationManager mLocationManager;
	boolean isGPSenabled;
	Dialog networkConnectionDialog;
	Button dialogButton;
	Toolbar toolbar;
	String appPackageName;
	/**
	 * Installed versionCode, read in onCreate; it stays 0 if the package lookup fails, so any
	 * server version code above 0 would then open the update dialog.
	 */
	int versionNumber;
	private FirebaseAnalytics mFirebaseAnalytics;
	private Intent serviceIntent;
	PendingIntent mPendingIntent;
	AlarmManager broadcastManager;
	/**
	 * Fixed request code for the RESTART_APP PendingIntent; with the same action and code, later
	 * calls get the same PendingIntent back, so the alarm is replaced rather than duplicated.
	 */
	int pendingIntentId = 999;
	Handler myHandler;
	/**
	 * Kept as a field so the update button's click handler can dismiss it.
	 */
	Dialog dialog_version;
	/**
	 * Refreshes the assigned bookings while this screen lives; shut down in onDestroy.
	 */
	ScheduledExecutorService scheduledService;
	
	/******
	 * The entry point for loading the activity.
	 * A variety of operations are being done here.
	 * checkversion
	 * internet connection availabilty
	 * gps availability
	 * navigation drawer initiation
	 * A Fragment is also being called from here.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every step below is inside one catch-all block, so an exception at any step skips all
		// later steps, including findId and the refresh schedule, and nothing is logged.
		try {
			appPackageName = getPackageName();
			setContentView(R.layout.activity_main);
			//need to record the last page for back press
			SharedPrefsBeanClass.getinstance().setActivityback(mActivity, "Home");
			appUser = LocalRepositories.getAppUser(this);
			// Obtain the FirebaseAnalytics instance for analytics events
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
			// Marks the coordinate service as running in shared preferences; gotoLogout later sets
			// the value to stopped.
			SharedPrefsBeanClass.getinstance().setServiceStatus(getApplicationContext(), "running");
			// The intent is kept in SplashActivity's static field so that gotoLogout can stop the
			// same service later with stopService.
			SplashActivity.serviceIntent = new Intent(MapsActivity.this, SendCoordinateService.class);
			SplashActivity.serviceIntent.setAction("ACTION_SOCKET_SEND_DATA");
			SplashActivity.serviceIntent.putExtra("startService", "START");
			startService(SplashActivity.serviceIntent);
			//checking for version
			try {
				// If the lookup throws NameNotFoundException, the empty catch leaves versionNumber
				// at 0 and setup carries on.
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionNumber = pInfo.versionCode;
				
			} catch (PackageManager.NameNotFoundException e) {
			}
			// Sends the version request; the reply reaches checkversion through EventBus, but only
			// while this activity is registered, between onResume and onPause.
			WebService.action(getApplicationContext(), "verify_version");
			firstTime = false;
			//find or figure out all ids or objects need to proceed further
			findId();
			Intent receivedIntent = getIntent();
			final String message = receivedIntent.getStringExtra("message");
			// Two separate trip flags are checked, the one stored inside AppUser and the one in
			// shared preferences. When a flag is not ON_TRIP (compared in any case), the frequency
			// falls back to the idle frequency and the status is written as IDLE, so starting this
			// screen outside a trip resets both stores.
			if (!"ON_TRIP".equalsIgnoreCase(appUser.tripStatus)) {
				appUser.frequency = appUser.idealFrequency;
				appUser.tripStatus = "IDLE";
				LocalRepositories.saveAppUser(this, appUser);
			}
			// This second check reads the shared-preferences flag and also writes the idle
			// frequency there, not only into AppUser.
			if (!SharedPrefsBeanClass.getinstance().getTripstatus(mActivity).equalsIgnoreCase("ON_TRIP")) {
				appUser.frequency = appUser.idealFrequency;
				SharedPrefsBeanClass.getinstance().setFrequency(mActivity, appUser.idealFrequency);
				SharedPrefsBeanClass.getinstance().setTripstatus(mActivity, "IDLE");
				LocalRepositories.saveAppUser(this, appUser);
			}
			// The dialog appears only for a non-empty message that does not contain the new-duty
			// text; for example, "Booking cancelled" shows it, while "You have a new duty
			// assigned" is skipped.
			if (message != null && !message.equalsIgnoreCase("") && !message.contains("You have a new duty")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage(message);
				String positiveText = "OK";
				builder.setPositiveButton(positiveText,
						(dialog, which) -> {
							dialog.dismiss();
							// The action extra decides where OK leads: PRE_ACCEPTED opens the
							// available bookings screen, and any other value, or no extra at all,
							// shows the assigned bookings fragment.
							if (getIntent().getStringExtra("action") != null && getIntent().getStringExtra("action").equalsIgnoreCase("PRE_ACCEPTED")) {
								Intent intent = new Intent(getApplicationContext(), AvailableBookingsActivity.class);
								intent.putExtra("isFromOntrip", false);
								startActivity(intent);
							} else {
								showAssignedBookingFragment();
							}
						});
				builder.create();
				builder.show();
			}
			// To update assigned bookings, with the token of the driver logged in now
			Runnable runnable = () -> {
				// Runs on the executor's background thread and reads the token again on every run,
				// so each refresh uses whatever token is stored at that moment.
				RequestDriverBookings.getRequestDriverBookings().setToken(SharedPrefsBeanClass.getinstance().getToken(mActivity));
				WebService.action(MapsActivity.this, "assigned_bookings");
			};
			// With a fixed delay, the first run starts at once (delay 0), and each later run
			// starts 900 s (15 minutes) after the previous one finishes, so runs never overlap;
			// onDestroy stops the executor with shutdownNow.
			scheduledService = Executors.newSingleThreadScheduledExecutor();
			scheduledService.scheduleWithFixedDelay(runnable, 0, 900, TimeUnit.SECONDS);
		} catch (Exception ignored) {

		}
	}

	/********
	 * As the function name says, this function initializes all variables objects, views
	 * required for future work of this activity
	 */

	public void findId() {
		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// GPS is read here, and again when assigned bookings are picked from the menu. The GPS
		// prompt appears only when a network is connected. Without one, the dialog's OK button
		// exits the app.
		isGPSenabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// getActiveNetworkInfo returns null when no network is active; that case and a network
		// that is present but not connected both take the no-connection branch.
		mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
			if (!isGPSenabled) {
				pokeuser();
			}
		} else {
			networkConnectionDialog = new Dialog(mActivity);
			networkConnectionDialog.setContentView(R.layout.user_alert_dialog);
			networkConnectionDialog.setTitle("No internet connection!");
			dialogButton = networkConnectionDialog.findViewById(R.id.user_alert_ok);
			dialogButton.setOnClickListener(v -> {
				networkConnectionDialog.dismiss();
				exitApp();
			});
			networkConnectionDialog.show();
		}
		//header
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		// Setting the background drawable's alpha to 0 and then the colour to transparent leaves
		// the toolbar see-through over the content.
		toolbar.getBackground().setAlpha(0);
		setSupportActionBar(toolbar);
		toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		//nav drawer
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		toolbar.setTitle("My Bookings");
		//nav header fetching
		View headnavView = navigationView.getHeaderView(0);
		TextView toolbarDriverName = headnavView.findViewById(R.id.driver_name);
		TextView toolbarDriverNumber = headnavView.findViewById(R.id.driver_number);
		ImageView driver_image = headnavView.findViewById(R.id.driver_image);
		LinearLayout driver_profile = headnavView.findViewById(R.id.driver_profile);
		//setting header
		toolbarDriverName.setText(appUser.driverName);
		toolbarDriverNumber.setText(appUser.driverNumber);
		// Tapping the header closes the drawer before opening the profile screen, so the drawer is
		// shut when the user comes back.
		driver_profile.setOnClickListener(v -> {
			DrawerLayout drawer1 = findViewById(R.id.drawer_layout);
			drawer1.closeDrawer(GravityCompat.START);
			Intent intent = new Intent(getApplicationContext(), DriverProfileActivity.class);
			startActivity(intent);
		});
		// the vendor id is the part of the token after the last "|"
		String vendorDetails = SharedPrefsBeanClass.getinstance().getToken(getApplicationContext());
		// For a token "abc|42", lastIndexOf gives 3 and substring(4) yields "42"; a token with no
		// "|" gives -1, so substring(0) keeps the whole token.
		int index = vendorDetails.lastIndexOf("|");
		vendorDetails = vendorDetails.substring(index + 1);
		String driverImageUrl = "http://driver-images.example/vendors/" + vendorDetails + "/drivers/" + appUser.imagePath;
		// skipMemoryCache makes Picasso bypass its in-memory cache for this image, and any load
		// failure shows the bundled driver_image drawable instead.
		Picasso.with(getApplicationContext()).load(driverImageUrl).
				error(R.drawable.driver_image).
				skipMemoryCache().
				into(driver_image);
	}

	/**
	 * Functions heavily used from eventbus.
	 * checking for current app version
	 * show the corresponding fragments with respect to the response from the server
	 */

	@Subscribe
	public void checkversion(final CheckVersionResponse response) {
		// checking for latest version
		if (response.getResponse().getAhaPilotVersionResponse().getData().getAhaPilotVersion().getVersionCode() > versionNumber) {
			// Example: a server version code of 12 against an installed 11 opens the update
			// dialog, while 11 or lower goes on to the airport-city request.
			gotoUpdateDialog();
		} else {
			// The airport-city check runs only when no update is needed, so an outdated install
			// does not reach the bookings list through this path.
			WebService.action(getApplicationContext(), "checkAirportCities");
		}
	}

	/******
	 * listening the response for check airport city condition.
	 * @param responseCheckAirportCities
	 */
	@Subscribe
	public void checkAirportCityResponse(ResponseCheckAirportCities responseCheckAirportCities) {
		// statusCode is compared with "ok" in any case. The two city flags are stored only when
		// the inner status is also SUCCESS, but every branch still shows the assigned bookings.
		if (responseCheckAirportCities.statusCode.equalsIgnoreCase("ok")) {
			if (responseCheckAirportCities.response.airportCityCheckResponse.status.statusType.equalsIgnoreCase("SUCCESS")) {
				appUser.isAirportCityAdded = responseCheckAirportCities.response.airportCityCheckResponse.isAirportCityAdded;
				appUser.ishourlyRentalCityAdded = responseCheckAirportCities.response.airportCityCheckResponse.ishourlyRentalCityAdded;
				// The flags are saved to the local store before the fragment is created, so they
				// are already in place when the list is shown.
				LocalRepositories.saveAppUser(getApplicationContext(), appUser);
				showAssignedBookingFragment();
			} else {
				showAssignedBookingFragment();
			}
		} else {
			showAssignedBookingFragment();
		}
	}
	
	/*****
	 * Stores the last known location and requests location updates.
	 * @param bundle
	 */
	@Override
	public void onConnected(Bundle bundle) {
		// If neither fine nor coarse location permission is granted, the method returns and no
		// updates are requested; nothing here asks the user for the permission.
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// getLastLocation can return null, for example when there is no recent fix, and latLng
		// then keeps its previous value until onLocationChanged.
		Location mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		if (mLocation != null) {
			latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
		}
		mLocationRequest = new LocationRequest();
		// Asks for an update every 5 s, accepts them as often as every 3 s, at balanced power
		// accuracy; this activity is the listener, so each fix goes to onLocationChanged.
		mLocationRequest.setInterval(5000);
		mLocationRequest.setFastestInterval(3000);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	}
	
	@Override
	public void onConnectionSuspended(int i) {
	}
	
	/**
	 * Left empty, so a failed or suspended connection just means no location updates arrive.
	 */
	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
	}
	
	/******
	 * Removes the current location marker and stores the new location.
	 * @param location
	 */
	@Override
	public void onLocationChanged(Location location) {
		if (!firstTime) {
			firstTime = true;
		}
		if (currLocationMarker != null) {
			currLocationMarker.remove();
		}
		// Overwrites the previous position; only the latest fix is kept.
		latLng = new LatLng(location.getLatitude(), location.getLongitude());
	}
	
	/******
	 * Checks the location settings and asks the user to switch on the gps
	 */
	public void pokeuser() {
		try {
			// The client is built and connected only on the first call, and later calls reuse it.
			// connect() returns at once, and onConnected starts the location updates when the
			// connection completes.
			if (mGoogleApiClient == null) {
				mGoogleApiClient = new GoogleApiClient.Builder(this)
						.addConnectionCallbacks(this)
						.addOnConnectionFailedListener(this)
						.addApi(LocationServices.API).build();
				mGoogleApiClient.connect();
			}
			LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
					.addLocationRequest(locationRequest);
			// setAlwaysShow(true) makes the system location prompt appear without a "never"
			// choice.
			builder.setAlwaysShow(true);
			PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(
					mGoogleApiClient,
					builder.build()
			);
			// The callback runs later, after the settings check finishes. When settings are
			// already satisfied nothing is shown from here, and RESOLUTION_REQUIRED sends the
			// user's answer to onActivityResult under request code 1000.
			result.setResultCallback(settingsResult -> {
				final Status status = settingsResult.getStatus();
				switch (status.getStatusCode()) {
					case LocationSettingsStatusCodes.SUCCESS:
						// All location settings are satisfied.
						break;
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						// Location settings are not satisfied. But could be
						// fixed by showing the user a dialog.
						try {
							// Show the dialog by calling startResolutionForResult(),
							// and check the result in onActivityResult().
							status.startResolutionForResult(
									mActivity, REQUECT_CHECK_SETTINGS);
						} catch (IntentSender.SendIntentException e) {
						}
						break;
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						// Location settings are not satisfied. However, we have
						// no way to fix the
						// settings so we won't show the dialog.
						exitApp();
						break;
				}
			});
		} catch (Exception e) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the location-settings prompt is handled here; results with any other request code
		// are ignored.
		if (requestCode == REQUECT_CHECK_SETTINGS) {
			switch (resultCode) {
				// A declined location prompt ends the app: the task moves to the back and the
				// process is killed, with System.exit following in case the process is still
				// running.
				case Activity.RESULT_CANCELED:
					moveTaskToBack(true);
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
					break;
				case Activity.RESULT_OK: {
					// Accepting the prompt shows the assigned bookings, the same fragment that the
					// EventBus replies lead to.
					showAssignedBookingFragment();
					break;
				}
				default:
					break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdownNow interrupts a refresh that is running and drops any later runs.
		if (scheduledService != null) {
			scheduledService.shutdownNow();
		}
		if (mGoogleApiClient != null) {
			// Updates are removed only while the client is connected, because the fused API needs
			// a connected client for that call; disconnect is called either way.
			if (mGoogleApiClient.isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			}
			mGoogleApiClient.disconnect();
		}
	}
	
	private void stopServices() {
		// Picks the service class by API level: 26 and up stops the scheduler service, 23 to 25
		// the standard service, and 22 and below the old one. For example, a device on API 24
		// matches only the middle check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			stopService(new Intent(getApplicationContext(), SendCoordinateSchedulerService.class));
		}
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
			stopService(new Intent(getApplicationContext(), SendCoordinateService.class));
		}
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			stopService(new Intent(getApplicationContext(), SendCoordinateServiceOld.class));
		}
	}
	
	/*the below function is to finish and exit.*/
	public void exitApp() {
		// finish and onDestroy run before System.exit(0), so the refresh executor is shut down and
		// location updates are removed before the process ends.
		finish();
		onDestroy();
		System.exit(0);
	}

	/*****
	 * checks whether the given service is running
	 * @param serviceClass
	 * @return
	 *****/

	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Scans every running service (Integer.MAX_VALUE as the limit) and compares fully
		// qualified class names, returning false when none matches.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	/*****
	 * Schedules a repeating RESTART_APP broadcast every minute.
	 *****/

	public void startSendCorrdinateBroadcastService() {
		Intent myIntent = new Intent("RESTART_APP");
		myIntent.putExtra("fromActivity", "fromActivity");
		// FLAG_UPDATE_CURRENT keeps the one PendingIntent for code 999 and refreshes its extras,
		// so scheduling again replaces the earlier alarm.
		mPendingIntent = PendingIntent.getBroadcast(mActivity, pendingIntentId, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		broadcastManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
		// The first alarm fires right away, using the current time as the trigger, then about once
		// a minute; RTC_WAKEUP wakes the device for each alarm.
		broadcastManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), NW_CHECK_TIME_MILLIS, mPendingIntent);
	}
	@Override
	public void onBackPressed() {
			// The exit dialog appears only when the stored last page is Home, which onCreate sets;
			// for any other value the back press does nothing, because super.onBackPressed is not
			// called.
			if (SharedPrefsBeanClass.getinstance().getActivityback(mActivity).equalsIgnoreCase("Home")) {
				final Dialog dialog = new Dialog(mActivity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_exit_application);
				dialog.setCancelable(true);
				dialog.show();
				Button yes_btn = dialog.findViewById(R.id.btn_yes);
				Button no_btn = dialog.findViewById(R.id.btn_no);
				// Yes ends the whole process, not just this screen, while No, the back key or a
				// touch outside only closes the dialog.
				yes_btn.setOnClickListener(view -> {
					moveTaskToBack(true);
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
				});
				no_btn.setOnClickListener(view -> dialog.dismiss());
			}
	}
	/*now other screens can be accessed from the navigation drawer. nav_assigned shows the assigned bookings,
	nav_completed shows CompleteBookingsFragment,
	nav_available opens AvailableBookingsActivity*/

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		try {
			int id = item.getItemId();
			DrawerLayout drawer = findViewById(R.id.drawer_layout);
			// The drawer closes before any branch runs, so it closes even for an id that matches
			// no branch.
			drawer.closeDrawer(GravityCompat.START);
			if (id == R.id.nav_assigned) {
				// With GPS off now, choosing assigned bookings prompts for location instead of
				// showing the list.
				isGPSenabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				if (!isGPSenabled) {
					pokeuser();
				} else {
					toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
					toolbar.setTitle("My Bookings");
					showAssignedBookingFragment();
				}
			} else if (id == R.id.rateList) {
				Dialog alertDialog = new Dialog(this);
				alertDialog.setContentView(R.layout.dialog_rate_list_new);
				// Because the dialog cannot be cancelled, its OK button is the only way to close
				// the rate list.
				alertDialog.setCancelable(false);
				alertDialog.show();
				View btnOk = alertDialog.findViewById(R.id.ok);
				btnOk.setOnClickListener(v -> alertDialog.dismiss());
			} else if (id == R.id.nav_completed) {
				toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
				toolbar.setTitle("History");
				FragmentManager fragment_manager = getSupportFragmentManager();
				Fragment fragment = new CompleteBookingsFragment();
				FragmentTransaction fragment_transaction = fragment_manager.beginTransaction();
				fragment_transaction.replace(R.id.container, fragment);
				// Unlike showAssignedBookingFragment, this uses commit(), which throws if it is
				// called after the activity state is saved; that exception would end in the catch
				// below.
				fragment_transaction.commit();
			} else if (id == R.id.nav_notification) {
				Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
				startActivity(intent);
			} else if (id == R.id.nav_logout) {
				gotoLogout();
			} else if (id == R.id.nav_available) {
				Intent intent = new Intent(getApplicationContext(), AvailableBookingsActivity.class);
				intent.putExtra("isFromOntrip", false);
				startActivity(intent);
			} else if (id == R.id.nav_trip_manager) {
				Intent intent = new Intent(getApplicationContext(), TripManagerActivity.class);
				startActivity(intent);
			}
		} catch (Exception ignored) {

		}

		// Returning true marks the item as selected in the drawer, even when the catch above has
		// swallowed an exception.
		return true;
	}
	
	/*****
	 * this function is where the user is logged out of the system
	 * The service SendcoordinateService is stopped
	 * SplashActivity is started and this screen finishes
	 */

	public void gotoLogout() {
		final Dialog dialog = new Dialog(MapsActivity.this, R.style.DialogSlideAnim);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setContentView(R.layout.dialog_logout);
		// Back and outside touches are ignored, so only the two buttons close this dialog.
		dialog.setCancelable(false);
		dialog.show();
		Button yesBtn = dialog.findViewById(R.id.bt_yes);
		Button cancelBtn = dialog.findViewById(R.id.bt_no);

		yesBtn.setOnClickListener(view -> {
			try {
				dialog.dismiss();
				LoginActivity.userLogout = "logout";
				// The user is reloaded from the local store, and then every login and profile
				// field is blanked before saving, so the next start finds no logged-in driver.
				appUser = LocalRepositories.getAppUser(getApplicationContext());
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
				LocalRepositories.saveAppUser(getApplicationContext(), appUser);
				SharedPrefsBeanClass.getinstance().setToken(getApplicationContext(), "");
				SharedPrefsBeanClass.getinstance().setServiceStatus(getApplicationContext(), "stopped");
				// Stops the service started in onCreate through the intent kept in SplashActivity,
				// then empties its location table. Any exception in these steps skips the rest,
				// including the return to SplashActivity.
				stopService(SplashActivity.serviceIntent);
				SendCoordinateService.db.execSQL("delete from location");
				Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
				startActivity(intent);
				// Finishing after starting SplashActivity removes this screen, so back does not
				// return to the logged-out home.
				finish();
			} catch (Exception e) {

			}

		});

		// if decline button is clicked, close the custom dialog
		cancelBtn.setOnClickListener(view -> {
			// Close dialog
			dialog.dismiss();
		});
	}

	/*****
	 * Dialog when the app needs to be updated
	 */

	public void gotoUpdateDialog() {

		try {
			dialog_version = new Dialog(MapsActivity.this);
			dialog_version.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_version.setContentView(R.layout.dialog_app_update);
			// The dialog cannot be cancelled, so the only way on from here is the update button.
			dialog_version.setCancelable(false);
			dialog_version.show();
			Button update_btn = dialog_version.findViewById(R.id.btn_UpgradeNow);
			update_btn.setOnClickListener(view -> {
				try {
					// The market URI opens the store app; if no activity can handle it, the web
					// store page opens instead. Either way, the dialog then closes and
					// System.exit(0) ends the process.
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
				}
				dialog_version.dismiss();
				System.exit(0);
			});
		} catch (Exception e) {

		}
	}

	/*****
	 * Logs the app open event and unregisters from Eventbus
	 */

	@Override
	protected void onPause() {
		super.onPause();
		try {
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "App Opened");
			// An APP_OPEN event is logged on every pause, before EventBus is unregistered.
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			Crashlytics.log(e.getMessage());
		}
	}

	/*****
	 * Registration of eventbus
	 */

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Registers on each resume, paired with the unregister in onPause, so checkversion and
			// checkAirportCityResponse receive events only while the screen is in front.
			// Registering twice would throw, and the catch logs that.
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			Crashlytics.log(e.getMessage());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// onPause has usually unregistered already, so this second call is wrapped and any
			// exception is only logged.
			EventBus.getDefault().unregister(this);
		} catch (IllegalArgumentException argumentException) {
			Crashlytics.log(argumentException.getMessage());
		} catch (Exception e) {
			Crashlytics.log(e.getMessage());
		}
	}
	
	/*****
	 * The method when the AssignedBookingsFragment is called
	 */

	public void showAssignedBookingFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = new AssignedBookingsFragment();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.container, fragment);
		// Each call replaces the container's content with a new fragment. commitAllowingStateLoss
		// lets this run from callbacks that arrive after the state is saved, such as EventBus
		// replies or the settings result, though that change can be lost if the state is restored.
		transaction.commitAllowingStateLoss();
	}
	
	}
