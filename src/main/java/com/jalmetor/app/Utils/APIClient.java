package com.jalmetor.app.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the app's server. The address is the setting jalmetor.server
 * (a system property, http://localhost:8080/ by default); the client is rebuilt when it changes.
 */
public class APIClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String url = System.getProperty("jalmetor.server", "http://localhost:8080/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
