// Stand-in for the billing purchases query: keeps the product type.
package com.android.billingclient.api;

public class l_2 {
    final String type;

    l_2(String type) {
        this.type = type;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private String type;

        public a_2 b(String type) {
            this.type = type;
            return this;
        }

        public l_2 a() {
            return new l_2(type);
        }
    }
}
