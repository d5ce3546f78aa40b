/*
 * Feeds a RecyclerView from a list where each CourseItem becomes a course row and each null entry
 * becomes a native ad slot. getItemViewType picks the type from the entry, and onCreateViewHolder
 * inflates the matching holder. onBindViewHolder then either builds a fresh course row into the
 * holder and wires its tap, or starts an ad load that fills the holder's banner when an ad
 * arrives. The course's locked flag decides whether a tap goes to App.showRewardedAd or to
 * FragmentNavigator's course detail.
 */
package com.dalnetra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CourseAdapter extends RecyclerView.Adapter {

    /**
     * The adapter reads entries by index and never changes the list: a null entry stands for an ad
     * slot and a CourseItem for a course row.
     */
    private List courses;

    public CourseAdapter(List courses) {
        this.courses = courses;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, [course, null, course] gives types 1, 2, 1; any other non-null entry gets
        // its own position as its type.
        if (Objects.isNull(this.courses.get(position))) return 2;
        return (!(this.courses.get(position) instanceof CourseItem)) ? position : 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the index itself, so position 3 reports id 3 whatever item sits there.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.courses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View courseView;
        switch (this.getItemViewType(position)) {
            case 1:
                CourseViewHolder courseHolder = (CourseViewHolder) holder;

                CourseItem course = (CourseItem) this.courses.get(position);

                // A new row is inflated on every bind, with the card root used only for layout
                // parameters (attach is false); it is added by hand further down.
                courseView = LayoutInflater.from(courseHolder.rootView.getContext())
                        .inflate(R.layout.rv_course_adapter_main_2, (ViewGroup) courseHolder.rootView, false);

                ((TextView) courseView.findViewById(R.id.title)).setText(course.title);

                courseView.findViewById(R.id.course_bookmark).setVisibility(View.INVISIBLE);

                // The flag is a string, so only exactly "1" takes this branch and "0", "" or any
                // other value takes the else branch; a null flag throws here.
                if (course.locked.equals("1")) {
                    ((ImageView) courseView.findViewById(R.id.course_locked))
                            .setImageDrawable(
                                    ContextCompat.getDrawable(
                                            courseHolder.rootView.getContext(),
                                            R.drawable.ic_lock_open_black_24dp));
                    courseView.findViewById(R.id.course_locked).setVisibility(View.VISIBLE);
                    // Each bind sets a new listener, replacing the one left on a recycled card.
                    courseHolder.card.setOnClickListener(
                            view1 -> openCourseInApp(course, view1));
                } else {
                    courseView.findViewById(R.id.course_locked).setVisibility(View.INVISIBLE);
                    courseHolder.card.setOnClickListener(
                            view1 -> openCourseInNavigator(course, view1));
                }
                // A recycled card still holds the row of its last bind.
                ((ViewGroup) courseHolder.rootView).removeAllViews();
                ((ViewGroup) courseHolder.rootView).addView(courseView);
                break;
            case 2:
                AdViewHolder adHolder = (AdViewHolder) holder;

                // Every bind of an ad slot creates a new loader and sends a new request, so an ad
                // slot scrolled back into view loads another ad.
                NativeAdLoader nativeAdLoader = new NativeAdLoader(App.getAppContext());
                nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        // The banner is made visible only here, once an ad has arrived for this
                        // captured holder.
                        adHolder.nativeBanner.setVisibility(View.VISIBLE);
                        adHolder.nativeBanner.setAd(nativeAd);

                    }

                    // A failed load changes nothing, so the banner keeps the visibility it already
                    // had.
                    @Override
                    public void onAdFailedToLoad(AdRequestError adRequestError) {

                    }
                });

                HashMap<String, String> pageParameters = new HashMap<String, String>() {
                    {
                        put("preferable-height", "220");
                    }
                };
                final NativeAdRequestConfiguration adRequestConfiguration =
                        new NativeAdRequestConfiguration.Builder("YOUR_AD_UNIT_ID")
                                .setParameters(pageParameters)
                                .build();
                nativeAdLoader.loadAd(adRequestConfiguration);

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View courseView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_course_adapter, parent, false);
                return new CourseViewHolder(courseView);
            case 2:
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout._template_adv, parent, false);
                return new AdViewHolder(adView);
        }
        return null;
    }

    /**
     * rootView receives a new row on each bind, and card carries the tap listener.
     */
    public static class CourseViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        CardView card;

        public CourseViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.card = view.findViewById(R.id.card);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {

        private final NativeBannerView nativeBanner;

        public AdViewHolder(View view) {
            super(view);
            nativeBanner = view.findViewById(R.id.native_template);
        }
    }

    private static void openCourseInNavigator(CourseItem course, View view) {
        FragmentNavigator fragmentNavigator = new FragmentNavigator();
        fragmentNavigator.openCourseDetail("COURSE-ALL-DETAIL", course.courseId, course.category);
    }

    /**
     * Gets the same tag, id and category as openCourseInNavigator, but passes them to
     * App.showRewardedAd.
     */
    private static void openCourseInApp(CourseItem course, View view) {
        App.showRewardedAd("COURSE-ALL-DETAIL", course.courseId, course.category);
    }
}
