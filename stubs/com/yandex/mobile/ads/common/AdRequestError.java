// Stand-in for the Yandex Mobile Ads load error, given when a rewarded ad fails to load offline.
package com.yandex.mobile.ads.common;

public class AdRequestError {
}
