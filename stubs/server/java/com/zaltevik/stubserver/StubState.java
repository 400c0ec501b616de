// Stand-in for the app's server, written for runs and tests: the in-memory state and the work behind
// every path (OTPs, tokens, bookings moving through their states, fares, issues, temperatures,
// tracking points). Loaded from the seed file; nothing is written back.
package com.zaltevik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

/**
 * Keeps the whole server state in memory and answers every path. Every public method is
 * synchronized on this object, so socket events and HTTP calls that arrive on different threads
 * see one consistent state. The private handlers run only inside handle or postTrackingData and
 * rely on holding that lock.
 */
public class StubState {

    /**
     * Sent with statusCode "error" whenever a token maps to no driver; trackingOverHttp reuses the
     * same text for its "expired" answer.
     */
    private static final String EXPIRED = "Session expired, please login again.";

    /**
     * Draws both the four-digit OTPs and the 16 random bytes of each login token.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * The seed's config object itself, read afresh by each handler, so a value replaced through
     * config(key, value) shows on the very next call.
     */
    private final JsonObject config;
    /**
     * Keyed by driver id; the LinkedHashMap keeps seed order, so driverByMobile returns the first
     * driver in the seed with a given number.
     */
    private final Map<String, JsonObject> drivers = new LinkedHashMap<>();
    // Each entry holds the server's own fields (driverId, amount, tripEndOtp, ...) and "booking",
    // the booking in the shape the app reads.
    private final List<JsonObject> bookings = new ArrayList<>();
    /**
     * Deep copies of the entries taken after the load-time fix-ups, at the same index as in
     * bookings. restoreBooking copies back by index, which works because no handler adds or
     * removes entries, only changes them.
     */
    private final List<JsonObject> seededBookings = new ArrayList<>();
    /**
     * The catalogue of issue types: issueList returns a copy of it, and postIssue looks actions up
     * in it by id.
     */
    private final JsonArray issueActions;
    /**
     * Raised issues, seeded and new; each carries id, tripId, tripCommunicationStatus and
     * actionForUser, and may gain tripCommunicationComments.
     */
    private final List<JsonObject> issues = new ArrayList<>();
    /**
     * Built once at load with createdOn as epoch milliseconds in text; every notification call
     * returns a copy of the same list.
     */
    private final JsonArray notifications = new JsonArray();
    /**
     * Temperature records in the order they arrived; driverTemp walks the list backwards to give
     * the newest first.
     */
    private final List<JsonObject> temps = new ArrayList<>();
    /**
     * The OTP that login will accept for a number; a new generateOtp replaces it, and a successful
     * login removes it, so each code signs in at most once.
     */
    private final Map<String, String> pendingOtps = new HashMap<>();
    /**
     * Never cleared, so a test can still read a code after login has used it.
     */
    private final Map<String, String> lastOtps = new HashMap<>();
    /**
     * Token to driver id; tokenOfDriver is the reverse map. login removes a driver's old token
     * before adding the new one, which keeps the two maps one-to-one.
     */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> tokenOfDriver = new HashMap<>();
    /**
     * The deviceId sent with the latest login; verifyDriver compares against it.
     */
    private final Map<String, String> deviceOfDriver = new HashMap<>();
    /**
     * Tracking points per driver id, appended in the order the batches arrive.
     */
    private final Map<String, List<JsonObject>> points = new HashMap<>();
    /**
     * Replaced as a whole on every postAddressIssue; the LinkedHashSet keeps request order and
     * drops repeated trip ids.
     */
    private final Set<String> addressIssueTrips = new LinkedHashSet<>();
    /**
     * One counter serves new issue ids and new comment ids, so the two never share an id within a
     * run: a first issue gets "6000", a comment after it "6001".
     */
    private int nextId = 6000;

    /**
     * The seed must hold the arrays drivers, taxiTypes, bookings, issues, notifications and
     * driverTemps, since each is iterated directly. Dates in the seed are offsets from load time,
     * so the same file gives trips that are always near the present.
     */
    public StubState(String seedPath) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        // One timestamp serves every offset, so the gaps between seeded dates are exact.
        long now = System.currentTimeMillis();
        config = seed.getAsJsonObject("config");
        for (JsonElement d : seed.getAsJsonArray("drivers")) {
            drivers.put(str(d.getAsJsonObject(), "id"), d.getAsJsonObject());
        }
        // Used only during load, to swap each route's taxiType code for the full taxi type object;
        // an unknown code becomes JSON null.
        Map<String, JsonObject> taxiTypes = new HashMap<>();
        for (JsonElement t : seed.getAsJsonArray("taxiTypes")) {
            taxiTypes.put(str(t.getAsJsonObject(), "taxiCode"), t.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("bookings")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject booking = entry.getAsJsonObject("booking");
            JsonObject trips = booking.getAsJsonObject("trips");
            JsonObject route = trips.getAsJsonObject("route");
            // Changes the seed objects in place, so the deep copy taken further down already holds
            // the full taxi type and the computed dates.
            route.add("taxiType", taxiTypes.get(str(route, "taxiType")));
            trips.addProperty("bookingCode", str(booking, "bookingCode"));
            // The offset may be fractional or negative: -2.5 gives a trip two and a half hours
            // ago; a missing key gives 0, so the trip is at load time.
            long tripDate = now + hours(entry, "tripDateOffsetHours");
            trips.addProperty("tripDate", appDate(tripDate));
            if (entry.has("returnDateOffsetHours")) {
                trips.addProperty("returnDate", appDate(now + hours(entry, "returnDateOffsetHours")));
            }
            // Empty strings make both fields present for the app; whole("") gives null, so
            // startTrip still treats the start km as not yet entered.
            for (String key : new String[]{"startKm", "endKm"}) {
                if (!booking.has(key)) {
                    booking.addProperty(key, "");
                }
            }
            // completedBookings sorts on completedAt, so seeded completed bookings need it too;
            // they take their trip date.
            if ("COMPLETED".equals(str(booking, "bookingStatus"))) {
                entry.addProperty("completedAt", tripDate);
            }
            bookings.add(entry);
            // The copy restoreBooking returns to, holding load-time dates rather than dates as of
            // the restore.
            seededBookings.add(entry.deepCopy());
        }
        issueActions = seed.getAsJsonArray("issueActions");
        for (JsonElement i : seed.getAsJsonArray("issues")) {
            issues.add(i.getAsJsonObject());
        }
        for (JsonElement n : seed.getAsJsonArray("notifications")) {
            // Copied so the seed tree is left alone; hoursAgo 3 gives createdOn = now - 10,800,000
            // as text.
            JsonObject note = n.getAsJsonObject().deepCopy();
            note.addProperty("createdOn", String.valueOf(now - hours(note, "hoursAgo")));
            note.remove("hoursAgo");
            notifications.add(note);
        }
        for (JsonElement t : seed.getAsJsonArray("driverTemps")) {
            JsonObject temp = t.getAsJsonObject().deepCopy();
            // daysAgo must be present. Cutting at 19 characters keeps "yyyy-MM-ddTHH:mm:ss" and
            // drops the "+05:30" suffix.
            temp.addProperty("createdOn", appDate(now - TimeUnit.DAYS.toMillis(temp.get("daysAgo").getAsLong())).substring(0, 19));
            temp.remove("daysAgo");
            temps.add(temp);
        }
    }

