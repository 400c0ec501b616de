package com.zaltevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.stubserver.StubServer;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device's part for the booking runs: a driver logged in as LoginActivity leaves it, the app's
 * WebService intents run (the tracking service is another job's and is not started), started
 * activities built as the system would, and a geocoder that knows a few places.
 */
final class BookingRuns {
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private BookingRuns() {
    }

    /** The device's geocoder: it finds these places and no others. */
    @Implements(Geocoder.class)
    public static class Places {
        static final Object[][] KNOWN = {
                {"14, Rajpur Road, Civil Lines, New Delhi, Delhi 110054", 28.68, 77.22},
                {"FC Road, Shivajinagar, Pune, Maharashtra 411005", 18.53, 73.84},
                {"Pune", 18.52, 73.85}};

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            for (Object[] place : KNOWN) {
                if (place[0].equals(name)) {
                    Address address = new Address(Locale.US);
                    address.setLatitude((Double) place[1]);
                    address.setLongitude((Double) place[2]);
                    found.add(address);
                }
            }
            return found;
        }
    }

    static StubServer server() {
        try {
            return Device.server();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JsonObject post(String path, JsonObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server().getPort() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Logs in at the stand-in with the OTP it "sent" and stores what LoginActivity stores. */
    static String login(String mobileNo) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("mobileNo", mobileNo);
        post("/driverApp/generateOtpForLogin", body);
        body.addProperty("otp", server().lastOtp(mobileNo));
        body.addProperty("deviceId", "device-1");
        JsonObject answer = post("/driverApp/login", body);
        AppUser user = new AppUser();
        user.loggedin = true;
        user.session = "login";
        user.token = answer.get("token").getAsString();
        user.driverId = answer.getAsJsonObject("driver").get("id").getAsString();
        user.driverNumber = user.MobileNumber = mobileNo;
        user.idealFrequency = answer.get("idealFreq").getAsString();
        user.ontripFrequency = answer.get("onTripFreq").getAsString();
        LocalRepositories.saveAppUser(Device.app(), user);
        SharedPrefsBeanClass.getinstance().setToken(Device.app(), user.token);
        return user.token;
    }

    /** Runs WebService's recorded intents and idles the main looper until the condition holds. */
    static void serve(BooleanSupplier condition) {
        Device.waitFor(condition, () -> {
            Intent intent;
            while ((intent = shadowOf(Device.app()).getNextStartedService()) != null) {
                if (WebService.class.getName().equals(intent.getComponent().getClassName())) {
                    Robolectric.buildService(WebService.class, intent).create().startCommand(0, 1);
                }
            }
        });
    }

    /**
     * The main screen: My bookings answered (a list, "no booking" or the on-trip screen started)
     * and the temperature or rate-list dialog it opens with shown.
     */
    static ActivityController<MapsActivity> home() {
        return home(() -> dialog(R.id.etTemp) != null || dialog(R.id.ok) != null);
    }

    /** The same, with what the temperature check's answer shows given. */
    static ActivityController<MapsActivity> home(BooleanSupplier answered) {
        ActivityController<MapsActivity> maps = Robolectric.buildActivity(MapsActivity.class).setup();
        STARTED.add(maps);
        serve(() -> {
            ListView list = maps.get().findViewById(R.id.assignedBooking_list);
            return list != null && (list.getAdapter() != null || maps.get().findViewById(R.id.no_booking).isShown()
                    || shadowOf(Device.app()).peekNextStartedActivity() != null)
                    && answered.getAsBoolean();
        });
        return maps;
    }

    /** Starts the next activity of this class the app starts, pausing the one it came from. */
    static <T extends Activity> ActivityController<T> next(Class<T> cls, ActivityController<?> from) {
        Intent[] started = new Intent[1];
        serve(() -> {
            Intent intent = shadowOf(Device.app()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        if (from != null) {
            from.pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, started[0]).setup();
        STARTED.add(controller);
        return controller;
    }

    /** Ends every screen a run started, so none stays registered on EventBus for the next test. */
    static void closeAll() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = STARTED.remove(i);
            List<Object> screens = new ArrayList<>();
            screens.add(controller.get());
            if (controller.get() instanceof FragmentActivity) {
                screens.addAll(((FragmentActivity) controller.get()).getSupportFragmentManager().getFragments());
            }
            for (Runnable step : new Runnable[]{controller::pause, controller::stop, controller::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException alreadyPastThisStep) {
                    // next step
                }
            }
            for (Object screen : screens) {
                if (EventBus.getDefault().isRegistered(screen)) {
                    EventBus.getDefault().unregister(screen);
                }
            }
        }
    }

    /** The latest dialog on screen holding a view with this id, or null. */
    static Dialog dialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    static Dialog awaitDialog(int id) {
        serve(() -> dialog(id) != null);
        return dialog(id);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** The visible text under a view, one view a line. */
    static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    static String text(Dialog dialog) {
        return text(dialog.getWindow().getDecorView());
    }

    /** One list row as the list shows it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The booking codes a shown list holds, in order. */
    @SuppressWarnings("unchecked")
    static <T> String codes(ListView list, Function<T, String> code) {
        StringBuilder codes = new StringBuilder();
        for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            codes.append(code.apply((T) list.getAdapter().getItem(i))).append(' ');
        }
        return codes.toString().trim();
    }
}
