package com.branetix.extramessage.http;

/**
 * The server's reply envelope: a code, a status ("success" or "error"), a message and the data.
 */
public class HttpResponse<T> {

    private int code;
    private String status;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
