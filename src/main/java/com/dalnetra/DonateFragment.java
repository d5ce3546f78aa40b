/*
 * Shows a WebView page built from the HTML of the Firestore document that the query in
 * onViewCreated returns, with a back button to "MAIN" and a "last" button to "PAY". onCreate
 * stores the Firestore object and applies its settings; onViewCreated configures the WebView and
 * registers a snapshot listener that hands each result to loadDescriptions. onDestroyView removes
 * that listener and destroys the WebView. The YandexMetrica session is paused and resumed along
 * with the fragment.
 */
package com.dalnetra;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.yandex.metrica.YandexMetrica;

import html.HtmlTemplate;

public class DonateFragment extends Fragment {

    /**
     * Stays null until onViewCreated, which is why onDestroyView and onDestroy check it before
     * destroying.
     */
    private WebView webView = null;

    private FirebaseFirestore firestore;

    /**
     * Set in onViewCreated; onDestroyView calls remove on it without a null check, so it relies on
     * onViewCreated having run.
     */
    private ListenerRegistration descriptionListener;

    /**
     * Attaches an empty Bundle, so getArguments() is non-null even though nothing is read from it.
     */
    public static DonateFragment newInstance() {
        DonateFragment fragment = new DonateFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        YandexMetrica.pauseSession(this.getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        YandexMetrica.resumeSession(this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_donate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same progress view is passed to LinkWebViewClient further down.
        view.findViewById(R.id.progress).setVisibility(View.VISIBLE);

        view.findViewById(R.id.back)
                .setOnClickListener(view1 -> goToMain(view1));

        ((TextView) view.findViewById(R.id.title))
                .setText(this.getResources().getString(R.string.premium));

        webView = view.findViewById(R.id.webview);
        webView.clearView();
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDefaultFontSize(16);

        // Cached content is used whenever present and the network only otherwise; JavaScript and
        // file access are enabled for the loaded HTML.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.setWebViewClient(new LinkWebViewClient(view.findViewById(R.id.progress)));
        // Returning true consumes every long press, so the WebView's own long-press handling, such
        // as text selection, never starts.
        webView.setOnLongClickListener(view1 -> true);

        // firestore is set only in onCreate, which must have run before this line. The snapshot
        // listener fires on later changes until onDestroyView removes it, so the page reloads
        // whenever the matching document changes.
        this.descriptionListener = this.firestore.a("other")
                .z("code", "DONATE")
                .k(1L)
                .addSnapshotListener((snapshots, error) -> loadDescriptions(snapshots, error));

        view.findViewById(R.id.last)
                .setOnClickListener(view1 -> goToPay(view1));
    }

    /**
     * On a failed query snapshots is null and error is logged, so the WebView keeps what it
     * showed. An empty result loads nothing. With several documents each load replaces the
     * previous one and the last stays visible.
     */
    private void loadDescriptions(QuerySnapshot snapshots, FirebaseFirestoreException error) {
        if (error != null) Log.e("DB", "Error " + error.getMessage());
        if (snapshots != null) {
            for (DocumentSnapshot document : snapshots) {
                webView.loadDataWithBaseURL(
                        null,
                        new HtmlTemplate().wrap(document.l("description")),
                        "text/html",
                        "UTF-8",
                        null
                );
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The settings are applied here, before onViewCreated runs the query.
        this.firestore = FirebaseFirestore.e();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .g(true)
                .f();
        firestore.setFirestoreSettings(settings);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the registration stops further snapshot callbacks, so loadDescriptions cannot
        // reach the WebView destroyed just below.
        descriptionListener.remove();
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

    private static void goToMain(View view) {
        FragmentNavigator fragmentNavigator = new FragmentNavigator();
        fragmentNavigator.openScreen("MAIN");
    }

    private static void goToPay(View view) {
        FragmentNavigator fragmentNavigator = new FragmentNavigator();
        fragmentNavigator.openScreen("PAY");
    }
}
