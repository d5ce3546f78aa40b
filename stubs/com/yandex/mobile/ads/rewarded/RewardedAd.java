// Stand-in for the Yandex Mobile Ads rewarded ad: no network; loads at once, closes at once, never rewards.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.yandex.mobile.ads.common.AdRequest;

public class RewardedAd {
    private RewardedAdEventListener listener;

    public RewardedAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setRewardedAdEventListener(RewardedAdEventListener l) {
        listener = l;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        RewardedAdEventListener l = listener;
        if (l != null) {
            l.onAdShown();
            l.onAdDismissed();
        }
    }

    public void destroy() {
        listener = null;
    }
}
