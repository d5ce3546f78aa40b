// Stand-in for the Yandex Mobile Ads native ad loader: no network; always delivers an empty ad.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener l) {
        listener = l;
    }

    /**
     * Always succeeds with an empty ad; real loads can fail.
     */
    public void loadAd(NativeAdRequestConfiguration config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(new NativeAd());
            }
        });
    }
}
