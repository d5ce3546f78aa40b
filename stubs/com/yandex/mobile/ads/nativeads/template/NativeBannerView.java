// Stand-in for the Yandex Mobile Ads native banner: a grey placeholder reading "Ad".
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import com.yandex.mobile.ads.nativeads.NativeAd;

public class NativeBannerView extends TextView {
    private NativeAd ad;

    public NativeBannerView(Context context) {
        this(context, null);
    }

    public NativeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFDDDDDD);
        setTextColor(0xFF333333);
    }

    /**
     * Only stores the ad; the real view renders the ad's content.
     */
    public void setAd(NativeAd ad) {
        this.ad = ad;
    }
}
