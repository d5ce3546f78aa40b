// Stand-in for the billing-flow params: the stand-in sells nothing, so nothing is kept.
package com.android.billingclient.api;

public class e_2 {
    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        /**
         * The SkuDetails is dropped here; the library's builder keeps it for the flow.
         */
        public a_2 b(SkuDetails sku) {
            return this;
        }

        public e_2 a() {
            return new e_2();
        }
    }
}
