// Stand-in for the billing client: no store; sells nothing, owns only what OWNED holds.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public static final List<Purchase> OWNED = new ArrayList<>();
    private final j_2 listener;

    b_2(j_2 listener) {
        this.listener = listener;
    }

    public static a_2 d(Context context) {
        return new a_2();
    }

    public static class a_2 {
        private j_2 listener;

        public a_2 b() {
            return this;
        }

        public a_2 c(j_2 listener) {
            this.listener = listener;
            return this;
        }

        public b_2 a() {
            return new b_2(listener);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void i(d_2 l) {
        post(() -> l.a(new f_2(0)));
    }

    public void f(l_2 params, j_2 callback) {
        List<Purchase> owned = new ArrayList<>(OWNED);
        post(() -> callback.a(new f_2(0), owned));
    }

    public void g(k_2 query, j_2 callback) {
        List<SkuDetails> list = new ArrayList<>();
        for (k_2.b_2 p : query.products) {
            list.add(new SkuDetails(p.id));
        }
        post(() -> callback.a(new f_2(0), list));
    }

    public f_2 c(Activity activity, e_2 params) {
        if (listener != null) {
            // No purchase screen opens: the purchases listener is posted code 1 and a null list,
            // whereas Play Billing's launchBillingFlow shows the store's purchase sheet.
            post(() -> listener.a(new f_2(1), null));
        }
        return new f_2(0);
    }
}