    /**
     * Answers one HTTP call, or null for a path this server does not know.
     */
    public synchronized JsonObject handle(String path, JsonObject body, Map<String, String[]> query) {
        // Paths not routed through signedIn (login, verifyDriver, version, customer notifications,
        // HTTP tracking, notification lists, directions) do their own token checks or none. A null
        // path makes the switch throw, and StubServer turns any RuntimeException into a "Bad
        // request" answer.
        switch (path) {
            case "/driverApp/generateOtpForLogin": return generateOtp(body);
            case "/driverApp/login":
            // A relogin is handled exactly as a first login: it needs a fresh OTP and issues a new
            // token.
            case "/driverApp/driverReloginUsingOtp": return login(body);
            case "/driverApp/verifyDriver": return verifyDriver(body);
            case "/driverApp/sendTrackingFrequencyData": return signedIn(body, this::frequency);
            case "/driverApp/ahaPilotVersion": return version();
            case "/driverApp/checkAirportCitiesForVendor": return signedIn(body, this::airportCities);
            case "/driverApp/getDriverBookings": return signedIn(body, this::driverBookings);
            case "/driverApp/getDriverAssignedBookings": return signedIn(body, this::availableBookings);
            case "/driverApp/showCompletedBookingToDriver": return signedIn(body, this::completedBookings);
            case "/driverApp/acceptTrip": return signedIn(body, this::acceptTrip);
            case "/driverApp/cancelBookingAttachByVendor": return signedIn(body, this::cancelBooking);
            case "/driverApp/startKmInput": return signedIn(body, this::startKm);
            case "/driverApp/startTrip": return signedIn(body, this::startTrip);
            case "/driverApp/endKmInput": return signedIn(body, this::endKm);
            case "/driverApp/completeTrip": return signedIn(body, this::completeTrip);
            case "/driverApp/getFareDetails": return signedIn(body, this::fareDetails);
            // The true flag makes the two driver-side messages need a valid token; the three below
            // also answer without one.
            case "/driverApp/driverReachedNotification": return notifyCustomer(body, true, "Your driver has reached the pickup point.", "Customer has been notified that you have reached.");
            case "/driverApp/smsToUnreachebleCustomer": return notifyCustomer(body, true, "Your driver could not reach you, please call back.", "SMS sent to the customer.");
            case "/vendorApp/ahaConnectSMSApi": return notifyCustomer(body, false, "A driver has been attached to your booking.", "SMS sent to the customer.");
            case "/travel/callCustomerShareLocationApi": return notifyCustomer(body, false, "Please share your location with your driver.", "Location request sent to the customer.");
            case "/driverApp/sendDriverLocation": return notifyCustomer(body, false, "Track your driver here:", "Your location has been shared with the customer.");
            case "/tracking-service/postStartTripParams": return signedIn(body, this::startTripParams);
            case "/tracking-service/postTrackingData": return trackingOverHttp(body);
            case "/driverApp/saveDriverTemp": return signedIn(body, this::saveTemp);
            case "/driverApp/getDriverTemp": return signedIn(body, this::driverTemp);
            case "/driverApp/getAirportListOfGates": return signedIn(body, this::airportGates);
            case "/driverApp/updateNoShowCancle": return signedIn(body, this::noShow);
            case "/driverApp/getIssueList": return signedIn(body, this::issueList);
            case "/driverApp/postIssue": return signedIn(body, this::postIssue);
            case "/driverApp/postAddressIssue": return signedIn(body, this::postAddressIssue);
            case "/driverApp/getTripIssues": return signedIn(body, this::tripIssues);
            case "/driverApp/reOpenIssue": return signedIn(body, this::reopenIssue);
            case "/driverApp/postCommentOnIssue": return signedIn(body, this::postComment);
            case "/analytics-service/notification/getNotificationForDriverApp":
            // Both apps get the same list, and neither path checks a token.
            case "/analytics-service/notification/getNotificationForVendorApp": return notificationList();
            case "/maps/api/directions/json": return directions(query);
            default: return null;
        }
    }

    /**
     * The socket's (and the tracking path's) postTrackingData: "ok" for a current token, else
     * "expired". The points are kept per driver.
     */
    public synchronized String postTrackingData(JsonObject payload) {
        // The token must be current, and a driverId in the payload, when present, must be that
        // token's driver: D1's token sent with driverId D2 gives "expired". A payload without a
        // data array still gives "ok" and adds nothing. Every element of data must be a JSON
        // object; any other element makes getAsJsonObject throw, which the socket handler reports
        // as "error".
        String driverId = tokens.get(str(payload, "token"));
        if (driverId == null || (payload.has("driverId") && !driverId.equals(str(payload, "driverId")))) {
            return "expired";
        }
        List<JsonObject> list = points.computeIfAbsent(driverId, k -> new ArrayList<>());
        if (payload.has("data") && payload.get("data").isJsonArray()) {
            for (JsonElement point : payload.getAsJsonArray("data")) {
                list.add(point.getAsJsonObject());
            }
        }
        return "ok";
    }

    // ---- test-facing getters ----

    public synchronized String lastOtp(String mobileNo) {
        return lastOtps.get(mobileNo);
    }

    public synchronized String tokenOf(String driverId) {
        return tokenOfDriver.get(driverId);
    }

    public synchronized String deviceOf(String driverId) {
        return deviceOfDriver.get(driverId);
    }

    public synchronized List<JsonObject> points(String driverId) {
        // A new list, so later batches do not show up in it; the point objects inside are the
        // stored ones.
        return new ArrayList<>(points.getOrDefault(driverId, new ArrayList<>()));
    }

