/*
 * Shows one letter as a pager page and plays its sound when tapped. onCreate reads the page
 * position from the arguments and creates the player. onViewCreated shows App.getLetter(position),
 * and onResume attaches the tap listener. A tap plays only if the stored "position_letter"
 * preference equals this page's position.
 */
package com.dalnetra;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class LetterFragment extends Fragment {
    private SoundPlayer player;
    private TextView letterView;

    /**
     * Stays 0 when the fragment has no arguments.
     */
    int position = 0;

    // Only the page currently shown by the pager plays its sound
    private void playLetter(View v) {
        SharedPreferences prefs = App.getAppPreferences();
        // An absent key reads as 0, so until it is stored only the page at position 0 plays.
        int currentPosition = prefs.getInt("position_letter", 0);
        if (currentPosition == position) {
            player.handleCommand("PLAY-LETTER", App.getLetter(position));
        }
    }

    /**
     * The "position" key must match the one read back in onCreate.
     */
    static LetterFragment newInstance(int position) {

        LetterFragment f = new LetterFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onResume() {
        super.onResume();

        final LetterFragment fragment = this;

        // Attached on every resume, replacing the earlier listener. letterView is already set
        // because onViewCreated runs before onResume.
        letterView.setOnClickListener(v -> fragment.playLetter(v));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        letterView = view.findViewById(R.id.letter);
        letterView.setText(App.getLetter(position));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        player = new SoundPlayer();

        if (getArguments() != null) {
            // Bundle.getInt gives 0 if the key is missing.
            position = getArguments().getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sd_letters_fragment, container, false);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both onDestroy and onDestroyView release the player. The null check covers a fragment
        // whose onCreate never ran, since the player is created only there.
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

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
