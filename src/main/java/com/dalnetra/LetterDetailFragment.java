/*
 * Shows one letter of an alphabet in a swipeable letter pager. Alongside it are a word pager of
 * the words listing that letter, the letter's description from the Firestore "letters" document
 * numbered letterPosition + 1, a word picture from app assets, a bookmark kept in shared
 * preferences and a one-time help overlay. onCreate picks the starting letter; onViewCreated
 * starts the letter listener and draws the bookmark icon. onResume builds the letter adapter,
 * restores the word index and starts the word, help and page-change listeners, which onPause
 * removes again. The words collection is grouped into wordsByLetter and imagesByTitle, which
 * LetterPageChangeListener reads with the other package-private fields when switching letters on a
 * swipe.
 */
package com.dalnetra;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.yandex.metrica.YandexMetrica;

import adapter.WordPagerAdapter;

import html.HtmlTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class LetterDetailFragment extends Fragment {

    /**
     * Holds the words of the current letter; its adapter is replaced by onWordsLoaded and by
     * LetterPageChangeListener.
     */
    ViewPager wordPager;
    WordPagerAdapter wordAdapter;

    View rootView;
    FirebaseFirestore firestore;

    /**
     * 0-based letter index: the Firestore document id is letterPosition + 1 and the word key is
     * "{" + (letterPosition + 1) + "}", so index 2 maps to document "3" and key "{3}".
     */
    int letterPosition = 0;
    /**
     * Index into the current letter's word list; loadLetterImage reads that list at this index.
     */
    int wordPosition = 0;

    LinearLayout lastButton;
    TextView lastText;

    /**
     * Maps each comma-separated piece of a word's letters field, kept exactly as written, to the
     * titles of the words carrying it, in delivery order.
     */
    HashMap wordsByLetter = new HashMap();
    private HashMap imagesByLetter = new HashMap();
    /**
     * Maps a word title to the image names of the documents with that title; loadLetterImage reads
     * only the first one.
     */
    HashMap imagesByTitle = new HashMap();

    private ViewPager letterPager;
    private LetterPagerAdapter letterAdapter;

    private WebView helpWebView = null;

    /** The listener on the letter shown; LetterPageChangeListener replaces it on every swipe. */
    ListenerRegistration letterListener;
    private ListenerRegistration wordsListener;
    private ListenerRegistration helpListener;

    /**
     * Last word index per letter for this fragment instance, with one slot for each of 33 letters,
     * so letterPosition must stay between 0 and 32; letters not yet visited read 0.
     */
    int[] savedPositions = new int[33];

    /**
     * Stores the letter index under "position", which onCreate reads back.
     */
    static LetterDetailFragment newInstance(int position) {
        LetterDetailFragment fragment = new LetterDetailFragment();
        Bundle args = new Bundle();
        args.putInt("position", position); fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Without arguments, the letter saved under "position_letter" is reopened, defaulting to
        // 0, the field's initial value.
        letterPosition = getArguments() != null ? getArguments().getInt("position") : App.getAppPreferences().getInt("position_letter", letterPosition);

        firestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .g(true)
                .build();
        firestore.setFirestoreSettings(settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        view.findViewById(R.id.progress).setVisibility(View.VISIBLE);

        lastButton = view.findViewById(R.id.last);
        lastButton.setOnClickListener((v)->{ openCourses(v); });
        lastText = view.findViewById(R.id.last_text);

        // Fills the description and the "last" button for the starting letter; after a swipe,
        // LetterPageChangeListener takes over this role.
        letterListener = firestore.collection("letters")
                .document(String.valueOf(letterPosition + 1))
                .addSnapshotListener((snapshot, e)->{
                    if (snapshot != null && snapshot.exists()) {
                        // The Java literal "\\n" matches a backslash followed by n in the stored
                        // text, which becomes an HTML line break before Html.fromHtml runs.
                        String letterText = snapshot.getData().get("description").toString().replace("\\n", "<br>");

                        ((TextView) view.findViewById(R.id.letter_description)).setText(Html.fromHtml(letterText));
                        // Until this document arrives, the button opens the generic "COURSE"
                        // screen set above; after that it opens the screen named in the letter's
                        // course field.
                        lastButton.setOnClickListener((v)->{ openCourseFromLetter(snapshot, v); });
                        if (snapshot.getData().get("letter") != null)
                            lastText.setText(String.format("%s in the reading course", String.valueOf(snapshot.getData().get("letter"))));

                    }
                });

        view.findViewById(R.id.back).setOnClickListener((v)-> goBack(v));

        // A missing "bookmark_<index>" preference counts as not bookmarked and gets the outline
        // icon tinted black; a bookmarked letter gets the filled icon tinted orange.
        if (!App.getAppPreferences().getBoolean("bookmark_" + String.valueOf(letterPosition), false)) {
            ((ImageView) view.findViewById(R.id.bookmark)).setImageResource(R.drawable.ic_bookmark_border_24dp);
            ColorStateList colorStateList = AppCompatResources.getColorStateList(App.getAppContext(), R.color.black);
            // The icon is wrapped so the tint list applies to the wrapped drawable, which is then
            // put back into the ImageView.
            Drawable drawable = DrawableCompat.wrap(((ImageView) view.findViewById(R.id.bookmark)).getDrawable());
            DrawableCompat.setTintList(drawable, colorStateList);
            ((ImageView) view.findViewById(R.id.bookmark)).setImageDrawable(drawable);

        } else {
            ((ImageView) view.findViewById(R.id.bookmark)).setImageResource(R.drawable.ic_bookmark_24dp);
            ColorStateList colorStateList = AppCompatResources.getColorStateList(App.getAppContext(), R.color.orange);
            Drawable drawable = DrawableCompat.wrap(((ImageView) view.findViewById(R.id.bookmark)).getDrawable());
            DrawableCompat.setTintList(drawable, colorStateList);
            ((ImageView) view.findViewById(R.id.bookmark)).setImageDrawable(drawable);

        }

        view.findViewById(R.id.bookmark).setOnClickListener((v)-> toggleBookmark(v));

        letterPager = view.findViewById(R.id.letter);
        wordPager = view.findViewById(R.id.word);

        letterPager.setScaleX(1.0f);
        letterPager.setScaleY(1.0f);

        // Pages fade and shrink to 70% as they move away from the 0.5 offset
        letterPager.setPageTransformer(false, (page, position)->{

            double minScale = 0.7;
            double maxScale = 1.0;

            double position1 = (double) position;

            if (position < 0.5) {
                // Scale is 0.7 plus 0.3 for each 0.5 of position: 0 gives 0.7, 0.25 gives 0.85 and
                // -0.5 gives 0.4.
                final float scale = (float)(minScale + (position / 0.5f) * (maxScale * 100 - minScale * 100) / 100);
                page.setAlpha(scale);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
            if (position > 0.5) {
                // Mirror image above 0.5: 1.0 gives 1.0 - 0.3 = 0.7 and 0.75 gives 0.85.
                final float scale = (float)(maxScale - (position - 0.5f) / 0.5f * (maxScale * 100 - minScale * 100) / 100);
                page.setAlpha(scale);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
            // Both comparisons above are strict, so a page at exactly 0.5 matches neither; this
            // branch restores it to full size and opacity.
            if (position1 == 0.5) {
                page.setAlpha(1f);
                page.setScaleX(1f);
                page.setScaleY(1f);
            }

        });

    }

    @Override
    public void onResume() {

        if (getActivity() != null) {
            // The letter adapter is rebuilt on every resume on the child fragment manager, and up
            // to 10 pages on each side of the current one are kept alive.
            letterAdapter = new LetterPagerAdapter(getChildFragmentManager());
            letterPager.setAdapter(letterAdapter);
            letterPager.setOffscreenPageLimit(10);
            letterPager.setCurrentItem(letterPosition);

            // The saved word index is reused only when this is the letter last saved. Example:
            // stored letter 4 and word 2 restore word 2 for letter 4, but letter 7 starts at 0.
            // This must run before position_letter is overwritten below, or the test would always
            // pass.
            wordPosition = letterPosition == App.getAppPreferences().getInt("position_letter", letterPosition) ? App.getAppPreferences().getInt("position_word", wordPosition) : 0;

            App.getAppPreferences().edit().putInt("position_letter", letterPosition).apply();

        }

        // Each delivery of the words query rebuilds the maps and the word pager through
        // onWordsLoaded.
        wordsListener = firestore.collection("words")
                .n("lowcase")
                .addSnapshotListener((snapshots, e)->{
                    onWordsLoaded(snapshots, e);
                });

        // helpListener is created only while help_letter is unset, which is why onPause checks it
        // for null.
        if (!App.getAppPreferences().getBoolean("help_letter", false)) {

            LinearLayout help = rootView.findViewById(R.id.help);
            help.setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.help_ok).setOnClickListener((v)-> hideHelp(help, v));

            helpListener = firestore.collection("other")
                    .z("code", "WELCOME")
                    .k(1)
                    .addSnapshotListener((snapshots, e)->{
                        loadHelpText(snapshots, e);
                    });

        }

        // Page-change listeners are added on every resume and cleared in onPause, so they never
        // stack up across resumes.
        letterPager.addOnPageChangeListener(new LetterPageChangeListener(LetterDetailFragment.this));

        wordPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int wordPos) {

                // Each word swipe records the index in the preference and in savedPositions for
                // this letter, and loads the matching picture.
                wordPosition = wordPos;

                App.getAppPreferences().edit().putInt("position_word", wordPosition).apply();

                loadLetterImage(letterPosition, wordPosition);

                savedPositions[letterPosition] = wordPosition;

            }

        });

        YandexMetrica.resumeSession(getActivity());

        super.onResume();

    }

    @Override
    public void onPause() {

        // onResume listens again.
        wordsListener.remove();
        if (helpListener != null) helpListener.remove();
        letterPager.clearOnPageChangeListeners();
        wordPager.clearOnPageChangeListeners();

        YandexMetrica.pauseSession(getActivity());

        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // letterListener holds the latest registration, possibly replaced by
        // LetterPageChangeListener; it is first created in onViewCreated, so it is removed with
        // the view.
        letterListener.remove();
        if (helpWebView != null) helpWebView.destroy();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (helpWebView != null) helpWebView.destroy();

    }

    /**
     * Action of the "last" button until the letter document has loaded.
     */
    private static void openCourses(View v) {
        new FragmentNavigator().openScreen("COURSE");
    }

    private static void openCourseFromLetter(DocumentSnapshot snapshot, View v) {
        new FragmentNavigator().openScreen(snapshot.getData().get("course").toString());
    }

    /**
     * Pops the host activity's fragment back stack, so the fragment must be attached when this
     * runs.
     */
    private void goBack(View v) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * v is the bookmark view itself: View.findViewById returns the view when its own id matches,
     * so the lookups below find it.
     */
    private void toggleBookmark(View v) {

        // Flips the "bookmark_<index>" preference and swaps the icon and tint to match the new
        // state.
        if (!App.getAppPreferences().getBoolean("bookmark_" + String.valueOf(letterPosition), false)) {

            App.getAppPreferences().edit().putBoolean("bookmark_" + String.valueOf(letterPosition), true).apply();
            ((ImageView) v.findViewById(R.id.bookmark)).setImageResource(R.drawable.ic_bookmark_24dp);
            ColorStateList colorStateList = AppCompatResources.getColorStateList(App.getAppContext(), R.color.orange);
            Drawable drawable = DrawableCompat.wrap(((ImageView) v.findViewById(R.id.bookmark)).getDrawable());
            DrawableCompat.setTintList(drawable, colorStateList);
            ((ImageView) v.findViewById(R.id.bookmark)).setImageDrawable(drawable);

        } else {

            App.getAppPreferences().edit().putBoolean("bookmark_" + String.valueOf(letterPosition), false).apply();
            ((ImageView) v.findViewById(R.id.bookmark)).setImageResource(R.drawable.ic_bookmark_border_24dp);
            ColorStateList colorStateList = AppCompatResources.getColorStateList(App.getAppContext(), R.color.black);
            Drawable drawable = DrawableCompat.wrap(((ImageView) v.findViewById(R.id.bookmark)).getDrawable());
            DrawableCompat.setTintList(drawable, colorStateList);
            ((ImageView) v.findViewById(R.id.bookmark)).setImageDrawable(drawable);

        }

    }

    /**
     * Rebuilds the maps from a full words snapshot, then shows the current letter's words if it
     * has any.
     */
    private void onWordsLoaded(QuerySnapshot snapshots, FirebaseFirestoreException e) {

        // The maps are emptied before the error check, so an error delivery leaves no words until
        // the next successful one.
        wordsByLetter.clear(); imagesByLetter.clear();

        DocumentSnapshot snapshot;

        if (e != null) {
            Log.e("ERROR", " " + e); return;
        }

        if (snapshots != null) {
            for (QueryDocumentSnapshot document : snapshots) {
                snapshot = document;

                // A letters value of "{2},{5}" puts the word under both "{2}" and "{5}"; pieces
                // are not trimmed, so a space after a comma gives a different key.
                String[] letters = snapshot.getString("letters").split(",");
                for (String text : letters) {

                    if (wordsByLetter.get(text) == null) {
                        wordsByLetter.put(text, new ArrayList());
                    }

                    ((ArrayList)wordsByLetter.get(text)).add(snapshot.getString("title"));

                    if (imagesByLetter.get(text) == null) { imagesByLetter.put(text, new ArrayList()); }
                    ((ArrayList)imagesByLetter.get(text)).add(snapshot.getString("image"));

                }

                // imagesByTitle keeps one entry per title, collecting the images of every document
                // that shares it.
                if (imagesByTitle.get(snapshot.getString("title")) == null) { imagesByTitle.put(snapshot.getString("title"), new ArrayList()); }

                ((ArrayList)imagesByTitle.get(snapshot.getString("title"))).add(snapshot.getString("image"));

            }
        }

        // getChildFragmentManager needs the fragment attached to its host, so nothing is rebuilt
        // while it is detached.
        if (getActivity() != null) {
            if (wordsByLetter.get("{" + String.valueOf(letterPosition + 1) + "}") != null && ((ArrayList<String>) wordsByLetter.get("{" + String.valueOf(letterPosition + 1) + "}")).size() > 0) {

                // The adapter gets the images for all titles but only this letter's titles.
                wordAdapter = new WordPagerAdapter(getChildFragmentManager(), imagesByTitle, (ArrayList<String>) wordsByLetter.get("{" + String.valueOf(letterPosition + 1) + "}"));

                wordPager.setAdapter(wordAdapter);
                // wordPosition comes from onResume or from the last word swipe.
                wordPager.setCurrentItem(wordPosition);

                loadLetterImage(letterPosition, wordPosition);

                savedPositions[letterPosition] = wordPosition;

                // The progress view is hidden here only once help_letter is stored; while the help
                // overlay is still waiting to be dismissed, it stays visible.
                if (App.getAppPreferences().getBoolean("help_letter", false))
                    rootView.findViewById(R.id.progress).setVisibility(View.GONE);

            }

        }
    }

    /**
     * Resolves the picture for a word. The letter key gives the title at wordPos, the title gives
     * its first image name, and that name is lower-cased, spaces become underscores and ".jpg" is
     * added, all under assets/image/min. Example: image "Red Apple" becomes "red_apple.jpg". The
     * letter's list must exist, wordPos must be within it and the title must be in imagesByTitle,
     * or the lookups throw.
     */
    public void loadLetterImage(int letterPos, int wordPos) {
        if (((ArrayList)wordsByLetter.get("{" + String.valueOf(letterPos + 1) + "}")).get(wordPos) != null && ((ArrayList)imagesByTitle.get(((ArrayList)wordsByLetter.get("{" + String.valueOf(letterPos + 1) + "}")).get(wordPos))).get(0) != null) {

            InputStream inputStream = null;
            String fileName = ((String)((ArrayList) imagesByTitle.get(((ArrayList) wordsByLetter.get("{" + String.valueOf(letterPos + 1) + "}")).get(wordPos))).get(0)).toLowerCase().replace(" ", "_") + ".jpg";
            // Opening the asset only checks that the picture is bundled with the app
            try {
                inputStream = getResources().getAssets().open("image/min/" + fileName);
                inputStream.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }

            // inputStream stays null only when open threw, so a picture missing from assets clears
            // the image instead of going to Glide.
            if (inputStream != null) {
                Glide.with(Main.getInstance())
                        .load("file:///android_asset/image/min/" + fileName)
                        .into((ImageView) rootView.findViewById(R.id.letter_image));
            }
            else
                ((ImageView)rootView.findViewById(R.id.letter_image)).setImageDrawable(null);
        } else
            ((ImageView)rootView.findViewById(R.id.letter_image)).setImageDrawable(null);
    }

    /**
     * Returning true consumes the long press on the help WebView.
     */
    private static boolean ignoreLongClick(View v) { return true; }

    /**
     * INVISIBLE keeps the overlay's space in the layout; the preference stops the overlay from
     * showing on later resumes and lets onWordsLoaded hide the progress view.
     */
    private static void hideHelp(LinearLayout help, View v) {
        help.setVisibility(View.INVISIBLE);
        App.getAppPreferences().edit().putBoolean("help_letter", true).apply();
    }

    /**
     * Called for each delivery of the help query; each document reconfigures the help WebView and
     * loads its description, wrapped by HtmlTemplate. The error is not read, and a null snapshot
     * does nothing.
     */
    private void loadHelpText(QuerySnapshot snapshots, FirebaseFirestoreException e) {
        DocumentSnapshot snapshot;

        if (snapshots != null) {
            for (QueryDocumentSnapshot document : snapshots) {
                snapshot = document;

                // Stored in the field so onDestroyView and onDestroy can destroy it.
                helpWebView = rootView.findViewById(R.id.text_help);
                helpWebView.clearView();
                helpWebView.setWebChromeClient(new WebChromeClient());
                helpWebView.getSettings().setDefaultFontSize(16);
                helpWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                helpWebView.getSettings().setLoadsImagesAutomatically(true);
                helpWebView.getSettings().setAllowFileAccess(true);
                helpWebView.getSettings().setJavaScriptEnabled(true);
                helpWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                helpWebView.setWebViewClient(new LinkWebViewClient(rootView.findViewById(R.id.progress)));
                helpWebView.setOnLongClickListener((v)->{ return ignoreLongClick(v); });

                helpWebView.loadDataWithBaseURL(null, new HtmlTemplate()
                        .wrap(snapshot.getString("description")), "text/html", "UTF-8", null);

            }
        }
    }

}