    /**
     * A copy of the booking entry: the server's fields plus "booking" as the app sees it.
     */
    public synchronized JsonObject booking(String bookingCode) {
        // A deep copy, so a test can read it without changing the booking.
        JsonObject entry = entryByCode(bookingCode);
        return entry == null ? null : entry.deepCopy();
    }

    /**
     * Puts a booking back as the seed had it when the server loaded (status, driver, km readings).
     */
    public synchronized void restoreBooking(String bookingCode) {
        // The whole entry is replaced, so fields added since load (completedAt,
        // cashCollectedByDriver, restAmountObj, taxiId, trackingStarted) go away and a driverId
        // removed by a cancel comes back. An unknown code changes nothing.
        for (int i = 0; i < seededBookings.size(); i++) {
            if (str(seededBookings.get(i).getAsJsonObject("booking"), "bookingCode").equals(bookingCode)) {
                bookings.set(i, seededBookings.get(i).deepCopy());
            }
        }
    }

    public synchronized Set<String> addressIssueTrips() {
        return new LinkedHashSet<>(addressIssueTrips);
    }

    /**
     * Replaces one config value (version code, city flags, frequencies) and returns the one it had.
     */
    public synchronized JsonElement config(String key, JsonElement value) {
        // Returns null when the key was absent before.
        JsonElement old = config.get(key);
        config.add(key, value);
        return old;
    }

    /**
     * Moves a booking's trip date (written as the app reads it) and returns the one it had.
     */
    public synchronized String tripDate(String bookingCode, String tripDate) {
        // The text is stored as given, without checking its format.
        JsonObject trips = entryByCode(bookingCode).getAsJsonObject("booking").getAsJsonObject("trips");
        String old = str(trips, "tripDate");
        trips.addProperty("tripDate", tripDate);
        return old;
    }

    // ---- login ----

    private JsonObject generateOtp(JsonObject body) {
        String mobileNo = str(body, "mobileNo");
        if (driverByMobile(mobileNo) == null) {
            return answer("error", "This mobile number is not registered with us.");
        }
        // %04d keeps leading zeros, so a draw of 42 becomes "0042"; every OTP has four digits.
        String otp = String.format("%04d", random.nextInt(10000));
        pendingOtps.put(mobileNo, otp);
        lastOtps.put(mobileNo, otp);
        // Printing to standard output takes the place of sending the SMS; lastOtps keeps the same
        // code for tests.
        System.out.println("SMS to " + mobileNo + ": " + otp);
        return answer("ok", "OTP sent to your mobile number.");
    }

    private JsonObject login(JsonObject body) {
        String mobileNo = str(body, "mobileNo");
        String otp = str(body, "otp");
        JsonObject driver = driverByMobile(mobileNo);
        // A missing or unregistered number, or no otp at all, is refused before the pending code
        // is consulted, and the pending code stays.
        if (driver == null || otp == null) {
            return answer("error", "Enter a registered mobile number and the OTP.");
        }
        // A wrong code leaves the pending one in place, so the driver can try again with the right
        // code.
        if (!otp.equals(pendingOtps.get(mobileNo))) {
            return answer("error", "Invalid OTP.");
        }
        pendingOtps.remove(mobileNo);
        String driverId = str(driver, "id");
        // Dropping the previous token makes every call still using it answer EXPIRED, so only the
        // newest login stays valid.
        String old = tokenOfDriver.get(driverId);
        if (old != null) {
            tokens.remove(old);
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two hex digits (a byte of -1 gives "ff"), so the token starts with
            // 32 hex characters, followed by '|' and the vendor id.
            token.append(String.format("%02x", b));
        }
        // The app takes the vendor id from the part after the last '|'.
        token.append('|').append(str(driver, "vendorId"));
        tokens.put(token.toString(), driverId);
        tokenOfDriver.put(driverId, token.toString());
        // A login without deviceId stores null, and verifyDriver then refuses every device until
        // the next login.
        deviceOfDriver.put(driverId, str(body, "deviceId"));
        JsonObject result = answer("ok", "Login successful.");
        result.addProperty("token", token.toString());
        result.addProperty("idealFreq", str(config, "idealFreq"));
        result.addProperty("onTripFreq", str(config, "onTripFreq"));
        result.add("driver", driver.deepCopy());
        return result;
    }

    /**
     * Passes only for a current token sent from the device of that driver's latest login: after a
     * login from device A, a check from device B gets the error.
     */
    private JsonObject verifyDriver(JsonObject body) {
        String driverId = tokens.get(str(body, "token"));
        if (driverId == null) {
            return answer("error", EXPIRED);
        }
        String device = deviceOfDriver.get(driverId);
        if (device == null || !device.equals(str(body, "deviceId"))) {
            return answer("error", "This driver is logged in on another device.");
        }
        return answer("ok", "Driver verified.");
    }

    /**
     * Both values go out as text through str, so a numeric 30 in the config is sent as "30".
     */
    private JsonObject frequency(JsonObject driver, JsonObject body) {
        JsonObject result = answer("ok", "Frequencies.");
        result.addProperty("idealFreq", str(config, "idealFreq"));
        result.addProperty("onTripFreq", str(config, "onTripFreq"));
        return result;
    }

    /**
     * versionCode must be an integer in the config; the app finds it at
     * response.ahaPilotVersionResponse.data.ahaPilotVersion.versionCode.
     */
    private JsonObject version() {
        JsonObject version = new JsonObject();
        version.addProperty("versionCode", config.get("versionCode").getAsInt());
        JsonObject result = answer("ok", "Latest version.");
        result.add("response", wrap("ahaPilotVersionResponse", wrap("data", wrap("ahaPilotVersion", version))));
        return result;
    }

    /**
     * Both flags must be booleans in the config, or getAsBoolean throws and the call becomes a
     * "Bad request" answer.
     */
    private JsonObject airportCities(JsonObject driver, JsonObject body) {
        JsonObject check = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("statusType", "SUCCESS");
        check.add("status", status);
        check.addProperty("isAirportCityAdded", config.get("isAirportCityAdded").getAsBoolean());
        check.addProperty("ishourlyRentalCityAdded", config.get("ishourlyRentalCityAdded").getAsBoolean());
        JsonObject result = answer("ok", "Cities checked.");
        result.add("response", wrap("airportCityCheckResponse", check));
        return result;
    }

    // ---- booking lists ----

