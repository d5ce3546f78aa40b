// Stand-in for the billing result: only a response code (0 = OK, 1 = user cancelled).
package com.android.billingclient.api;

public class f_2 {
    private final int code;

    public f_2(int responseCode) {
        code = responseCode;
    }

    public int b() {
        return code;
    }
}
