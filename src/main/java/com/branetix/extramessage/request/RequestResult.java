package com.branetix.extramessage.request;

import com.branetix.extramessage.http.HttpResponse;

/**
 * A request's result as RequestCallback receives it: the reply of the request stack.
 */
public class RequestResult<T> extends HttpResponse<T> {
}