    private JsonObject driverBookings(JsonObject driver, JsonObject body) {
        // Shows this driver's ACCEPTED and ONTRIP bookings. The ONTRIP tab shows only ONTRIP ones;
        // every other tab filters by trip type through inTab, so an ONTRIP airport transfer
        // appears under both ONTRIP and AIRPORTTRANSFER. An empty result is an error, not an empty
        // list.
        String tab = str(body, "tripType");
        JsonArray list = new JsonArray();
        for (JsonObject entry : bookings) {
            String status = str(entry.getAsJsonObject("booking"), "bookingStatus");
            boolean assigned = "ACCEPTED".equals(status) || "ONTRIP".equals(status);
            if (assigned && str(driver, "id").equals(str(entry, "driverId"))
                    && ("ONTRIP".equals(tab) ? "ONTRIP".equals(status) : inTab(entry, tab))) {
                list.add(vendorBid(entry));
            }
        }
        if (list.size() == 0) {
            return answer("error", "No booking found.");
        }
        JsonObject result = answer("ok", "Bookings.");
        // The config flag goes out as text whatever its JSON type.
        result.addProperty("callThroughExotel", str(config, "callThroughExotel"));
        result.add("vendorBid", list);
        return result;
    }

    private JsonObject availableBookings(JsonObject driver, JsonObject body) {
        // The request object is shared with the assigned list, so its tripType is whatever that
        // list last sent; it is not used here.
        JsonArray list = new JsonArray();
        for (JsonObject entry : bookings) {
            // Only bookings waiting for this driver's acceptance; unlike vendorBid, the item
            // carries no amount.
            if ("PRE_ACCEPTED".equals(str(entry.getAsJsonObject("booking"), "bookingStatus"))
                    && str(driver, "id").equals(str(entry, "driverId"))) {
                JsonObject bid = new JsonObject();
                bid.add("booking", entry.getAsJsonObject("booking").deepCopy());
                list.add(bid);
            }
        }
        if (list.size() == 0) {
            return answer("error", "No booking found.");
        }
        JsonObject result = answer("ok", "Available bookings.");
        result.add("vendorBid", list);
        return result;
    }

    /**
     * Only this driver's COMPLETED bookings of the requested tab, each reduced to the fields the
     * completed list shows.
     */
    private JsonObject completedBookings(JsonObject driver, JsonObject body) {
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject entry : bookings) {
            if ("COMPLETED".equals(str(entry.getAsJsonObject("booking"), "bookingStatus"))
                    && str(driver, "id").equals(str(entry, "driverId")) && inTab(entry, str(body, "tripType"))) {
                done.add(entry);
            }
        }
        if (done.isEmpty()) {
            return answer("error", "No completed booking found.");
        }
        // Oldest first: the app reverses the list to show the newest on top.
        done.sort((a, b) -> Long.compare(a.get("completedAt").getAsLong(), b.get("completedAt").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject entry : done) {
            JsonObject booking = entry.getAsJsonObject("booking");
            JsonObject trips = booking.getAsJsonObject("trips");
            JsonObject route = trips.getAsJsonObject("route");
            JsonObject outRoute = new JsonObject();
            outRoute.addProperty("fromCity", str(route, "fromCity"));
            outRoute.addProperty("toCity", str(route, "toCity"));
            outRoute.add("taxiType", route.get("taxiType").deepCopy());
            JsonObject outTrips = new JsonObject();
            for (String key : new String[]{"bookingCode", "tripDate", "actualDistance", "actualHour", "tripType", "returnDate"}) {
                if (trips.has(key)) {
                    outTrips.add(key, trips.get(key).deepCopy());
                }
            }
            // "true" as a string or a boolean true both give true; anything else, including a
            // missing field, gives false.
            outTrips.addProperty("roundTrip", "true".equals(str(trips, "roundTrip")));
            outTrips.add("route", outRoute);
            JsonObject item = new JsonObject();
            item.add("trips", outTrips);
            item.addProperty("cashCollectedByDriver", str(entry, "cashCollectedByDriver"));
            // isAllInclusiveFare must be a boolean on every completed booking.
            item.addProperty("isAllInclusiveFare", booking.get("isAllInclusiveFare").getAsBoolean());
            list.add(item);
        }
        JsonObject result = answer("ok", "Completed bookings.");
        result.add("response", list);
        return result;
    }

    // ---- booking actions ----

    private JsonObject acceptTrip(JsonObject driver, JsonObject body) {
        // Moves PRE_ACCEPTED to ACCEPTED only for the attached driver; a second accept of the same
        // booking finds it ACCEPTED and gets the error.
        JsonObject entry = ownEntry(driver, entryByCode(str(body, "bookingCode")), "PRE_ACCEPTED");
        if (entry == null) {
            return answer("error", "This booking is no longer available.");
        }
        setStatus(entry, "ACCEPTED");
        return answer("ok", "Trip accepted.");
    }

    /**
     * Allowed from PRE_ACCEPTED or ACCEPTED when this driver holds the booking. Once driverId is
     * gone, ownEntry fails for every driver, so no list shows it and no action works on it until
     * restoreBooking.
     */
    private JsonObject cancelBooking(JsonObject driver, JsonObject body) {
        JsonObject entry = entryByCode(str(body, "bookingCode"));
        if (ownEntry(driver, entry, "PRE_ACCEPTED") == null && ownEntry(driver, entry, "ACCEPTED") == null) {
            return answer("error", "This booking is not attached to you.");
        }
        // Back to the vendor's pool: no driver, waiting to be attached again.
        entry.remove("driverId");
        setStatus(entry, "PRE_ACCEPTED");
        return answer("ok", "Booking cancelled.");
    }

    /**
     * Finds the booking by its booking id, not its code. whole trims, so " 12 " is saved as "12",
     * while "12.5" or "-1" is refused.
     */
    private JsonObject startKm(JsonObject driver, JsonObject body) {
        JsonObject entry = ownEntry(driver, entryById(str(body, "id")), "ACCEPTED");
        if (entry == null) {
            return answer("error", "No accepted booking found.");
        }
        JsonObject input = body.has("booking") && body.get("booking").isJsonObject() ? body.getAsJsonObject("booking") : new JsonObject();
        Long km = whole(str(input, "startKm"));
        if (km == null || km < 0) {
            return answer("error", "Enter a valid start km.");
        }
        JsonObject booking = entry.getAsJsonObject("booking");
        booking.addProperty("startKm", String.valueOf(km));
        if (str(input, "taxiId") != null) {
            // The taxi id is kept on the server entry, not on the booking the app reads.
            entry.addProperty("taxiId", str(input, "taxiId"));
        }
        JsonObject status = new JsonObject();
        status.addProperty("statusType", "SUCCESS");
        JsonObject result = answer("ok", "Start km saved.");
        result.add("response", wrap("bookingResponse", wrap("status", status)));
        return result;
    }

