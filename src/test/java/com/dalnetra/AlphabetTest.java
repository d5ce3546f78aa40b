/*
 * Drives the alphabet screens through the UI: the letter grid, the letter detail pager with its
 * word pager, sound playback, bookmarks and the one-time help. Setup seeds three letters, two
 * letter documents, three words and a help text, then starts Main and taps the menu's "The
 * Alphabet" row, so every test begins on the grid. cell() reaches a grid button by position, and
 * cached() names the cache file that a downloaded sound is played from.
 */
package com.dalnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class AlphabetTest extends AppTestCase {

    @Before
    public void openTheAlphabet() {
        useLetters("A", "B", "C");
        // Letter documents are numbered from 1, so document 2 describes B at grid position 1.
        // Sound files are keyed by position instead, as the soundboard test shows.
        put("letters", "1", "description", "A is for apple\\nSay ay", "letter", "A", "course", "5");
        put("letters", "2", "description", "B is for bed", "letter", "B", "course", "6");
        put("words", "w1", "lowcase", "apple", "letters", "{1}", "title", "Apple", "image", "Apple");
        // Axe lists {1},{2}, so it belongs to both A and B: A shows Apple and Axe, and B shows Axe
        // and Bed.
        put("words", "w2", "lowcase", "axe", "letters", "{1},{2}", "title", "Axe", "image", "Axe");
        put("words", "w3", "lowcase", "bed", "letters", "{2}", "title", "Bed", "image", "Bed");
        // The WELCOME document supplies the help text that helpShowsOnceUntilOk checks.
        put("other", "h", "code", "WELCOME", "description", "Swipe the letters");
        start();
        tap(row(main.findViewById(R.id.menu), "The Alphabet").findViewById(R.id.course));
    }

    private View cell(int position) {
        return ((ViewGroup) find(R.id.letter_list)).getChildAt(position).findViewById(R.id.letter_button);
    }

    private File cached(String name) {
        return new File(main.getCacheDir(), name);
    }

    @Test
    public void gridOpensTheLetterOrPlaysItOnTheSoundboard() throws Exception {
        // useLetters overwrote only the first three letters, yet the grid still lays out 33 cells.
        assertEquals(33, ((ViewGroup) find(R.id.letter_list)).getChildCount());
        assertEquals("B", ((TextView) cell(1)).getText().toString());
        // A letter opens even when its description can't be read.
        FirebaseFirestore.e().denied.add("letters");
        tap(cell(1));
        assertTrue(screen() instanceof LetterDetailFragment);
        assertEquals(1, screen().getArguments().getInt("position"));

        tap(find(R.id.back));
        // This puts a sound in place for position 1 (B), so the soundboard tap below has a file to
        // fetch.
        stored("sound/letters/1");
        tap(find(R.id.panel_soundboard));
        assertTrue(((Switch) find(R.id.soundboard)).isChecked());
        // With the soundboard switch on, a tap plays the letter and leaves the grid on screen
        // instead of opening the detail.
        tap(cell(1));
        assertTrue(screen() instanceof LetterListFragment);
        // Exactly one player reached STARTED, and it reads the copy downloaded into the cache
        // under the position's name.
        assertEquals(Collections.singletonList(DataSource.toDataSource(cached("1").getAbsolutePath())), played());
    }

    @Test
    public void pagerPagePlaysItsLetter() throws Exception {
        stored("sound/letters/0");
        stored("sound/letters/2");
        // Only positions 0 and 2 have sounds. The test opens B, moves its word pager to page 1 and
        // goes back; position_word then reads 0.
        tap(cell(1));
        ((ViewPager) find(R.id.word)).setCurrentItem(1);
        idle();
        tap(find(R.id.back));
        assertEquals(0, App.getAppPreferences().getInt("position_word", -1));
        // Page 0 of the letter pager is A and plays cached "0"; page 2 is C and plays cached "2",
        // in that order.
        tap(pageOf(R.id.letter_slayder, 0).findViewById(R.id.letter));
        ((ViewPager) find(R.id.letter_slayder)).setCurrentItem(2);
        idle();
        tap(pageOf(R.id.letter_slayder, 2).findViewById(R.id.letter));
        assertEquals(Arrays.asList(DataSource.toDataSource(cached("0").getAbsolutePath()),
                DataSource.toDataSource(cached("2").getAbsolutePath())), played());
    }

    @Test
    public void letterDetailShowsTheLetterItsWordsAndPicture() {
        tap(cell(0));
        // The \n in A's description arrives as a line break, so the shown text equals
        // Html.fromHtml of the <br> version.
        assertEquals(Html.fromHtml("A is for apple<br>Say ay").toString(),
                ((TextView) find(R.id.letter_description)).getText().toString());
        assertEquals("A in the reading course", ((TextView) find(R.id.last_text)).getText().toString());
        ViewPager words = find(R.id.word);
        assertEquals(2, words.getAdapter().getCount());
        assertEquals("Apple", ((TextView) pageOf(R.id.word, 0).findViewById(R.id.word)).getText().toString());
        assertEquals("Axe", ((TextView) pageOf(R.id.word, 1).findViewById(R.id.word)).getText().toString());
        // The picture shows while the word pager is on page 0. Moving to page 1 clears it and
        // stores 1 in position_word.
        assertTrue(((ImageView) find(R.id.letter_image)).getDrawable() instanceof BitmapDrawable);

        words.setCurrentItem(1);
        idle();
        assertNull(((ImageView) find(R.id.letter_image)).getDrawable());
        assertEquals(1, App.getAppPreferences().getInt("position_word", 0));
    }

    @Test
    public void swipingShowsTheNextLetterAndItsWords() {
        tap(cell(0));
        controller.pause().resume();
        ((ViewPager) find(R.id.letter)).setCurrentItem(1);
        idle();
        // The letter swiped away no longer writes over the one shown.
        put("letters", "1", "description", "A is for axe");
        idle();
        assertEquals("B is for bed", ((TextView) find(R.id.letter_description)).getText().toString());
        assertEquals("B in the reading course", ((TextView) find(R.id.last_text)).getText().toString());
        assertEquals(2, ((ViewPager) find(R.id.word)).getAdapter().getCount());
        assertEquals("Axe", ((TextView) pageOf(R.id.word, 0).findViewById(R.id.word)).getText().toString());
        assertEquals("Bed", ((TextView) pageOf(R.id.word, 1).findViewById(R.id.word)).getText().toString());
        // position_letter stores the letter pager page the swipe reached.
        assertEquals(1, App.getAppPreferences().getInt("position_letter", 0));
        TextView description = find(R.id.letter_description);
        tap(find(R.id.last));
        // B's link opens its course document 6 in CourseDetailFragment2. B's description view is
        // held before leaving, so the later update must not reach it.
        assertTrue(screen() instanceof CourseDetailFragment2);
        assertEquals("6", screen().getArguments().getString("id"));
        put("letters", "2", "description", "B is for bee");
        idle();
        assertEquals("B is for bed", description.getText().toString());
    }

    @Test
    public void bookmarkTogglesAndShowsInTheGrid() {
        tap(cell(2));
        tap(find(R.id.bookmark));
        // Bookmarks are stored per grid position as bookmark_<position>. Afterwards the grid shows
        // the bookmark icon for C only.
        assertTrue(App.getAppPreferences().getBoolean("bookmark_2", false));
        tap(find(R.id.back));
        assertEquals(View.VISIBLE, ((View) cell(2).getParent()).findViewById(R.id.bookmark).getVisibility());
        assertEquals(View.INVISIBLE, ((View) cell(1).getParent()).findViewById(R.id.bookmark).getVisibility());
        tap(cell(2));
        tap(find(R.id.bookmark));
        // The default here is true, so the assertion passes only if a stored false is read back.
        assertEquals(false, App.getAppPreferences().getBoolean("bookmark_2", true));
    }

    @Test
    public void helpShowsOnceUntilOk() {
        tap(cell(0));
        assertEquals(View.VISIBLE, find(R.id.help).getVisibility());
        assertTrue(page(find(R.id.text_help)).contains("Swipe the letters"));
        tap(find(R.id.help_ok));
        // help_ok hides the help as INVISIBLE. When the letter is reopened, the help starts GONE,
        // which shows the choice was saved.
        assertEquals(View.INVISIBLE, find(R.id.help).getVisibility());
        tap(find(R.id.back));
        tap(cell(0));
        // find() dereferences getView(), so this first confirms the reopened screen has a view.
        assertNotNull(screen().getView());
        assertEquals(View.GONE, find(R.id.help).getVisibility());
    }
}
