/*
 * Supplies a fixed 33 pages, each a LetterFragment built by newInstance. newInstance stores the
 * page index in the arguments so the fragment can show and play that letter.
 */
package com.dalnetra;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class LetterPagerAdapter extends FragmentPagerAdapter {

    public LetterPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        LetterFragment letterFragment = new LetterFragment();
        // newInstance is static, so the object created on the line above is discarded and the
        // returned fragment is used.
        letterFragment = letterFragment.newInstance(position);
        return letterFragment;
    }

    @Override
    public int getCount() {
        return 33;
    }

}