    /**
     * Needs an ACCEPTED booking of this driver, found by booking id; a start km already saved wins
     * over one sent here.
     */
    private JsonObject startTrip(JsonObject driver, JsonObject body) {
        JsonObject entry = ownEntry(driver, entryById(str(body, "id")), "ACCEPTED");
        if (entry == null) {
            return answer("error", "No accepted booking found.");
        }
        JsonObject booking = entry.getAsJsonObject("booking");
        JsonObject input = body.has("booking") && body.get("booking").isJsonObject() ? body.getAsJsonObject("booking") : new JsonObject();
        // The app checks the start OTP on the device and sends none; one sent must match.
        String otp = str(body, "tripStartOtp") != null ? str(body, "tripStartOtp") : str(input, "tripStartOtp");
        if (otp != null && !otp.equals(str(booking, "tripStartOtp"))) {
            return answer("error", "Invalid start trip OTP.");
        }
        if (whole(str(booking, "startKm")) == null) {
            Long km = whole(str(input, "startKm"));
            if (km == null) {
                return answer("error", "Enter start km first.");
            }
            booking.addProperty("startKm", String.valueOf(km));
        }
        // A start time sent by the app is kept as given; otherwise the current time in the
        // 19-character form.
        booking.addProperty("startTripTime", str(input, "startTripTime") != null ? str(input, "startTripTime") : appDate(System.currentTimeMillis()).substring(0, 19));
        setStatus(entry, "ONTRIP");
        JsonObject result = answer("ok", "Trip started.");
        // The copy is taken after setStatus, so the app gets the booking already marked ONTRIP.
        result.add("response", wrap("bookingResponse", wrap("data", wrap("booking", booking.deepCopy()))));
        return result;
    }

    /**
     * End km equal to start is accepted (100 then 100); a smaller one is refused. If the saved
     * start km does not parse, any whole end km is accepted.
     */
    private JsonObject endKm(JsonObject driver, JsonObject body) {
        JsonObject entry = ownEntry(driver, entryByCode(str(body, "bookingCode")), "ONTRIP");
        if (entry == null) {
            return answer("error", "No trip in progress for this booking.");
        }
        JsonObject booking = entry.getAsJsonObject("booking");
        Long end = whole(str(body, "endKm"));
        Long start = whole(str(booking, "startKm"));
        if (end == null) {
            return answer("error", "Enter a valid end km.");
        }
        if (start != null && end < start) {
            return answer("error", "End km must be greater than start km (" + start + ").");
        }
        booking.addProperty("endKm", String.valueOf(end));
        return answer("ok", "End km saved.");
    }

    /**
     * Looks the booking up by code first and falls back to booking id, then needs it ONTRIP for
     * this driver.
     */
    private JsonObject completeTrip(JsonObject driver, JsonObject body) {
        JsonObject entry = entryByCode(str(body, "bookingCode"));
        if (entry == null) {
            entry = entryById(str(body, "id"));
        }
        entry = ownEntry(driver, entry, "ONTRIP");
        if (entry == null) {
            return answer("error", "No trip in progress for this booking.");
        }
        // The end OTP must match the server's stored one exactly.
        if (!str(entry, "tripEndOtp").equals(str(body, "tripEndOtp"))) {
            return answer("error", "Invalid end trip OTP.");
        }
        JsonObject booking = entry.getAsJsonObject("booking");
        Long start = whole(str(booking, "startKm"));
        Long end = whole(str(booking, "endKm"));
        // An endKm in the body replaces the saved one only when it is at least the start km; a
        // smaller one is ignored and the saved value is used.
        if (whole(str(body, "endKm")) != null && (start == null || whole(str(body, "endKm")) >= start)) {
            end = whole(str(body, "endKm"));
        }
        if (start == null || end == null) {
            return answer("error", "Enter start and end km first.");
        }
        JsonObject trips = booking.getAsJsonObject("trips");
        JsonObject route = trips.getAsJsonObject("route");
        JsonObject tariff = config.getAsJsonObject("tariff");
        // Each amount goes through num, so a missing or unparsable one counts as 0. For example:
        // totalCost 2000, actualDistance 300, km 1000 to 1350 at farePerKm 12 gives 50 extra km =
        // 600; one waiting hour at 100 adds 100; driverDa 250; subtotal 2950; GST at 5% is 147.50;
        // total 3097.50; with bookingAmt 500 the rest is 2597.50.
        double fare = num(str(booking, "totalCost"));
        // Driving fewer km than booked gives no discount: the extra distance stops at 0.
        double extraKm = Math.max(0, (end - start) - num(str(trips, "actualDistance")));
        double extraKmCharge = extraKm * num(str(route, "farePerKm"));
        double pickDrop = num(str(body, "extraPickUpDrop")) * num(str(tariff, "extraPickDropCharge"));
        double waiting = num(str(body, "waitingHour")) * num(str(tariff, "waitingChargePerHour"));
        double pet = "true".equals(str(body, "isPetCarried")) ? num(str(tariff, "petCharge")) : 0;
        double extraHour = num(str(body, "extraHour")) * num(str(tariff, "extraHourCharge"));
        double driverDa = num(str(route, "driverDa"));
        double subtotal = fare + extraKmCharge + pickDrop + waiting + pet + extraHour + driverDa;
        // An all-inclusive fare carries no GST.
        double gst = booking.get("isAllInclusiveFare").getAsBoolean() ? 0 : subtotal * num(str(tariff, "gstPercent")) / 100;
        double total = subtotal + gst;
        double advance = num(str(booking, "bookingAmt"));
        // Goes negative when the advance exceeds the total: a total of 400 after an advance of 500
        // gives "-100.00".
        double rest = total - advance;

        // Fare, Advance and GST are always present, even as "0.00"; the other charges appear only
        // when above zero.
        JsonObject restAmount = new JsonObject();
        restAmount.addProperty("Fare", money(fare));
        restAmount.addProperty("Advance", money(advance));
        restAmount.addProperty("GST", money(gst));
        addIfCharged(restAmount, "Extra_Km_Charges", extraKmCharge);
        addIfCharged(restAmount, "Extra_Pick_Drop_Charges", pickDrop);
        addIfCharged(restAmount, "Waiting_Charge", waiting);
        addIfCharged(restAmount, "Pet_Charge", pet);
        addIfCharged(restAmount, "Extra_Hour_Charge", extraHour);
        addIfCharged(restAmount, "Driver_DA", driverDa);
        restAmount.addProperty("restAmount", money(rest));

        // Stores the end km actually used for the fare, which may be the one from the body.
        booking.addProperty("endKm", String.valueOf(end));
        entry.addProperty("cashCollectedByDriver", money(rest));
        entry.addProperty("completedAt", System.currentTimeMillis());
        entry.add("restAmountObj", restAmount);
        setStatus(entry, "COMPLETED");

        JsonObject data = new JsonObject();
        data.addProperty("cashCollectedByDriver", money(rest));
        data.add("restAmountObj", restAmount.deepCopy());
        JsonObject settled = new JsonObject();
        // The settled amount is the total before the advance is taken off.
        settled.addProperty("tripSettledAmount", money(total));
        JsonObject result = answer("ok", "Trip completed.");
        result.add("data", data);
        result.add("response", wrap("bookingResponse", wrap("booking", settled)));
        return result;
    }

