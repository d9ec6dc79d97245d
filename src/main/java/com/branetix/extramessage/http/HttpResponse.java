package com.branetix.extramessage.http;

import java.util.List;

/**
 * The server's reply envelope: a code, a status ("success" or "error"), a message and the data.
 * The old requests (HttpRequest) hand their callbacks one too: there the code is the request's
 * own code (setRequestCode/setRequestType), which the callers switch on; the data is read as the
 * request's type, and the content is the data as JSON text (a string as it is).
 */
public class HttpResponse<T> {

    private int code;
    private String status;
    private String message;
    private T data;
    private transient String content;
    private transient String rawContent;
    private transient boolean showLoading;

    public HttpResponse() {
    }

    HttpResponse(int code, boolean showLoading) {
        this.code = code;
        this.showLoading = showLoading;
    }

    /** Fills in an old request's outcome: rawContent is the reply as it came. */
    void setReply(String status, String message, T data, String content, String rawContent) {
        this.status = status;
        this.message = message;
        this.data = data;
        this.content = content;
        this.rawContent = rawContent;
    }

    public int getCode() {
        return code;
    }

    public int getRequestCode() {
        return code;
    }

    public int getRequestType() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public List<?> getDataList() {
        return (List<?>) data;
    }

    public String getContent() {
        return content;
    }

    public String getBody() {
        return content;
    }

    public String getResult() {
        return content;
    }

    public String getRawContent() {
        return rawContent;
    }

    public boolean isShowLoading() {
        return showLoading;
    }
}
