package com.jalmetor.app.Utils;

/**
 * Stand-in for the app's own decoder of the hidden strings in Constants, which is not rebuilt
 * here: decrypt and decrypt1 hand the value back unchanged, so every endpoint name travels as the
 * opaque Constants string and the stub server routes on those same strings.
 */
public class Security {

    public static String decrypt(String value) {
        return value;
    }

    public static String decrypt1(String value) {
        return value;
    }
}
