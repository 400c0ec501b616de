package com.zaltevik;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltevik.apiclient.Api;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application. It holds the one Retrofit client and the one socket.io connection, both aimed
 * at the server address: the system property "server.url" when set, else R.string.base_url.
 */
public class ThisApp extends Application {

    private static Api api;
    private Socket socket;

    /**
     * With "server.url" set, requests for Api's absolute URLs (tracking host, share-location host,
     * directions) are sent to that same server, each keeping its own path.
     */
    public static synchronized Api getApi(Context context) {
        if (api == null) {
            String serverUrl = serverUrl(context);
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            if (System.getProperty("server.url") != null) {
                HttpUrl server = HttpUrl.get(serverUrl);
                client.addInterceptor(chain -> {
                    HttpUrl url = chain.request().url();
                    if (url.host().equals(server.host()) && url.port() == server.port()) {
                        return chain.proceed(chain.request());
                    }
                    HttpUrl moved = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                    return chain.proceed(chain.request().newBuilder().url(moved).build());
                });
            }
            // Answers on the main looper, as Retrofit does by itself on a device (it detects
            // Android from the VM name, which a JVM host does not give).
            api = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .client(client.build())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    public synchronized Socket getSocket() {
        if (socket == null) {
            try {
                socket = IO.socket(serverUrl(this));
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
        return socket;
    }

    /**
     * Always ends with "/", which Retrofit needs for the paths without a leading slash.
     */
    private static String serverUrl(Context context) {
        String url = System.getProperty("server.url");
        if (url == null) {
            url = context.getString(R.string.base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
