/*
 * Shows one course and links it to its neighbours in the section. onCreate reads the course id and
 * section name that newInstance stores in the arguments. onViewCreated registers two callbacks,
 * one on "all-course" with courseName and one on "all-course" with courseId, and keeps their
 * ListenerRegistration handles until onDestroyView removes them. onCourseListLoaded rebuilds
 * courseIds and courseTypes on each delivery and reveals the previous and next buttons around
 * courseId. Those buttons either show a rewarded ad or open the neighbour's detail screen
 * directly, while showCourse fills the title and WebView.
 */
package com.dalnetra;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.f_2;
import com.google.firebase.firestore.l_2;
import com.google.firebase.firestore.x_2;
import com.google.firebase.firestore.y_2;
import com.yandex.metrica.YandexMetrica;

import html.HtmlTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Shows one course: its title with letters, its description in a WebView, and previous/next
 * buttons built from the "all-course" results of its section, which courseName holds.
 */
public class CourseDetailFragment extends Fragment {

    /**
     * Both fields keep these empty defaults unless onCreate finds arguments, and Bundle.getString
     * can then set them to null when a key is absent.
     */
    private String courseId = "";
    private String courseName = "";

    private FirebaseFirestore firestore;
    private WebView webView = null;
    /**
     * Maps each document.j() value to String.valueOf(document.f("type")), so a missing value is
     * stored as the text "null". onPreviousClick and onNextClick compare the stored value with
     * "1".
     */
    private HashMap courseTypes = new HashMap();
    /**
     * Keeps the order in which the results arrive, and its positions are the indexes that the
     * previous and next click listeners capture.
     */
    private ArrayList courseIds = new ArrayList();
    /**
     * Both registrations are made in onViewCreated and removed in onDestroyView.
     */
    private ListenerRegistration courseListListener;
    private ListenerRegistration courseListener;

    public CourseDetailFragment() { }

