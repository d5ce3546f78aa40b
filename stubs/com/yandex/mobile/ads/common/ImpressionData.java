// Stand-in for the Yandex Mobile Ads impression data: never produced.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
