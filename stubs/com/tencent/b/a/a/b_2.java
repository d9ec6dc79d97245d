package com.tencent.b.a.a;

/**
 * Stand-in for the QQ wallet open SDK (not served): IOpenApiListener, told the response that an
 * intent brings back.
 */
public interface b_2 {

    /** onOpenResponse: null when the intent holds no response of the wallet. */
    void a(com.tencent.b.a.b.a.b_2 response);
}
