/*
 * Shows one course: its HTML description in a WebView and its title with letter names appended,
 * both from a live Firestore document in "course-dev" whose id comes from the fragment arguments.
 * A second live listener reads the ids in the same collection and keeps them in courseIds in
 * delivered order. It then reveals previous and next buttons that open the neighbouring ids. Both
 * listeners are started in onViewCreated, write into the view captured there, and are removed in
 * onDestroyView. courseId is read in onCreate, so the arguments from newInstance must be in place
 * before the course listener starts.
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

import androidx.fragment.app.Fragment;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.yandex.metrica.YandexMetrica;

import html.HtmlTemplate;

import java.util.ArrayList;

public class CourseDetailFragment2 extends Fragment {

    private FirebaseFirestore firestore;

    private String courseId = "";
    private WebView webView = null;

    /**
     * Course ids as raw Strings in the order of the latest ids delivery; every read casts them
     * back to String.
     */
    private ArrayList courseIds = new ArrayList();

    /**
     * Both registrations are created in onViewCreated and removed in onDestroyView, so they exist
     * only while the view does.
     */
    private ListenerRegistration idsListener;
    private ListenerRegistration courseListener;

    /**
     * The id is stored under "id", and onCreate reads that same key back into courseId.
     */
    public static CourseDetailFragment2 newInstance(String id) {

        CourseDetailFragment2 fragment = new CourseDetailFragment2();

        Bundle args = new Bundle();
        args.putString("id", id);

        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When getArguments() is null, courseId keeps its default of "".
        if (getArguments() != null) {
            courseId = getArguments().getString("id");
        }

        firestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .g(true)
                .build();
        firestore.setFirestoreSettings(settings);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress view is made visible here and handed to LinkWebViewClient below; no code in
        // this fragment sets it back.
        view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.back)).setImageDrawable(getResources().getDrawable(R.drawable.ic_list_black_24dp));
        // The back control shows the list icon set above and opens the "COURSE" screen through
        // FragmentNavigator instead of popping the back stack.
        view.findViewById(R.id.back).setOnClickListener((v)->{ openCourses(v); });
        view.findViewById(R.id.premium).setOnClickListener((v)->{ openPremium(v); });

        idsListener = firestore.collection("course-dev")
                .n("ids")
                .addSnapshotListener((snapshots, e)->{
                    if (e != null) { Log.e("DB", "Error " + e.getMessage()); return; }
                    // Every delivery lists all the ids again.
                    courseIds.clear();
                    for (QueryDocumentSnapshot document : snapshots) {

                        // The id is appended before the index lookup, so when the current course's
                        // document comes up it is already in the list and pos is its index.
                        courseIds.add(document.getId());

                        int pos = courseIds.indexOf(this.courseId);
                        // prevPos is declared inside the loop and never reassigned, which lets the
                        // click lambda capture it. Example: ids a, b, c with courseId b: at
                        // document b the list is [a, b], pos is 1, prevPos is 0, and the previous
                        // button opens a.
                        int prevPos = pos - 1;

                        // The previous course is offered once the current one has been reached
                        if (document.getId().equals(this.courseId)) {
                            if (prevPos >= 0 && !((String) courseIds.get(prevPos)).isEmpty()) {
                                view.findViewById(R.id.previous_block).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.previous).setOnClickListener((v)->{ openPrevious(prevPos, v); });
                            }
                        }
                    }

                    // Computed after the whole list is built. Example: ids a, b, c with courseId b
                    // give nextPos 2, so the next button opens c; with courseId c, nextPos is 3,
                    // equal to the size, so no next button is shown.
                    int nextPos = courseIds.indexOf(this.courseId) + 1;
                    if (nextPos >= 0 && nextPos < courseIds.size() && !((String) courseIds.get(nextPos)).isEmpty()) {
                        view.findViewById(R.id.next_block).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.next).setOnClickListener((v)->{ openNext(nextPos, v); });
                    }
                });

        // Kept in a field so onDestroyView and onDestroy can destroy it.
        webView = view.findViewById(R.id.webview);
        webView.clearView();
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDefaultFontSize(16);
        // LOAD_CACHE_ELSE_NETWORK serves a cached resource whenever one exists, even an expired
        // one, and uses the network only otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Returning true consumes the long press, so the WebView's own long-press handling, such
        // as text selection, does not start.
        webView.setOnLongClickListener((v)->{ return true; });
        webView.setWebViewClient(new LinkWebViewClient(view.findViewById(R.id.progress)));

        // Listens to the single document whose id is courseId; every change to it rewrites both
        // the description and the title.
        courseListener = firestore.collection("course-dev")
                .document(courseId)
                .addSnapshotListener((snapshot, e)->{
                    try {
                        if (snapshot != null && snapshot.exists()) {
                            // The description field goes through HtmlTemplate.wrap and is loaded
                            // as inline UTF-8 HTML with a null base URL.
                            webView.loadDataWithBaseURL(null, new HtmlTemplate()
                                    .wrap(String.valueOf(snapshot.getData().get("description"))), "text/html", "UTF-8", null);

                            // letterList builds the title suffix; the title is passed through
                            // Html.fromHtml, and the " — " separator is added only when at least
                            // one letter name was found.
                            StringBuilder letterList = new StringBuilder();
                            // The letters field is read as text such as "{1,3}": the braces are
                            // removed, it is split on commas, and each piece is a 1-based index
                            // passed to App.getLetter minus one. A piece that is not a plain
                            // integer throws, the catch below logs it, and the title is not set.
                            if (!snapshot.getData().get("letters").toString().equals("")) {
                                String letterArray[] = snapshot.getData().get("letters").toString().replace("{", "").replace("}", "").split(",");
                                if (letterArray.length > 0) {
                                    for (String item : letterArray) {
                                        // The ", " separator is added only once letterList already
                                        // holds text, so "{1,3}" yields the first name, then ", ",
                                        // then the second.
                                        letterList.append(!letterList.toString().equals("") ? ", " : "").append(App.getLetter(Integer.parseInt(item) - 1));
                                    }
                                }
                            }

                            ((TextView) view.findViewById(R.id.title)).setText(Html.fromHtml(snapshot.getData().get("title").toString() + (!letterList.toString().equals("") ? " — " + letterList.toString() : "")));
                        }
                        else { Log.e("DB", "Error " + (e != null ? e.getMessage() : "no course " + courseId)); }
                    } catch (Exception exception) {
                        // An incomplete course document leaves the screen as it is
                        Log.e("DB", "Error " + exception);
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_detail, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The analytics session follows the fragment's visibility: it is resumed here and paused
        // in onPause.
        YandexMetrica.resumeSession(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        YandexMetrica.pauseSession(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both callbacks write into the view captured in onViewCreated, so they are removed
        // together with that view.
        idsListener.remove();
        courseListener.remove();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Static because it uses no fragment state; the clicked view is ignored.
     */
    private static void openCourses(View v) {
        new FragmentNavigator().openInternal("COURSE", false);
    }

    private static void openPremium(View v) {
        new FragmentNavigator().openInternal("PREMIUM", false);
    }

    /**
     * The id is looked up from whatever courseIds holds when the button is tapped, not when the
     * button was set up.
     */
    private void openPrevious(int pos, View v) {
        new FragmentNavigator().openScreen((String) courseIds.get(pos));
    }

    private void openNext(int pos, View v) {
        new FragmentNavigator().openScreen((String) courseIds.get(pos));
    }

}
