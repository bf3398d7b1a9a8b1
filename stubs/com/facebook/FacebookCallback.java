// Stands in for the sign-in SDK's FacebookCallback (com.facebook), which is not served.
package com.facebook;

/** Receives the outcome of a sign-in, on the main thread. */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
