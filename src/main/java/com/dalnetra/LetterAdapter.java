/*
 * Shows CourseListItem entries as cards. Each bind turns the item's letters string into letter
 * names through App.getLetter and builds a new row: the letters over the title, or the title alone
 * when there are none. Tapping a card opens the item's screen through FragmentNavigator.
 */
package com.dalnetra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class LetterAdapter extends RecyclerView.Adapter {

    private ArrayList items;

    public LetterAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type keeps a recycled holder from being handed to a
        // different position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindLetter((LetterAdapter.LetterViewHolder) holder, position);
    }

    public void bindLetter(final LetterViewHolder holder, final int position) {

        // Only the position is captured, so the item and its screen are looked up again at tap
        // time.
        holder.card.setOnClickListener((view2) ->
                LetterAdapter.this.openLetter(position, view2));

        StringBuilder letter = new StringBuilder();

        // An empty letters string skips the lookup and the row shows only the title; a null
        // letters string throws here.
        if (!((CourseListItem)items.get(position)).letters.equals("")){

            // letters are stored as "{n,m,...}" with one-based indexes
            String[] letters = ((CourseListItem)items.get(position)).letters.replace("{", "").replace("}", "").split(",");

            // Example: "{3,1}" becomes ["3", "1"] and yields App.getLetter(2) + ", " +
            // App.getLetter(0); any code that is not a number throws NumberFormatException.
            if (letters.length > 0) {
                for (String code : letters) {
                    // The separator goes before every code except the first, which is detected by
                    // the builder still being empty.
                    letter.append(letter.toString().equals("") ?
                            "" : ", ");
                    letter.append(App.getLetter(Integer.parseInt(code) - 1));
                }
            }
        }

        View courseView = LayoutInflater.from(holder.rootView.getContext())
                .inflate(R.layout.rv_course_adapter_main, (ViewGroup) holder.rootView, false);

        // With letters, the title view shows them and the alphabet view shows the item title;
        // otherwise only the title view is set.
        if (!letter.toString().equals("")) {
            ((TextView) courseView.findViewById(R.id.title)).setText(letter.toString());
            ((TextView) courseView.findViewById(R.id.alphabet)).setText(((CourseListItem)items.get(position)).title);
        } else {
            ((TextView) courseView.findViewById(R.id.title)).setText(((CourseListItem)items.get(position)).title);
        }
        // A card bound again still holds the row of its last bind.
        ((ViewGroup) holder.rootView).removeAllViews();
        ((ViewGroup) holder.rootView).addView(courseView);
    }

    @Override
    public LetterAdapter.LetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View courseView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_course_adapter, parent, false);
        return new LetterAdapter.LetterViewHolder(courseView);
    }

    private void openLetter(int position, View view) {
        FragmentNavigator fragmentNavigator = new FragmentNavigator();
        fragmentNavigator.openScreen(((CourseListItem)items.get(position)).screen);
    }

    public class LetterViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        CardView card;

        public LetterViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.card = (CardView) view.findViewById(R.id.card);
        }
    }
}
