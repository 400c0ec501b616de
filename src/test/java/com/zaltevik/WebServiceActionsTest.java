/*
 * Drives WebService.action end to end under Robolectric against the app's stub server. Each call
 * names an action, and its input comes from request singletons, static adapter fields, shared
 * preferences or the saved AppUser. The test waits for the parsed answer, then checks what the
 * server recorded. The first test walks the actions in turn, using the login token it reads first.
 * The second stops the server, then puts a raw socket on its port to send a truncated gzip reply.
 * It checks that both failures are reported as a message or a Crashlytics log line, and it
 * restarts the server at the end.
 */
package com.zaltevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zaltevik.POJOS.Api_request_object.RequestStartTripParams;
import com.zaltevik.POJOS.Api_request_object.RequestTracking;
import com.zaltevik.POJOS.Api_response_object.PostCommentResponse.ResponsePostComment;
import com.zaltevik.POJOS.Api_response_object.ReponseSendSms;
import com.zaltevik.POJOS.Api_response_object.RequestLocationResponse;
import com.zaltevik.POJOS.Api_response_object.ShareLocationResponse;
import com.zaltevik.POJOS.Api_response_object.StartTripParamsResponse;
import com.zaltevik.POJOS.Api_response_object.TrackingResponse.TrackingResponse;
import com.zaltevik.POJOS.Api_response_object.TripStartKmInput.TripStartKmResponse;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.stubserver.StubServer;
import com.zaltevik.ui.adapter.AssignedBookingListAdapter;
import com.zaltevik.ui.adapter.AvailableBookingAdapter;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebServiceActionsTest {

    /**
     * Makes the Answers collector, fires the named action, then waits in await for an answer of
     * the given class and returns it.
     */
    private static <T> T send(String action, Class<T> answer) {
        MainScreenTest.Answers answers = new MainScreenTest.Answers();
        WebService.action(Device.app(), action);
        return answers.await(answer);
    }

    @Test
    public void actionsNoScreenSendsYetPostTheServersAnswer() throws Exception {
        Device.login("9876543210");
        // The token saved by the login goes into the tracking and start-trip requests below.
        String token = SharedPrefsBeanClass.getinstance().getToken(Device.app());

        // Counted first, so the point this post adds is read at index before, whatever earlier
        // calls left on the server.
        int before = Device.server().points("101").size();
        RequestTracking tracking = RequestTracking.getRequestTracking();
        tracking.setDriverId("101");
        tracking.setDeviceId("device-101");
        tracking.setToken(token);
        // List.of and Map.of are immutable, so their contents are copied into an ArrayList and a
        // HashMap to give the request mutable containers.
        tracking.setData(new ArrayList<>(List.of(new HashMap<>(Map.of("latitude", 26.9124, "longitude", 75.7873,
                "latLongTime", System.currentTimeMillis(), "status", "IDLE")))));
        TrackingResponse tracked = send("driver_location", TrackingResponse.class);
        assertEquals("SUCCESS", tracked.getEventDataResponse().getStatus().getStatusType());
        assertEquals(26.9124, Device.server().points("101").get(before).get("latitude").getAsDouble(), 1e-9);

        RequestStartTripParams params = RequestStartTripParams.getStartTripObjectNative();
        params.setToken(token);
        params.setDriverId("101");
        params.setBookingCode("ZC1001");
        assertEquals("ok", send("post_start_trip_params", StartTripParamsResponse.class).getStatusCode());
        assertTrue(Device.server().booking("ZC1001").get("trackingStarted").getAsBoolean());

        // These actions take their booking code or link from static adapter fields, so each field
        // is set just before its send.
        AvailableBookingAdapter.bookingCode = "ZC2001";
        assertEquals("SMS sent to the customer.", send("send_sms", ReponseSendSms.class).getMessage());

        AssignedBookingListAdapter.bookingCode = "ZC1001";
        assertEquals("Location request sent to the customer.", send("request_location", RequestLocationResponse.class).getMessage());
        AssignedBookingListAdapter.locationLink = "https://www.google.com/maps/search/?api=1&query=28.6315,77.2167";
        assertEquals("Your location has been shared with the customer.", send("share_location", ShareLocationResponse.class).getMessage());

        // Sent as booking id 9005; the checks below find its start km and taxi id on the server's
        // booking ZC1005, where the int taxi id 302 comes back as the string "302".
        SharedPrefsBeanClass.getinstance().setBookingId(Device.app(), "9005");
        SharedPrefsBeanClass.getinstance().setStartkm(Device.app(), "51200");
        SharedPrefsBeanClass.getinstance().setTaxiId(Device.app(), 302);
        TripStartKmResponse startKm = send("input_startkm", TripStartKmResponse.class);
        assertEquals("SUCCESS", startKm.getResponse().getBookingResponse().getStatus().getStatusType());
        JsonObject booking = Device.server().booking("ZC1005");
        assertEquals("51200", booking.getAsJsonObject("booking").get("startKm").getAsString());
        assertEquals("302", booking.get("taxiId").getAsString());

        // The comment action's issue id and text are placed on the saved AppUser, so the user is
        // changed and saved again before the send.
        AppUser user = LocalRepositories.getAppUser(Device.app());
        user.issueId = "5003";
        user.comment = "Customer paid for the extra km in cash.";
        LocalRepositories.saveAppUser(Device.app(), user);
        assertEquals("Comment posted.", send("post_comment", ResponsePostComment.class).getMessage());
    }

    @Test
    public void failedCallsAreToldAndThrowNothing() throws Exception {
        StubServer server = Device.server();
        // Kept so the raw socket can take the same port and the server can come back on it
        // afterwards.
        int port = server.getPort();
        server.stop();
        // Created unbound, so the port stays closed during the airport check and only listens once
        // bound below.
        try (ServerSocket cutShort = new ServerSocket()) {
            // With the server gone, the airport check tells its failure as the others do.
            assertTrue(send("checkAirportCities", String.class).startsWith("Failed to connect"));

            // A gzip body cut short fails the call with an exception that has no message.
            cutShort.bind(new InetSocketAddress("127.0.0.1", port));
            // Makes accept give up with a SocketTimeoutException after 15 seconds instead of
            // waiting forever if no request arrives.
            cutShort.setSoTimeout(15000);
            // Taken before the call, so the wait below ends only on a new Crashlytics log line.
            int logged = ShadowLog.getLogsForTag("Crashlytics").size();
            WebService.action(Device.app(), "unreachable_sms");
            Device.startServices();
            try (Socket socket = cutShort.accept()) {
                OutputStream out = socket.getOutputStream();
                // Claims gzip with a one-byte body, 0x1f, which starts a gzip header but cuts it
                // off; ISO-8859-1 writes each char as one byte, so the body matches Content-Length
                // 1.
                out.write("HTTP/1.1 200 OK\r\nContent-Encoding: gzip\r\nContent-Length: 1\r\n\r\n\u001f".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                Device.waitFor(() -> ShadowLog.getLogsForTag("Crashlytics").size() > logged);
            }
        } finally {
            // The try-with-resources closes the raw socket before this block runs, which frees the
            // port for the server's restart.
            server.start(port);
        }
    }
}
