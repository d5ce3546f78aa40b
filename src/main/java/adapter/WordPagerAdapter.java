/*
 * Feeds a ViewPager one WordFragment per entry of words, in list order. getItem looks the word up
 * in imagesByTitle, whose values are lists, and hands the first element and the word to
 * WordFragment.newInstance. getItemId ties each page's fragment to its word rather than its
 * position, and getCount is the list's size.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalnetra.WordFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page per word of a letter. The English text of a word is the first image name kept for it.
 */
public class WordPagerAdapter extends FragmentPagerAdapter {

    private HashMap imagesByTitle;
    private ArrayList<String> words;

    public WordPagerAdapter(FragmentManager fm, HashMap imagesByTitle, ArrayList<String> words) {
        super(fm);
        this.imagesByTitle = imagesByTitle;
        this.words = words;
    }

    @Override
    public Fragment getItem(int position) {
        // A word missing from imagesByTitle throws NullPointerException here, and one mapped to an
        // empty list throws IndexOutOfBoundsException.
        String englishText = (String) ((ArrayList) imagesByTitle.get(words.get(position))).get(0);
        return WordFragment.newInstance(englishText, words.get(position));
    }

    // Pages are tagged by word, so another letter's pages are never attached in their place.
    @Override
    public long getItemId(int position) {
        return words.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return words.size();
    }
}
