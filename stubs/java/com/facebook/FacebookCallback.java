package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback (no Facebook service here): receives the result
 * of a Facebook login from the LoginManager stand-in, which always succeeds.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);
}
