// Stand-in for the Yandex Mobile Ads rewarded ad listener.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface RewardedAdEventListener {
    void onAdClicked();
    void onAdDismissed();
    void onAdFailedToLoad(AdRequestError e);
    void onAdLoaded();
    void onAdShown();
    void onImpression(ImpressionData d);
    void onLeftApplication();
    void onReturnedToApplication();
    void onRewarded(Reward r);
}
