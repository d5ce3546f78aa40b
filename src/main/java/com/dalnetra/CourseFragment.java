/*
 * Shows one section: a help page in a WebView above a RecyclerView of its courses. onCreate takes
 * the section id that newInstance stores. onViewCreated sets up the WebView and registers two
 * callbacks, one on "menu-dev" and one on "all-course", both given courseId, and onDestroyView
 * removes them. loadCourses rebuilds items on every delivery and hands a fresh CourseAdapter to
 * the list. The progress overlay is hidden either when the help page finishes in LinkWebViewClient
 * or when a course delivery arrives.
 */
package com.dalnetra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.f_2;
import com.google.firebase.firestore.l_2;
import com.google.firebase.firestore.x_2;
import com.google.firebase.firestore.y_2;
import com.yandex.metrica.YandexMetrica;

import html.HtmlTemplate;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends Fragment {

    /**
     * Holds the section id. "0" stays when no arguments were given, and getString sets null when
     * the "id" key is absent.
     */
    private String courseId = "0";

    private FirebaseFirestore firestore;
    private WebView webView;
    private RecyclerView recyclerView;
    private CourseAdapter adapter;
    private View rootView;
    private boolean firstLoad = false;
    /**
     * Holds CourseItem entries mixed with null entries and is rebuilt from scratch by loadCourses.
     */
    public List items = new ArrayList();
    private ListenerRegistration helpListener;
    private ListenerRegistration coursesListener;

    public CourseFragment() {
    }

    /**
     * Only "id" is stored, and onCreate reads it back into courseId.
     */
    public static CourseFragment newInstance(String sectionId) {
        CourseFragment fragment = new CourseFragment();

        Bundle args = new Bundle();
        args.putString("id", sectionId);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Leaves the section for the main screen; the View parameter only fits the click-listener
     * signature.
     */
    private static void goToMain(View view) {
        new FragmentNavigator().openScreen("MAIN");
    }

    private static void openPremium(View view) {
        new FragmentNavigator().openInternal("PREMIUM", false);
    }

    /**
     * Returning true consumes the long press, so the WebView's default long-press handling is
     * skipped.
     */
    private static boolean consumeLongClick(View view) {
        return true;
    }

    /**
     * A null document or a thrown exception leaves the WebView and title as they were, because the
     * exception is swallowed.
     */
    private void showTextHelp(View view, f_2 document, l_2 e) {
        try {
            if (document != null) {
                if (document.b()) {
                    // The "text" value goes through HtmlTemplate before loading, and the title is
                    // set after the load call is issued.
                    this.webView.loadDataWithBaseURL(null, new HtmlTemplate().wrap(String.valueOf(document.h().get("text"))), "text/html", "UTF-8", null);
                            ((TextView) view.findViewById(R.id.title)).setText(String.valueOf(document.h().get("title")));
                }
            }
        } catch (Exception e2) {

        }
    }

    private void loadCourses(View view, y_2 documents, l_2 e) {

        items.clear();

        if (documents != null) {
            int i = 0;
            for (x_2 document: documents) {

                // a null item goes before every third course after the first
                if (i != 0 && (i + 1) % 3 == 1) {
                    // Example: with five courses at i = 0 to 4, a null goes in only at i = 3,
                    // giving [c0, c1, c2, null, c3, c4]. A seventh course at i = 6 would add
                    // another null.
                    items.add(null);
                }

                // Each CourseItem gets document.j(), the title and type as text, and the section
                // id. String.valueOf turns a missing field into "null".
                items.add(new CourseItem(document.j(), String.valueOf(document.f("title")), this.courseId, String.valueOf(document.f("type"))));

                i++;
            }
        }

        // When getActivity() is null the items are still rebuilt, but no adapter is set.
        if (getActivity() != null) {

            // A new adapter is built on each delivery instead of notifying the previous one.
            this.adapter = new CourseAdapter(this.items);
            this.recyclerView.setAdapter(this.adapter);

            // onViewCreated sets firstLoad before the query, so the first result already hides the
            // progress view. LinkWebViewClient may hide it earlier, when the help page finishes.
            if (this.firstLoad) {
                view.findViewById(R.id.progress).setVisibility(View.GONE);
            } else {
                this.firstLoad = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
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

        this.rootView = view;

        view.findViewById(R.id.back).setOnClickListener(CourseFragment::goToMain);
        view.findViewById(R.id.premium).setOnClickListener(CourseFragment::openPremium);

        // Shown until a course delivery arrives or the help page finishes loading.
        this.rootView.findViewById(R.id.progress).setVisibility(View.VISIBLE);

        this.webView = view.findViewById(R.id.text_help);
        this.webView.clearView();
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.getSettings().setDefaultFontSize(16);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webView.setOnLongClickListener(CourseFragment::consumeLongClick);
        this.webView.setWebViewClient(new LinkWebViewClient(this.rootView.findViewById(R.id.progress)));

        this.firstLoad = true;

        // The help callback can go first because showTextHelp does not use recyclerView.
        this.helpListener = this.firestore.a("menu-dev").A(this.courseId).b((document, e) -> showTextHelp(view, document, e));

        this.recyclerView = view.findViewById(R.id.course_all);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // The courses callback comes after recyclerView and its layout manager are set, because
        // loadCourses sets the adapter on it.
        this.coursesListener = this.firestore.a("all-course").z("id_course", this.courseId).n("sort").b((documents, e) -> loadCourses(view, documents, e));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null) {
            this.courseId = this.getArguments().getString("id");
        }

        this.firestore = FirebaseFirestore.e();

        com.google.firebase.firestore.m_2 settings = new com.google.firebase.firestore.m_2.b_2()
                .g(true)
                .f();

        this.firestore.j(settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_course, container, false);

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
        // Both registrations were made in onViewCreated. Removing them here keeps callbacks away
        // from a view that is gone.
        this.helpListener.remove();
        this.coursesListener.remove();
        if (this.webView != null) {
            this.webView.destroy();
        }
    }
}
