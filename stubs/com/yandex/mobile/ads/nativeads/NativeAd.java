// Stand-in for the Yandex Mobile Ads native ad: holds no content.
package com.yandex.mobile.ads.nativeads;

public class NativeAd {
}
