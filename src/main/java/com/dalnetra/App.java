/*
 * Keeps application-wide static state for the premium purchase, rewarded ads and the letter table.
 * onCreate stores the instance, activates YandexMetrica, calls initBilling and builds the shared
 * AdRequest. initBilling creates the billing client and, in its setup callback, sets
 * premiumPurchased from the first purchase returned. When the setup result code is 0, the same
 * callback also marks billing ready and fills skuDetailsMap keyed by SKU. purchasePremium needs
 * the "premium" entry of that map, and showRewardedAd checks isPremium to choose between opening a
 * course directly and opening it after a rewarded ad.
 */
package com.dalnetra;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.l_2;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class App extends MultiDexApplication implements j_2 {
    private static Application application;
    private static AdRequest adRequest = null;
    /**
     * There are 33 entries, so valid indices run from 0 to 32. getLetter indexes this table, and
     * SoundPlayer searches it, using the position of the match as a sound file name.
     */
    private static String[] letters = {"", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", ""};
    private static RewardedAd rewardedAd = null;
    /**
     * Set only by the purchase-query callback in initBilling, and false until that callback runs,
     * so showRewardedAd loads an ad until billing has answered.
     */
    private static boolean premiumPurchased = false;
    private static boolean billingReady = false;
    /**
     * Raw map from SKU string to SkuDetails, filled in the setup callback and empty until then.
     */
    private static Map skuDetailsMap = new HashMap();
    private static b_2 billingClient = null;

    public static void purchasePremium() {
        // Logs and does nothing unless setup returned code 0 and the "premium" details have
        // arrived, so a tap made earlier is dropped rather than queued.
        if (!billingReady || skuDetailsMap == null || skuDetailsMap.size() <= 0 || skuDetailsMap.get("premium") == null) {
            Log.e("PAY", "Error pay");
        } else {
            SkuDetails skuDetails = (SkuDetails) skuDetailsMap.get("premium");
            Objects.requireNonNull(skuDetails);
            // The activity held by Main.getInstance serves as the host for the call.
            billingClient.c(Main.getInstance(), e_2.a().b(skuDetails).a());
        }
    }

    public static String getLetter(int index) {
        // There is no bounds check, so an index outside 0..32 throws
        // ArrayIndexOutOfBoundsException.
        return letters[index];
    }

    public static String[] getLetters() {
        // Returns the shared array field itself rather than a copy.
        return letters;
    }

    /**
     * For a non-premium user, a fresh RewardedAd is loaded and shown as soon as it loads. The
     * course detail opens when the ad is dismissed or fails to load, so the user reaches it either
     * way; a premium user goes straight there.
     */
    public static void showRewardedAd(final String tag, final String courseId, final String title) {
        if (!isPremium()) {
            // Each call replaces the static field, and the listener reaches the ad through
            // App.rewardedAd rather than through a local variable.
            rewardedAd = new RewardedAd(Main.getInstance());
            rewardedAd.setAdUnitId("");
            rewardedAd.setRewardedAdEventListener(new RewardedAdEventListener() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdDismissed() {
                    new FragmentNavigator().openCourseDetail(tag, courseId, title);
                    App.rewardedAd.destroy();
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    // Without an ad to show, the course opens all the same.
                    new FragmentNavigator().openCourseDetail(tag, courseId, title);
                    App.rewardedAd.destroy();
                }

                @Override
                public void onAdLoaded() {
                    App.rewardedAd.show();
                }

                @Override
                public void onAdShown() {
                }

                @Override
                public void onImpression(ImpressionData impressionData) {
                }

                @Override
                public void onLeftApplication() {
                }

                @Override
                public void onReturnedToApplication() {
                }

                @Override
                public void onRewarded(Reward reward) {
                }
            });
            // adRequest is built in Application.onCreate, which runs before any activity can call
            // this.
            rewardedAd.loadAd(adRequest);
            return;
        }
        new FragmentNavigator().openCourseDetail(tag, courseId, title);
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return getApplication().getApplicationContext();
    }

    public static boolean isPremium() {
        return premiumPurchased;
    }

    public static SharedPreferences getAppPreferences() {
        return Main.getAppPreferences();
    }

    @Override
    public void a(f_2 result, List list) {
        // Purchase-update callback: it only logs the list, so premiumPurchased is not changed
        // here.
        Log.e("BILLING", " - " + list);
    }

    public void initBilling() {
        f4.j_2 productList = f4.j_2.u(k_2.b_2.a().b("premium").c("inapp").a());
        k_2 productQuery = k_2.a().b(productList).a();
        billingClient = b_2.d(getAppContext()).b().c(this).a();
        billingClient.i(new d_2() {
            private static void updatePremium(f_2 result, List list) {
                // The user counts as premium when the first purchase has b() equal to 1; an empty
                // list means not premium.
                App.premiumPurchased = list.size() > 0 && ((Purchase) list.get(0)).b() == 1;
            }

            @Override
            public void a(f_2 result) {
                // The purchase query is issued whatever the setup result code is; only the product
                // query below waits for code 0.
                App.billingClient.f(l_2.a().b("inapp").a(), (queryResult, list) -> updatePremium(queryResult, list));
                if (result.b() == 0) {
                    App.billingReady = true;
                    App.billingClient.g(productQuery, (detailsResult, list) -> {
                        for (Object details : list) {
                            // Entries are keyed by getSku(), which is the key purchasePremium
                            // looks up as "premium".
                            App.skuDetailsMap.put(((SkuDetails) details).getSku(), details);
                        }
                    });
                }
            }

            @Override
            public void b() {
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getAppContext works for initBilling below and for SoundPlayer
        // later.
        application = this;
        YandexMetrica.activate(getApplicationContext(), YandexMetricaConfig.newConfigBuilder("").build());
        YandexMetrica.enableActivityAutoTracking(this);
        initBilling();
        adRequest = new AdRequest.Builder().build();
    }
}
