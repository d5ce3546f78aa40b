/*
 * Shows one word and plays its sound on tap. onCreate reads the shown text and the English text
 * from the arguments and creates the player. onViewCreated shows the text and attaches both
 * listeners. A long press shows the English text for 1600 ms, then restores the original text.
 */
package com.dalnetra;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class WordFragment extends Fragment {
    /**
     * These empty defaults apply only when there are no arguments. A Bundle missing either key
     * returns null from getString, which then replaces the default.
     */
    private String text = "";
    private String englishText = "";
    private SoundPlayer player;

    private void playWord(View v) {
        // The sound is chosen by the English text, not by the text on screen.
        player.handleCommand("PLAY-WORD", englishText);
    }

    private void resetText(TextView wordView) {
        wordView.setText(text);
    }

    // Shows the English text briefly, then switches back
    private boolean showEnglishTemporarily(View v) {
        TextView wordView = v.findViewById(R.id.word);
        wordView.setText(englishText);
        // Handler() binds to the calling thread's Looper, here the UI thread that delivered the
        // long click. After 1600 ms it restores the text in the same view.
        new Handler().postDelayed(() -> {
            resetText(wordView);
        }, 1600);
        // Returning false leaves the long press unconsumed, so on release the view can also
        // deliver a normal click, which plays the word.
        return false;
    }

    /**
     * The argument keys "en_text" and "text" must match those read in onCreate.
     */
    public static WordFragment newInstance(String englishText,String text) {

        WordFragment f = new WordFragment();
        Bundle args = new Bundle();
        args.putString("en_text", englishText);
        args.putString("text", text);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView wordView = view.findViewById(R.id.word);
        wordView.setText(text);

        final WordFragment fragment = this;

        view.findViewById(R.id.word).setOnClickListener(v -> { fragment.playWord(v); });
        view.findViewById(R.id.word).setOnLongClickListener(v -> fragment.showEnglishTemporarily(v));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        player = new SoundPlayer();

        if (getArguments() != null) {
            // Set here, before onViewCreated, which shows text and relies on englishText for
            // playback.
            text = getArguments().getString("text");
            englishText = getArguments().getString("en_text");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sd_word_fragment, container, false);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both onDestroy and onDestroyView release the player. The null check covers a fragment
        // whose onCreate never ran.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (player != null) {
            player.release();
        }
    }
}
