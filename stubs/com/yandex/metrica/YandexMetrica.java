// Stand-in for Yandex Metrica: accepts calls and sends nothing (the served library refuses the empty API key the app passes, which stays empty).
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class YandexMetrica {
    /**
     * Does nothing; the real SDK starts reporting here.
     */
    public static void activate(Context context, YandexMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(Application app) {
    }

    public static void pauseSession(Activity activity) {
    }

    public static void resumeSession(Activity activity) {
    }
}
