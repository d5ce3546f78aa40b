/*
 * Shows a WebView page built from the HTML of the Firestore document that the query in
 * onViewCreated returns, with a back button to "MAIN". onViewCreated prepares the Firestore
 * object, configures the WebView and registers a snapshot listener that hands each result to
 * loadDescriptions. onDestroyView removes that listener and destroys the WebView. The
 * YandexMetrica session is paused and resumed along with the fragment.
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

public class PremiumFragment extends Fragment {

    /**
     * Kept so that the progress view can be found again when LinkWebViewClient is built.
     */
    private View rootView;

    private FirebaseFirestore firestore;

    private ListenerRegistration descriptionListener;

    /**
     * Stays null until onViewCreated, which is why onDestroyView and onDestroy check it first.
     */
    private WebView webView = null;

    public static PremiumFragment newInstance() {
        // Unlike DonateFragment.newInstance, no arguments Bundle is attached.
        return new PremiumFragment();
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
        return inflater.inflate(R.layout.fragment_premium, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.rootView = view;

        view.findViewById(R.id.progress).setVisibility(View.VISIBLE);

        // The Firestore object and its settings are set on every view creation, right before the
        // query below uses them.
        this.firestore = FirebaseFirestore.e();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .g(true)
                .f();
        firestore.setFirestoreSettings(settings);

        view.findViewById(R.id.back)
                .setOnClickListener(view1 -> goToMain(view1));

        ((TextView) view.findViewById(R.id.title))
                .setText(this.getResources().getString(R.string.thanks));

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

        // Returning true consumes every long press, so the WebView's own long-press handling never
        // starts.
        webView.setOnLongClickListener(view1 -> true);
        // Gets the progress view made visible at the start of this method.
        webView.setWebViewClient(new LinkWebViewClient(rootView.findViewById(R.id.progress)));

        // The listener keeps firing until onDestroyView removes it, so any later
        // change to the matching document reloads the page.
        this.descriptionListener = this.firestore.a("other")
                .z("code", "PREMIUM")
                .k(1L)
                .addSnapshotListener((snapshots, error) -> loadDescriptions(snapshots, error));
    }

    /**
     * A null snapshots value, as on an error, loads nothing and the error is logged. With several
     * matching documents each load replaces the last, and the final one stays visible.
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
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called without a null check, so it relies on onViewCreated having set the registration;
        // removing it stops callbacks before the WebView is destroyed.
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
}
