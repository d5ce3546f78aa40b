// Stand-in for the billing client state listener.
package com.android.billingclient.api;

public interface d_2 {
    void a(f_2 result);
    void b();
}
