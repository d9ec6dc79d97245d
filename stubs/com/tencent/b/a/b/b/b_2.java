package com.tencent.b.a.b.b;

/**
 * Stand-in for the QQ wallet open SDK (not served): PayResponse, the answer to a PayApi; it
 * names the order by the serial number the app gave.
 */
public class b_2 extends com.tencent.b.a.b.a.b_2 {
    public String serialNumber;
}
