// Stand-in for the app's server, written for runs and tests: one Jetty serving every path the app
// calls (JSON over POST, plus the directions GET) and the socket.io endpoint the tracking services
// emit "postTrackingData" to (long-polling). State lives in StubState, seeded from
// stubs/server/seed.json or the file named by the system property "stub.seed".
package com.zaltevik.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

public class StubServer {

    private final StubState state;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private Server jetty;

    public StubServer() throws IOException {
        this(System.getProperty("stub.seed", "stubs/server/seed.json"));
    }

    public StubServer(String seedPath) throws IOException {
        state = new StubState(seedPath);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening on port " + server.getPort());
        server.jetty.join();
    }

    /**
     * Starts serving on the port; 0 takes a free one (see getPort).
     */
    public void start(int port) throws Exception {
        // engine.io-server 1.3.5 always offers a websocket upgrade; this servlet serves polling
        // only, so the client's upgrade probe fails and it stays on polling.
        EngineIoServer engineIoServer = new EngineIoServer(EngineIoServerOptions.newFromDefault()
                .setAllowedCorsOrigins(EngineIoServerOptions.ALLOWED_CORS_ORIGIN_ALL));
        SocketIoServer socketIoServer = new SocketIoServer(engineIoServer);
        socketIoServer.namespace("/").on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            socket.on("postTrackingData", eventArgs -> {
                String status;
                try {
                    status = state.postTrackingData(JsonParser.parseString(eventArgs[0].toString()).getAsJsonObject());
                } catch (RuntimeException e) {
                    status = "error";
                }
                Object last = eventArgs[eventArgs.length - 1];
                if (last instanceof SocketIoSocket.ReceivedByLocalAcknowledgementCallback) {
                    ((SocketIoSocket.ReceivedByLocalAcknowledgementCallback) last)
                            .sendAcknowledgement(new JSONObject(Collections.singletonMap("statusCode", status)));
                }
            });
        });

        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        ServletHolder socketHolder = new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                engineIoServer.handleRequest("POST".equals(request.getMethod()) ? wholeBody(request) : request, response);
            }
        });
        socketHolder.setAsyncSupported(true);
        context.addServlet(socketHolder, "/socket.io/*");
        // The media host: pictures that push messages and notifications point at, from stubs/server/media.
        ServletHolder media = new ServletHolder(new DefaultServlet());
        media.setInitParameter("resourceBase", "stubs/server/media");
        media.setInitParameter("pathInfoOnly", "true");
        context.addServlet(media, "/media/*");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                answer(request, response);
            }
        }), "/*");

        jetty = new Server(new java.net.InetSocketAddress("127.0.0.1", port));
        jetty.setHandler(context);
        jetty.start();
    }

    /**
     * engine.io-server 1.3.5 reads a polling POST with one read(), which returns only the part of a
     * large body (a 500-point batch) that has arrived; this hands it the whole body at once.
     */
    private static HttpServletRequest wholeBody(HttpServletRequest request) throws IOException {
        ByteArrayInputStream body = new ByteArrayInputStream(request.getInputStream().readAllBytes());
        ServletInputStream stream = new ServletInputStream() {
            @Override
            public int read() {
                return body.read();
            }

            @Override
            public int read(byte[] buffer, int offset, int length) {
                return body.read(buffer, offset, length);
            }

            @Override
            public boolean isFinished() {
                return body.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener listener) {
                throw new UnsupportedOperationException();
            }
        };
        return new HttpServletRequestWrapper(request) {
            @Override
            public ServletInputStream getInputStream() {
                return stream;
            }
        };
    }

    public void stop() throws Exception {
        if (jetty != null) {
            jetty.stop();
            jetty = null;
        }
    }

    public int getPort() {
        return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    /**
     * The OTP last sent by "SMS" to this number, or null.
     */
    public String lastOtp(String mobileNo) {
        return state.lastOtp(mobileNo);
    }

    /**
     * The token the driver holds now, or null before a login.
     */
    public String tokenOf(String driverId) {
        return state.tokenOf(driverId);
    }

    /**
     * The device id the driver last logged in from, or null before a login.
     */
    public String deviceOf(String driverId) {
        return state.deviceOf(driverId);
    }

    /**
     * Tracking points received for the driver (socket and HTTP), oldest first.
     */
    public List<JsonObject> points(String driverId) {
        return state.points(driverId);
    }

    /**
     * A copy of a booking as the server holds it (its status, km readings, fare breakdown).
     */
    public JsonObject booking(String bookingCode) {
        return state.booking(bookingCode);
    }

    /**
     * Trip ids reported by the last postAddressIssue call.
     */
    public Set<String> addressIssueTrips() {
        return state.addressIssueTrips();
    }

    /**
     * Puts a booking back as the seed had it, for tests that move it through its states.
     */
    public void restoreBooking(String bookingCode) {
        state.restoreBooking(bookingCode);
    }

    /**
     * Replaces one config value (a newer version code, the city flags, the frequencies) and returns
     * the one it had, so a test can put it back.
     */
    public JsonElement config(String key, JsonElement value) {
        return state.config(key, value);
    }

    /**
     * Moves a booking's trip date ("yyyy-MM-dd'T'HH:mm:ss+05:30", as the app reads it) and returns
     * the one it had.
     */
    public String tripDate(String bookingCode, String tripDate) {
        return state.tripDate(bookingCode, tripDate);
    }

    /**
     * Answers the next call to this path with this HTTP status and no body, as a failing server does.
     */
    public void failNext(String path, int status) {
        failures.put(path, status);
    }

    private void answer(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Integer failure = failures.remove(request.getPathInfo() == null ? request.getServletPath() : request.getPathInfo());
        if (failure != null) {
            response.setStatus(failure);
            return;
        }
        StringBuilder text = new StringBuilder();
        BufferedReader reader = request.getReader();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            text.append(line);
        }
        JsonObject body = new JsonObject();
        JsonObject result;
        try {
            if (text.toString().trim().length() > 0) {
                JsonElement parsed = JsonParser.parseString(text.toString());
                if (parsed.isJsonObject()) {
                    body = parsed.getAsJsonObject();
                }
            }
            String path = request.getPathInfo() == null ? request.getServletPath() : request.getPathInfo();
            result = state.handle(path, body, request.getParameterMap());
        } catch (RuntimeException e) {
            result = new JsonObject();
            result.addProperty("statusCode", "error");
            result.addProperty("message", "Bad request: " + e.getMessage());
        }
        if (result == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            result = new JsonObject();
            result.addProperty("statusCode", "error");
            result.addProperty("message", "Unknown path " + request.getRequestURI());
        }
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        response.getWriter().write(gson.toJson(result));
    }
}
