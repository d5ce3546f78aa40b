/*
 * onViewCreated wires a letter pager, a four-column grid built from App.getLetters() and the
 * soundboard switch. onResume then builds a new LetterPagerAdapter and attaches it to the pager.
 * Both a page change and onResume call storeLetter, which writes "position_letter" and resets
 * "position_word" to 0 only when the page differs from the stored one. The switch writes
 * "soundboard" on every change, and a tap on its panel flips the switch, which goes through the
 * same write.
 */
package com.dalnetra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Alphabet screen: a pager of letters, a grid of letters and a switch backed by the "soundboard"
 * preference.
 */
public class LetterListFragment extends Fragment {

    private LetterPagerAdapter letterAdapter;

    private ViewPager letterPager;

    private Switch soundboardSwitch;

    static LetterListFragment newInstance() {
        return new LetterListFragment();
    }

    @Override
    public void onPause() {
        YandexMetrica.pauseSession(this.getActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        // A new LetterPagerAdapter is built on every run, and only when getActivity() is non-null.
        // letterPager must already have been assigned by onViewCreated.
        if (this.getActivity() != null) {
            this.letterAdapter = new LetterPagerAdapter(this.getChildFragmentManager());
            this.letterPager.setAdapter(letterAdapter);
            // After the new adapter is attached, the pager's current page is stored again; if
            // getCurrentItem() returns 2 while the preference holds 5, it becomes 2 and the word
            // resets to 0.
            storeLetter(letterPager.getCurrentItem());
        }
        YandexMetrica.resumeSession(this.getActivity());
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_letter_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.back)
                .setOnClickListener(view1 -> goToMain(view1));
        view.findViewById(R.id.premium)
                .setOnClickListener(view1 -> goToPremium(view1));

        ((TextView) view.findViewById(R.id.title))
                .setText(this.getResources().getString(R.string.the_alphabet));

        this.letterPager = view.findViewById(R.id.letter_slayder);
        // letterAdapter is set only in onResume: null here unless onResume already ran; onResume
        // then replaces it.
        letterPager.setAdapter(letterAdapter);
        // Every page selected by a swipe is stored, so the preference follows the pager.
        letterPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                storeLetter(position);
            }
        });

        RecyclerView letterList = view.findViewById(R.id.letter_list);
        letterList.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
        // The grid has four columns; the letters are copied into an ArrayList handed to
        // LetterListAdapter.
        letterList.setAdapter(new LetterListAdapter(new ArrayList(Arrays.asList(App.getLetters()))));

        this.soundboardSwitch = view.findViewById(R.id.soundboard);
        // The switch starts unchecked when "soundboard" has never been written.
        soundboardSwitch.setChecked(App.getAppPreferences().getBoolean("soundboard", false));

        // The listener is attached after setChecked above, so restoring the stored value does not
        // write it back.
        soundboardSwitch
                .setOnCheckedChangeListener(
                        (buttonView, isChecked) -> saveSoundboardSetting(buttonView, isChecked));
        view.findViewById(R.id.panel_soundboard)
                .setOnClickListener(view1 -> toggleSoundboard(view1));
    }

    private void toggleSoundboard(View view) {
        // Flipping the switch fires its change listener, so a panel tap is saved through
        // saveSoundboardSetting.
        soundboardSwitch.setChecked(!soundboardSwitch.isChecked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private static void saveSoundboardSetting(CompoundButton buttonView, boolean isChecked) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        App.getAppPreferences().edit().putBoolean("soundboard", isChecked).apply();
    }

    /**
     * Keeps "position_letter" on the page the pager shows, as only that page plays. Another letter
     * starts at word 0, as in LetterPageChangeListener.
     */
    private static void storeLetter(int position) {
        // Re-storing the same page writes nothing, so the word position survives a resume on the
        // same letter; with 3 stored, position 3 leaves both values and position 4 writes 4 and
        // word 0.
        if (App.getAppPreferences().getInt("position_letter", 0) != position) {
            App.getAppPreferences().edit().putInt("position_letter", position).putInt("position_word", 0).apply();
        }
    }

    private static void goToMain(View view) {
        FragmentNavigator fragmentNavigator = new FragmentNavigator();
        fragmentNavigator.openScreen("MAIN");
    }

    private static void goToPremium(View view) {
        FragmentNavigator fragmentNavigator = new FragmentNavigator();
        fragmentNavigator.openInternal("PREMIUM", false);
    }
}
