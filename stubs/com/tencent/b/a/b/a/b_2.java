package com.tencent.b.a.b.a;

/**
 * Stand-in for the QQ wallet open SDK (not served): BaseResponse, the wallet's answer to one
 * call: its result code (0 is success) and message.
 */
public abstract class b_2 {
    public int retCode = -1;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
