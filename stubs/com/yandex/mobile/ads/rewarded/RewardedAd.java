// Stand-in for the Yandex Mobile Ads rewarded ad: no ad server; loads at once while the device is
// online and fails offline, closes at once, never rewards.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class RewardedAd {
    private final Context context;
    private RewardedAdEventListener listener;

    public RewardedAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String id) {
    }

    public void setRewardedAdEventListener(RewardedAdEventListener l) {
        listener = l;
    }

    public void loadAd(AdRequest request) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && network != null && network.isConnected()) {
                listener.onAdLoaded();
            } else if (listener != null) {
                listener.onAdFailedToLoad(new AdRequestError());
            }
        });
    }

    /**
     * Fires onAdShown then onAdDismissed at once and never onRewarded, whereas the real ad shows
     * full-screen first.
     */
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
