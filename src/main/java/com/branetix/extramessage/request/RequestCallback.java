package com.branetix.extramessage.request;

/**
 * The callback of a request for screens: the request's start and outcome.
 */
public interface RequestCallback {

    void onStart(RequestResult response);

    void onFailure(RequestResult response);

    void onSuccess(RequestResult response);
}