    private JsonObject fareDetails(JsonObject driver, JsonObject body) {
        // Answers only for the driver attached to the booking; the details are HTML in message,
        // with no data object.
        JsonObject entry = entryByCode(str(body, "bookingCode"));
        if (entry == null || !str(driver, "id").equals(str(entry, "driverId"))) {
            return answer("error", "Booking not found.");
        }
        JsonObject booking = entry.getAsJsonObject("booking");
        JsonObject trips = booking.getAsJsonObject("trips");
        JsonObject route = trips.getAsJsonObject("route");
        JsonObject tariff = config.getAsJsonObject("tariff");
        boolean allInclusive = booking.get("isAllInclusiveFare").getAsBoolean();
        String message = "<b>Fare details for " + str(booking, "bookingCode") + "</b><br/>"
                + "Base fare: Rs. " + str(booking, "totalCost") + " for " + str(trips, "actualDistance") + " Km<br/>"
                + "Extra km: Rs. " + str(route, "farePerKm") + " per Km<br/>"
                + "Driver allowance: Rs. " + str(route, "driverDa") + "<br/>"
                + "Night charges: Rs. " + str(route, "nightCharges") + "<br/>"
                + "Waiting: Rs. " + str(tariff, "waitingChargePerHour") + " per hour<br/>"
                + "Extra pickup/drop: Rs. " + str(tariff, "extraPickDropCharge") + " each<br/>"
                + (allInclusive ? "Taxes included<br/>" : "GST: " + str(tariff, "gstPercent") + "%<br/>")
                + "Advance paid: Rs. " + str(booking, "bookingAmt");
        return answer("ok", message);
    }

    /**
     * With needsToken false a body without a token still works, and any booking code is then
     * accepted; with a valid token the booking must be this driver's. The attached driver comes
     * from the entry's driverId, so a cancelled booking's SMS names no driver.
     */
    private JsonObject notifyCustomer(JsonObject body, boolean needsToken, String sms, String message) {
        JsonObject driver = driver(body);
        if (needsToken && driver == null) {
            return answer("error", EXPIRED);
        }
        JsonObject entry = entryByCode(str(body, "bookingCode"));
        if (entry == null || (driver != null && !str(driver, "id").equals(str(entry, "driverId")))) {
            return answer("error", "Booking not found.");
        }
        JsonObject booking = entry.getAsJsonObject("booking");
        JsonObject attached = drivers.get(str(entry, "driverId"));
        String text = "Booking " + str(booking, "bookingCode") + ": " + sms + (str(body, "url") != null ? " " + str(body, "url") : "")
                + (attached != null ? " Driver " + str(attached, "driverName") + ", " + str(attached, "mobileNo") + "." : "");
        System.out.println("SMS to " + str(booking, "mobileNo") + ": " + text);
        return answer("ok", message);
    }

    private JsonObject startTripParams(JsonObject driver, JsonObject body) {
        JsonObject entry = entryByCode(str(body, "bookingCode"));
        if (entry == null || !str(driver, "id").equals(str(entry, "driverId"))) {
            return answer("error", "Booking not found.");
        }
        // Marks the entry only; the booking status does not change.
        entry.addProperty("trackingStarted", true);
        return answer("ok", "Start trip params saved.");
    }

    /**
     * Same check as the socket event, but answered as JSON: statusCode "ok" or "expired", never
     * "error", plus a SUCCESS or FAILURE status.
     */
    private JsonObject trackingOverHttp(JsonObject body) {
        String status = postTrackingData(body);
        JsonObject statusType = new JsonObject();
        statusType.addProperty("statusType", "ok".equals(status) ? "SUCCESS" : "FAILURE");
        JsonObject event = new JsonObject();
        event.add("status", statusType);
        event.add("data", new JsonObject());
        JsonObject result = answer(status, "ok".equals(status) ? "Points saved." : EXPIRED);
        result.add("eventDataResponse", event);
        return result;
    }

    private JsonObject saveTemp(JsonObject driver, JsonObject body) {
        String temp = str(body, "temp");
        // "abc", "0" and a missing value all parse to 0 or less and are refused; "98.6" is stored
        // as the text sent.
        if (num(temp) <= 0) {
            return answer("error", "Enter a valid temperature.");
        }
        JsonObject record = new JsonObject();
        record.addProperty("driverId", str(driver, "id"));
        // A missing bookingId is stored as "", so a later driverTemp call without bookingId
        // returns exactly these records.
        record.addProperty("bookingId", str(body, "bookingId") == null ? "" : str(body, "bookingId"));
        record.addProperty("temp", temp);
        record.addProperty("createdOn", appDate(System.currentTimeMillis()).substring(0, 19));
        temps.add(record);
        return answer("ok", "Temperature saved.");
    }

    /**
     * Always "ok", with an empty list when nothing matches; bookingId must match exactly.
     */
    private JsonObject driverTemp(JsonObject driver, JsonObject body) {
        String bookingId = str(body, "bookingId") == null ? "" : str(body, "bookingId");
        JsonArray list = new JsonArray();
        for (int i = temps.size() - 1; i >= 0; i--) {
            JsonObject record = temps.get(i);
            if (str(driver, "id").equals(str(record, "driverId")) && bookingId.equals(str(record, "bookingId"))) {
                list.add(record.deepCopy());
            }
        }
        JsonObject result = answer("ok", "Temperatures.");
        result.add("driverTemp", list);
        return result;
    }

