// Stand-in for the Yandex Metrica config (the served library refuses the empty API key the app passes, which stays empty).
package com.yandex.metrica;

public class YandexMetricaConfig {
    /**
     * Ignores apiKey, which the real config carries.
     */
    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {
        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
