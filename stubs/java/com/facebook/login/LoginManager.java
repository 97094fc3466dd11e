package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager (no Facebook service here). A login is always
 * granted to one local account taken from the system properties facebook.id, facebook.email,
 * facebook.name and facebook.picture (defaults below); the result is posted to the main looper,
 * as the SDK answers after its own login screen.
 */
public class LoginManager {

    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final LoginResult result = new LoginResult(
                System.getProperty("facebook.id", "1000000000000001"),
                System.getProperty("facebook.email", "facebook.user@example.com"),
                System.getProperty("facebook.name", "Facebook User"),
                System.getProperty("facebook.picture", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onSuccess(result);
                }
            }
        });
    }
}
