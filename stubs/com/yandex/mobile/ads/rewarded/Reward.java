// Stand-in for the Yandex Mobile Ads reward: never granted.
package com.yandex.mobile.ads.rewarded;

public interface Reward {
}
