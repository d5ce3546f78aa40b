// Stand-in for the Yandex Mobile Ads native request configuration: keeps nothing.
package com.yandex.mobile.ads.nativeads;

import java.util.Map;

public class NativeAdRequestConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        /**
         * Drops the parameters, which the real request sends.
         */
        public Builder setParameters(Map<String, String> p) {
            return this;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration();
        }
    }
}
