package com.branetix.extramessage.http;

/**
 * The callback of an old request (HttpRequest): onStart on the sending thread before the request
 * goes out, then onSuccess or onFailure and last onStop, both on the main thread.
 */
public interface HttpCallback {

    void onStart(HttpResponse response);

    void onSuccess(HttpResponse response);

    void onFailure(HttpResponse response);

    /** The request has ended, after onSuccess or onFailure. */
    default void onStop(HttpResponse response) {
    }

    /**
     * For callers that only want the outcome: onStart does nothing.
     */
    abstract class SimpleCallback implements HttpCallback {
        @Override
        public void onStart(HttpResponse response) {
        }
    }
}
