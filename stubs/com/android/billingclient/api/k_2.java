// Stand-in for the billing product-details query: a list of product ids.
package com.android.billingclient.api;

import java.util.List;

public class k_2 {
    final List<b_2> products;

    k_2(List<b_2> products) {
        this.products = products;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private List<b_2> products;

        public a_2 b(List<b_2> products) {
            this.products = products;
            return this;
        }

        public k_2 a() {
            return new k_2(products);
        }
    }

    public static class b_2 {
        final String id;

        b_2(String id) {
            this.id = id;
        }

        public static a_2 a() {
            return new a_2();
        }

        public static class a_2 {
            private String id;

            public a_2 b(String productId) {
                id = productId;
                return this;
            }

            /**
             * The type is ignored here, while the library's product builder stores it along with
             * the id.
             */
            public a_2 c(String type) {
                return this;
            }

            public b_2 a() {
                return new b_2(id);
            }
        }
    }
}
