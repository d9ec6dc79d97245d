package com.tencent.b.a.a;

import android.content.Context;

/**
 * Stand-in for the QQ wallet open SDK (not served; the first commit names it as the app's build
 * obfuscated it): its OpenApiFactory. Billing is not rebuilt; see {@link a_2}.
 */
public class c {

    /** OpenApiFactory.getInstance(context, appId): the open API of this app id. */
    public static a_2 a(Context context, String appId) {
        return new a_2(context, appId);
    }
}
