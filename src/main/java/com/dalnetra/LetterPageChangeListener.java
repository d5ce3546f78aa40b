/*
 * Keeps LetterDetailFragment in step with its letter pager. Each newly selected page writes the
 * new index into the fragment's fields and preferences, moves the Firestore letter listener to
 * that letter, and rebuilds the word pager from the maps the fragment filled from the words
 * collection. The fragment adds an instance in onResume and clears it in onPause. All state lives
 * in the fragment, so rootView, lastButton, lastText and letterListener must already have been set
 * by onViewCreated.
 */
package com.dalnetra;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;

import adapter.WordPagerAdapter;

import java.util.ArrayList;

/**
 * Through onPageSelected, it receives the index of the letter now shown, then updates the
 * fragment's fields, preferences, word pager and bookmark icon for that letter.
 */
class LetterPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final LetterDetailFragment fragment;

    LetterPageChangeListener(LetterDetailFragment fragment) { this.fragment = fragment; }

    @Override
    public void onPageSelected(int letterPos) {

        // Set first because loadLetterImage below, the fragment's word-page listener and
        // toggleBookmark all use the fragment's letterPosition.
        fragment.letterPosition = letterPos;

        // A fragment opened without arguments returns to this letter, and onResume compares
        // against this value.
        App.getAppPreferences().edit().putInt("position_letter", letterPos).apply();

        // The document id is the 1-based letter number. Only the letter now shown is listened to.
        fragment.letterListener.remove();
        fragment.letterListener = fragment.firestore.collection("letters")
                .document(String.valueOf(letterPos + 1))
                .addSnapshotListener((snapshot, e)->{
                    showLetter(snapshot, e);
                });

        // Uses the maps from the latest words delivery; the pager is rebuilt only if this letter
        // has at least one word.
        if (fragment.wordsByLetter.get("{" + String.valueOf(letterPos + 1) + "}") != null && ((ArrayList<String>) fragment.wordsByLetter.get("{" + String.valueOf(letterPos + 1) + "}")).size() > 0) {

            fragment.wordAdapter = new WordPagerAdapter(fragment.getChildFragmentManager(), fragment.imagesByTitle, (ArrayList<String>) fragment.wordsByLetter.get("{" + String.valueOf(letterPos + 1) + "}"));

            fragment.wordPager.setAdapter(fragment.wordAdapter);

            // Each letter remembers the word that was last shown for it
            fragment.wordPosition = fragment.savedPositions[letterPos];

            // Only the preference is reset; the fragment's word-page listener writes position_word
            // again when a word page is selected.
            App.getAppPreferences().edit().putInt("position_word", 0).apply();

            fragment.wordPager.setCurrentItem(fragment.wordPosition);

            fragment.loadLetterImage(fragment.letterPosition, fragment.wordPosition);

            fragment.savedPositions[letterPos] = fragment.wordPosition;

        }

        // Same "bookmark_<index>" rule as in the fragment: outline and black when unset, filled
        // and orange when set.
        if (!App.getAppPreferences().getBoolean("bookmark_" + String.valueOf(letterPos), false)) {
            ((ImageView) fragment.rootView.findViewById(R.id.bookmark)).setImageResource(R.drawable.ic_bookmark_border_24dp);
            ColorStateList colorStateList = AppCompatResources.getColorStateList(App.getAppContext(), R.color.black);
            Drawable drawable = DrawableCompat.wrap(((ImageView) fragment.rootView.findViewById(R.id.bookmark)).getDrawable());
            DrawableCompat.setTintList(drawable, colorStateList);
            ((ImageView) fragment.rootView.findViewById(R.id.bookmark)).setImageDrawable(drawable);

        }
        else {
            ((ImageView) fragment.rootView.findViewById(R.id.bookmark)).setImageResource(R.drawable.ic_bookmark_24dp);
            ColorStateList colorStateList = AppCompatResources.getColorStateList(App.getAppContext(), R.color.orange);
            Drawable drawable = DrawableCompat.wrap(((ImageView) fragment.rootView.findViewById(R.id.bookmark)).getDrawable());
            DrawableCompat.setTintList(drawable, colorStateList);
            ((ImageView) fragment.rootView.findViewById(R.id.bookmark)).setImageDrawable(drawable);
        }

    }

    /**
     * Called for each change to the current letter's document; it shows the description with "\\n"
     * turned into line breaks and points the "last" button at the letter's course.
     */
    private void showLetter(DocumentSnapshot snapshot, FirebaseFirestoreException e) {
        if (snapshot != null && snapshot.exists()) {
            String letterText = snapshot.getData().get("description").toString().replace("\\n", "<br>");

            ((TextView) fragment.rootView.findViewById(R.id.letter_description)).setText(Html.fromHtml(letterText));
            fragment.lastButton.setOnClickListener((v)->{ openCourse(snapshot, v); });
            fragment.lastText.setText(String.format("%s in the reading course", snapshot.getData().get("letter")));

        }
    }

    /**
     * Any exception, such as a letter with no course field, is swallowed, so the tap does nothing.
     */
    private static void openCourse(DocumentSnapshot snapshot, View v) {
        try {
            new FragmentNavigator().openScreen(snapshot.getData().get("course").toString());
        } catch (Exception ex) {}
    }

}
