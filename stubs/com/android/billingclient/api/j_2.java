// Stand-in for the billing purchases listener and general result callback.
package com.android.billingclient.api;

import java.util.List;

public interface j_2 {
    void a(f_2 result, List list);
}
