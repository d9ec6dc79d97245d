/*
 * Holds a business error code and message; only the message can be read, and toString prints both
 * for logging.
 */
package com.branetix.extramessage.http;

public class HttpError {
    private String code;
    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "HttpError{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