    private JsonObject airportGates(JsonObject driver, JsonObject body) {
        // Any booking code whose trip type is AIRPORTTRANSFER gets the config's gate list,
        // whichever driver asks.
        JsonObject entry = entryByCode(str(body, "bookingCode"));
        if (entry == null || !"AIRPORTTRANSFER".equals(str(entry.getAsJsonObject("booking").getAsJsonObject("trips"), "tripType"))) {
            return answer("error", "Not an airport transfer.");
        }
        JsonObject result = answer("ok", "Airport gates.");
        result.add("gates", config.get("airportGates").deepCopy());
        return result;
    }

    /**
     * Only from ACCEPTED. CANCELLED is final: no handler moves a booking out of it; only
     * restoreBooking does.
     */
    private JsonObject noShow(JsonObject driver, JsonObject body) {
        JsonObject entry = ownEntry(driver, entryByCode(str(body, "bookingCode")), "ACCEPTED");
        if (entry == null) {
            return answer("error", "No accepted booking found.");
        }
        entry.getAsJsonObject("booking").addProperty("noShowCancle", true);
        setStatus(entry, "CANCELLED");
        return answer("ok", "Booking cancelled as customer no show.");
    }

    // ---- issues ----

    private JsonObject issueList(JsonObject driver, JsonObject body) {
        JsonObject result = answer("ok", "Issues.");
        result.add("issueList", issueActions.deepCopy());
        return result;
    }

    private JsonObject postIssue(JsonObject driver, JsonObject body) {
        // The body carries obj.tripCommunication with trip.id and actionForUser.id.
        JsonObject communication = body.has("obj") ? body.getAsJsonObject("obj").getAsJsonObject("tripCommunication") : null;
        if (communication == null) {
            return answer("error", "Select an issue.");
        }
        String tripId = str(communication.getAsJsonObject("trip"), "id");
        String actionId = str(communication.getAsJsonObject("actionForUser"), "id");
        JsonObject action = null;
        // There is no break, so with two actions of the same id the later one is used.
        for (JsonElement a : issueActions) {
            if (str(a.getAsJsonObject(), "id").equals(actionId)) {
                action = a.getAsJsonObject();
            }
        }
        JsonObject trip = entryByTrip(tripId);
        if (action == null || trip == null || !str(driver, "id").equals(str(trip, "driverId"))) {
            return answer("error", "Select an issue for one of your trips.");
        }
        // The same trip and action raised again adds nothing: an open one answers statusCode
        // "opened", any other status "closed".
        for (JsonObject issue : issues) {
            if (tripId.equals(str(issue, "tripId")) && actionId.equals(str(issue.getAsJsonObject("actionForUser"), "id"))) {
                return "OPEN".equalsIgnoreCase(str(issue, "tripCommunicationStatus"))
                        ? answer("opened", "This issue is already raised for this trip.")
                        : answer("closed", "This issue was raised and closed; you can reopen it.");
            }
        }
        JsonObject issue = new JsonObject();
        issue.addProperty("id", String.valueOf(nextId++));
        issue.addProperty("tripId", tripId);
        issue.addProperty("tripCommunicationStatus", "OPEN");
        issue.add("actionForUser", action.deepCopy());
        issues.add(issue);
        return answer("ok", "Issue raised successfully.");
    }

    /**
     * Clears the previous set before filling it, so only the trips of the latest call remain; the
     * ids are not checked against any booking.
     */
    private JsonObject postAddressIssue(JsonObject driver, JsonObject body) {
        if (!body.has("obj") || !body.get("obj").isJsonArray()) {
            return answer("error", "No trips given.");
        }
        addressIssueTrips.clear();
        for (JsonElement item : body.getAsJsonArray("obj")) {
            JsonObject communication = item.getAsJsonObject().getAsJsonObject("tripCommunication");
            addressIssueTrips.add(str(communication.getAsJsonObject("trip"), "id"));
        }
        return answer("ok", "Address issue recorded.");
    }