    /**
     * The keys "id" and "course" must match the ones onCreate reads back.
     */
    public static CourseDetailFragment newInstance(String courseId, String courseName) {
        CourseDetailFragment fragment = new CourseDetailFragment();

        Bundle args = new Bundle();

        args.putString("id", courseId);
        args.putString("course", courseName);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns to the course list of the same section by passing courseName; the View parameter
     * only fits the click-listener signature.
     */
    private void openCourseList(View view) {
        new FragmentNavigator().openWithAnimation("COURSE-ALL-LIST", this.courseName, false);
    }

    private static void openPremium(View view) {
        new FragmentNavigator().openInternal("PREMIUM", false);
    }

    /**
     * A previous course of type "1" goes through App.showRewardedAd with the same target; any
     * other value navigates directly.
     */
    private void onPreviousClick(x_2 document, int courseIndex, View view) {
        // The lookup goes from courseIndex to an id in courseIds and then to a type in
        // courseTypes. Objects.equals makes a missing type count as not "1".
        if (!Objects.equals(this.courseTypes.get(this.courseIds.get(courseIndex)), "1")) {
            new FragmentNavigator().openCourseDetail("COURSE-ALL-DETAIL", (String) this.courseIds.get(courseIndex), this.courseName);
        } else {
            App.showRewardedAd("COURSE-ALL-DETAIL", (String) this.courseIds.get(courseIndex), this.courseName);
        }
    }

    private void onNextClick(int courseIndex, View view) {
        // This follows the same rule as onPreviousClick with the size and null checks spelled out.
        // An empty map or an unknown id already fails the equals test, so both navigate directly.
        if (this.courseTypes.size() > 0 && this.courseTypes.get(this.courseIds.get(courseIndex)) != null && Objects.equals(this.courseTypes.get(this.courseIds.get(courseIndex)), "1")) {
            App.showRewardedAd("COURSE-ALL-DETAIL", (String) this.courseIds.get(courseIndex), this.courseName);
        } else {
            new FragmentNavigator().openCourseDetail("COURSE-ALL-DETAIL", (String) this.courseIds.get(courseIndex), this.courseName);
        }
    }

    /**
     * Runs on each delivery. When documents is null, courseIds ends up empty and only the
     * next-button step runs.
     */
    private void onCourseListLoaded(View view, y_2 documents, l_2 e) {

        // Every delivery lists all the courses again.
        this.courseIds.clear();
        if (documents != null) {
            for (x_2 document: documents) {

                this.courseTypes.put(document.j(), String.valueOf(document.f("type")));
                this.courseIds.add(document.j());

                // This index is recomputed inside the loop, while courseIds holds only the courses
                // seen so far. Example: with ids [a, b, c] and courseId b, the index is -2 at a, 0
                // at b and 0 at c, but only the pass at b matches the id test below, so the button
                // targets a.
                int previousCourseIndex = this.courseIds.indexOf(this.courseId) - 1;
                // The previous button is wired only on the pass whose document matches courseId,
                // and an empty id at the previous index leaves the block hidden.
                if (document.j().equals(this.courseId) && previousCourseIndex >= 0 && !((String) this.courseIds.get(previousCourseIndex)).isEmpty()) {
                    view.findViewById(R.id.previous_block).setVisibility(View.VISIBLE);
                    // The lambda captures the index rather than the id, so the target is whatever
                    // courseIds holds at that position when the button is tapped.
                    view.findViewById(R.id.previous).setOnClickListener(v -> onPreviousClick(document, previousCourseIndex, v));
                }
            }
        }

        // If courseId never appears, indexOf gives -1 and the next button targets index 0, the
        // first course.
        int nextCourseIndex = this.courseIds.indexOf(this.courseId) + 1;
        // Example: with ids [a, b, c] and courseId b, nextCourseIndex is 2 and targets c. With
        // courseId c it is 3, equal to the size, so the block stays hidden.
        if (nextCourseIndex < this.courseIds.size() && !((String) this.courseIds.get(nextCourseIndex)).isEmpty()) {
            view.findViewById(R.id.next_block).setVisibility(View.VISIBLE);
            view.findViewById(R.id.next).setOnClickListener(v -> onNextClick(nextCourseIndex, v));
        }
    }

    /**
     * Returning true marks the long press as handled, so the WebView's own long-press behaviour
     * does not run.
     */
    private static boolean consumeLongClick(View view) {
        return true;
    }

    /**
     * The title is set first so it stays visible if letter parsing below throws. Every exception
     * is logged and goes no further.
     */
    private void showCourse(View view, f_2 document, l_2 e) {
        String courseLetters = "";

        try {
            if (document.b()) {
                Log.e("BILLING", " "+document.h().get("title"));
                ((TextView) view.findViewById(R.id.title)).setText(String.valueOf(document.h().get("title")));

                // The description is wrapped by HtmlTemplate and loaded with a null base URL. Taps
                // on its links reach the LinkWebViewClient installed in onViewCreated.
                this.webView.loadDataWithBaseURL(null, new HtmlTemplate().wrap(String.valueOf(document.h().get("description"))), "text/html", "UTF-8", null);

                courseLetters = "";
                String courseLettersNumbers[];

                if (!String.valueOf(document.h().get("letters")).equals("")) {
                    // The braces are stripped and the rest is split on commas, so "{1,3}" becomes
                    // ["1", "3"]. The numbers are 1-based, which means App.getLetter receives 0
                    // and then 2.
                    courseLettersNumbers = String.valueOf(document.h().get("letters")).replace("{", "").replace("}", "").split(",");

                    if (courseLettersNumbers.length > 0) {
                        for (String returnName : courseLettersNumbers) {
                            // A separator goes before every letter except the first, so the
                            // letters end up joined by ", ".
                            courseLetters += (courseLetters.toString().equals("")) ? "" : ", ";
                            courseLetters += App.getLetter(Integer.parseInt(returnName) - 1);
                        }
                    }
                }

                ((TextView) view.findViewById(R.id.title)).setText(Html.fromHtml(String.valueOf(document.h().get("title")) + (!courseLetters.toString().equals("") ? " — " + courseLetters : courseLetters)));
            }
        } catch (Exception e2) {
            Log.e("DB", "Error " + e2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with resumeSession in onResume, so the analytics session follows the fragment in
        // and out of the foreground.
        YandexMetrica.pauseSession(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        YandexMetrica.resumeSession(getActivity());
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress overlay starts visible, and the LinkWebViewClient set below hides it when
        // the page finishes loading.
        ConstraintLayout progressLayout = view.findViewById(R.id.progress);
        progressLayout.setVisibility(View.VISIBLE);

        ((ImageView) view.findViewById(R.id.back)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_list_black_24dp));
        view.findViewById(R.id.back).setOnClickListener(v -> openCourseList(v));
        view.findViewById(R.id.premium).setOnClickListener(CourseDetailFragment::openPremium);

        // The callback closes over the view passed in, so it updates the buttons of the view it
        // was registered for.
        this.courseListListener = this.firestore.a("all-course").z("id_course", this.courseName).n("sort").b((documents, e) -> onCourseListLoaded(view, documents, e));

        this.webView = view.findViewById(R.id.webview);
        this.webView.clearView();
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.getSettings().setDefaultFontSize(16);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when stale and goes to the network
        // only when nothing is cached.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webView.setOnLongClickListener(CourseDetailFragment::consumeLongClick);
        this.webView.setWebViewClient(new LinkWebViewClient(view.findViewById(R.id.progress)));

        Log.e("TYPE", " "+ String.valueOf(courseTypes.get(this.courseId))  + " " + this.courseId);
        // This callback is registered only after webView is assigned, because showCourse loads the
        // description into it.
        this.courseListener = this.firestore.a("all-course").A(this.courseId).b((document, e) -> showCourse(view, document, e));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null) {
            this.courseId = this.getArguments().getString("id");
            this.courseName = this.getArguments().getString("course");
        }

        this.firestore = FirebaseFirestore.e();

        com.google.firebase.firestore.m_2 settings = new com.google.firebase.firestore.m_2.b_2()
                .g(true)
                .f();

        this.firestore.j(settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_course_detail, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onViewCreated assigned webView.
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing both registrations stops callbacks from writing into a view that no longer
        // exists. onViewCreated has set both fields before this runs.
        this.courseListListener.remove();
        this.courseListener.remove();
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
