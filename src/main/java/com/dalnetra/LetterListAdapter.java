/*
 * Binds a grid or list of letters. Each holder gets its own SoundPlayer. A tap either opens the
 * letter's detail screen through a new FragmentNavigator, or plays the letter, depending on the
 * "soundboard" preference. The bookmark icon follows the "bookmark_" preference for that position.
 * Letter text comes from App.getLetter(position); the list passed in only sets the row count.
 */
package com.dalnetra;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class LetterListAdapter extends RecyclerView.Adapter {
    /**
     * 33 values, matching the pager's page count. No method shown here reads the array.
     */
    private int letterTypes[] = new int[]{
            0, 1, 1, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 2, 0, 2, 0, 0, 0
    };
    /**
     * Only its size is used; each row's text comes from App.getLetter(position).
     */
    private ArrayList letters;

    public class LetterViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView letterView;
        ImageView bookmarkView;
        View view;

        SoundPlayer player;

        public LetterViewHolder(View view) {
            super(view);
            context = view.getContext();
            letterView = (AUTOSIZE_TEXTVIEW) view.findViewById(R.id.letter_button);
            bookmarkView = view.findViewById(R.id.bookmark);
            // Each holder creates its own player, and handleLetterClick uses the player of the
            // clicked row.
            player = new SoundPlayer();
            this.view = view;
        }
    }

    public LetterListAdapter(ArrayList letters) {
        this.letters = letters;
    }

    // Opens the letter detail screen, or plays the letter in soundboard mode
    private static void handleLetterClick(int key, LetterViewHolder holder, View v) {
        SharedPreferences prefs = App.getAppPreferences();
        // With "soundboard" unset or false, a tap navigates. Only an explicit true plays the sound
        // in place.
        if (!prefs.getBoolean("soundboard", false)) {
            // A navigator built per click reads Main.getInstance() and the premium flag at that
            // moment.
            FragmentNavigator navigator = new FragmentNavigator();
            navigator.openFragmentByIndex(key);
        } else {
            holder.player.handleCommand("PLAY-LETTER", App.getLetter(key));
        }
    }

    public void bindLetter(LetterViewHolder holder, int position) {
        holder.letterView.setText(App.getLetter(position));
        holder.letterView.setOnClickListener(v -> handleLetterClick(position, holder, v));

        SharedPreferences prefs = App.getAppPreferences();

        // The key is built from the position: position 5 reads "bookmark_5". Both branches set
        // visibility, so a rebound holder never keeps an earlier row's bookmark state.
        if (!prefs.getBoolean("bookmark_" + position, false)) {
            holder.bookmarkView.setVisibility(View.INVISIBLE);
        } else {
            holder.bookmarkView.setVisibility(View.VISIBLE);
            holder.bookmarkView.setImageResource(R.drawable.ic_bookmark_24dp);
        }
    }

    @Override
    public LetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_rv_letters_adapter, parent, false);
        LetterViewHolder holder = new LetterViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLetter((LetterViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, as CourseMenuAdapter does.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