    /**
     * Lists the issues of a trip id whoever raised them; none is an error.
     */
    private JsonObject tripIssues(JsonObject driver, JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonObject issue : issues) {
            if (issue.get("tripId").getAsString().equals(str(body, "tripId"))) {
                list.add(issue.deepCopy());
            }
        }
        if (list.size() == 0) {
            return answer("error", "No issue raised for this trip.");
        }
        JsonObject result = answer("ok", "Trip issues.");
        result.add("tripCommunication", list);
        return result;
    }

    private JsonObject reopenIssue(JsonObject driver, JsonObject body) {
        JsonObject issue = issueById(str(body, "issueId"));
        if (issue == null) {
            return answer("error", "Issue not found.");
        }
        // Any status other than OPEN, ignoring case, can be reopened; an open one is refused.
        if ("OPEN".equalsIgnoreCase(str(issue, "tripCommunicationStatus"))) {
            return answer("error", "This issue is already open.");
        }
        issue.addProperty("tripCommunicationStatus", "OPEN");
        return answer("ok", "Issue reopened.");
    }

    private JsonObject postComment(JsonObject driver, JsonObject body) {
        JsonObject issue = issueById(str(body, "issueId"));
        String comment = str(body, "comment");
        // A missing issue is reported ahead of a missing or blank comment.
        if (issue == null || comment == null || comment.trim().isEmpty()) {
            return answer("error", issue == null ? "Issue not found." : "Enter a comment.");
        }
        // The comment list is created on the first comment to an issue.
        if (!issue.has("tripCommunicationComments")) {
            issue.add("tripCommunicationComments", new JsonArray());
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(nextId++));
        item.addProperty("comment", comment);
        issue.getAsJsonArray("tripCommunicationComments").add(item);
        return answer("ok", "Comment posted.");
    }

    // ---- other hosts ----

    private JsonObject notificationList() {
        // A different envelope from answer: status.status is SUCCESS and there is no statusCode.
        JsonObject status = new JsonObject();
        status.addProperty("status", "SUCCESS");
        JsonObject result = new JsonObject();
        result.add("status", status);
        result.add("data", notifications.deepCopy());
        return result;
    }

    /**
     * Only the first value of each query parameter counts. With origin "A" and destination "B" the
     * reply has one route with one leg echoing both addresses, and no distance or duration.
     */
    private JsonObject directions(Map<String, String[]> query) {
        String origin = query.containsKey("origin") ? query.get("origin")[0] : "";
        String destination = query.containsKey("destination") ? query.get("destination")[0] : "";
        JsonObject result = new JsonObject();
        if (origin.isEmpty() || destination.isEmpty()) {
            result.addProperty("status", "INVALID_REQUEST");
            result.add("routes", new JsonArray());
            return result;
        }
        JsonObject leg = new JsonObject();
        leg.addProperty("start_address", origin);
        leg.addProperty("end_address", destination);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        result.addProperty("status", "OK");
        result.add("routes", routes);
        return result;
    }

    // ---- helpers ----

    /**
     * Runs a handler for a path that needs a current token, with the driver it belongs to.
     */
    private JsonObject signedIn(JsonObject body, BiFunction<JsonObject, JsonObject, JsonObject> handler) {
        // A body without a token, or with a replaced one, gets EXPIRED before the handler runs.
        JsonObject driver = driver(body);
        return driver == null ? answer("error", EXPIRED) : handler.apply(driver, body);
    }

    private JsonObject driver(JsonObject body) {
        // A token maps to a driver only while it is that driver's latest.
        String driverId = tokens.get(str(body, "token"));
        return driverId == null ? null : drivers.get(driverId);
    }

    private JsonObject driverByMobile(String mobileNo) {
        for (JsonObject driver : drivers.values()) {
            if (str(driver, "mobileNo").equals(mobileNo)) {
                return driver;
            }
        }
        return null;
    }

    /**
     * First match wins; a null code matches nothing and gives null.
     */
    private JsonObject entryByCode(String bookingCode) {
        for (JsonObject entry : bookings) {
            if (str(entry.getAsJsonObject("booking"), "bookingCode").equals(bookingCode)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Matches the booking's own id, which differs from the trips id that entryByTrip matches.
     */
    private JsonObject entryById(String id) {
        for (JsonObject entry : bookings) {
            if (str(entry.getAsJsonObject("booking"), "id").equals(id)) {
                return entry;
            }
        }
        return null;
    }

    private JsonObject entryByTrip(String tripId) {
        for (JsonObject entry : bookings) {
            if (str(entry.getAsJsonObject("booking").getAsJsonObject("trips"), "id").equals(tripId)) {
                return entry;
            }
        }
        return null;
    }

    private JsonObject issueById(String id) {
        for (JsonObject issue : issues) {
            if (str(issue, "id").equals(id)) {
                return issue;
            }
        }
        return null;
    }

    /**
     * The entry when it belongs to this driver and has the given status, else null.
     */
    private JsonObject ownEntry(JsonObject driver, JsonObject entry, String status) {
        // An entry whose driverId was removed by a cancel never matches, for any driver.
        if (entry == null || !str(driver, "id").equals(str(entry, "driverId"))
                || !status.equals(str(entry.getAsJsonObject("booking"), "bookingStatus"))) {
            return null;
        }
        return entry;
    }

    /**
     * Booking status and trip status always change together.
     */
    private void setStatus(JsonObject entry, String status) {
        entry.getAsJsonObject("booking").addProperty("bookingStatus", status);
        entry.getAsJsonObject("booking").getAsJsonObject("trips").addProperty("tripStatus", status);
    }

    /**
     * The tabs send OUTSTATION (one way, round trip, round trip package), AIRPORTTRANSFER or
     * HOURLYRENTAL; no tab means every type.
     */
    private boolean inTab(JsonObject entry, String tab) {
        // Tab "outstation" accepts a one-way trip, a round trip or a missing type and refuses
        // AIRPORTTRANSFER and HOURLYRENTAL; any other tab must equal the type, ignoring case.
        String type = str(entry.getAsJsonObject("booking").getAsJsonObject("trips"), "tripType");
        if (tab == null || tab.isEmpty()) {
            return true;
        }
        if ("OUTSTATION".equalsIgnoreCase(tab)) {
            return !"AIRPORTTRANSFER".equalsIgnoreCase(type) && !"HOURLYRENTAL".equalsIgnoreCase(type);
        }
        return tab.equalsIgnoreCase(type);
    }

    private JsonObject vendorBid(JsonObject entry) {
        JsonObject bid = new JsonObject();
        // A copy of the booking plus the server's amount as text.
        bid.add("booking", entry.getAsJsonObject("booking").deepCopy());
        bid.addProperty("amount", str(entry, "amount"));
        return bid;
    }

    /**
     * The envelope most answers share: statusCode ("ok", "error" or another code) and a message.
     */
    private static JsonObject answer(String statusCode, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("statusCode", statusCode);
        result.addProperty("message", message);
        return result;
    }

    private static JsonObject wrap(String key, JsonObject value) {
        JsonObject result = new JsonObject();
        result.add(key, value);
        return result;
    }

    private static void addIfCharged(JsonObject target, String key, double value) {
        // A zero or negative charge is left out of the breakdown.
        if (value > 0) {
            target.addProperty(key, money(value));
        }
    }

    /**
     * A member as text, or null when absent or JSON null.
     */
    static String str(JsonObject object, String key) {
        // A primitive comes back as its text (12 gives "12", true gives "true"); an object or
        // array comes back as its JSON text.
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static Long whole(String text) {
        try {
            // Trims, then needs a plain whole number: "007" gives 7, while "1e3", "12.5" or ""
            // give null.
            return text == null ? null : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double num(String text) {
        try {
            // A null or unparsable text gives 0, so absent charges add nothing; "1e3" gives
            // 1000.0.
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long hours(JsonObject object, String key) {
        // Fractional hours work: 1.5 gives 5,400,000 ms, the cast dropping any fraction of a
        // millisecond; a missing key gives 0.
        return object.has(key) ? (long) (object.get(key).getAsDouble() * TimeUnit.HOURS.toMillis(1)) : 0;
    }

    private static String money(double value) {
        // Locale.US makes the decimal separator a dot on every machine: 2597.5 gives "2597.50".
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * The app parses trip dates with the pattern yyyy-MM-dd'T'HH:mm:ss+05:30, the offset being
     * literal text, so the time is written in this machine's zone followed by that text.
     */
    private static String appDate(long millis) {
        // With a four-digit year the result is 25 characters, which is why callers cut at 19 to
        // drop the suffix.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+05:30'", Locale.US).format(new Date(millis));
    }
}
