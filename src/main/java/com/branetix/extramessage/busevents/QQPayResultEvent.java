/*
 * Wraps a payment response object of type b_2, so that it can be passed on as a single event
 * object.
 */
package com.branetix.extramessage.busevents;

import com.tencent.b.a.b.b.b_2;

public class QQPayResultEvent {
    private b_2 payResponse;

    public QQPayResultEvent(b_2 payResponse) {
        this.payResponse = payResponse;
    }

    public b_2 getPayResponse() {
        return payResponse;
    }

    public void setPayResponse(b_2 payResponse) {
        this.payResponse = payResponse;
    }
}
