// Stand-in for the Yandex Mobile Ads load error: never produced.
package com.yandex.mobile.ads.common;

public class AdRequestError {
}
