/*
 * Checks the main menu built from menu-dev sections: which rows appear and in what order, that
 * rows open the right screens, and that leaving a screen brings the menu back. Setup seeds two
 * published sections and one with status 0, starts Main and keeps the menu list.
 */
package com.dalnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

public class MainMenuTest extends AppTestCase {

    private ViewGroup menu;

    @Before
    public void startWithSections() {
        put("menu-dev", "7", "status", 1, "type", 2, "sort", 1, "title", "Animals", "description", "Pets");
        put("menu-dev", "8", "status", 1, "type", 1, "sort", 1, "title", "Verbs", "description", "Doing");
        put("menu-dev", "9", "status", 0, "type", 1, "sort", 2, "title", "Draft", "description", "Hidden");
        start();
        menu = main.findViewById(R.id.menu);
    }

    @Test
    public void startListsTheAlphabetTheCourseAndPublishedSections() {
        // Sections of type 1 are listed under Grammar and those of type 2 under Vocabulary, each
        // group by sort. Draft has status 0, so it is left out.
        assertEquals(Arrays.asList("Reading", "The Alphabet", "Reading course", "Grammar", "Verbs", "Vocabulary", "Animals"),
                titles(menu));
        // The progress view is GONE once the menu has loaded.
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());

        // Each pause drops the menu's listener and each resume adds one, so a change rebuilds once.
        controller.pause().resume().pause().resume();
        idle();
        ShadowLog.clear();
        put("menu-dev", "8", "title", "Nouns");
        idle();
        // Each menu rebuild logs START under the tag VALUE, so one entry after the change means
        // one listener answered.
        assertEquals(1, Collections.frequency(logged("VALUE"), "START"));
        // Row 4 is the renamed section 8, after Reading, The Alphabet, Reading course and Grammar.
        assertEquals("Nouns", titles(menu).get(4));
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        tap(row(menu, "The Alphabet").findViewById(R.id.course));
        assertTrue(screen() instanceof LetterListFragment);
        tap(row(menu, "Reading course").findViewById(R.id.course));
        assertTrue(screen() instanceof CourseListFragment);
        tap(row(menu, "Animals").findViewById(R.id.course));
        assertTrue(screen() instanceof CourseFragment);
        assertEquals("7", screen().getArguments().getString("id"));
        // The last_icon view opens the settings screen.
        tap(main.findViewById(R.id.last_icon));
        assertTrue(screen() instanceof SettingsFragment);
    }

    @Test
    public void backKeyFromAScreenReturnsToTheMainMenu() {
        tap(row(menu, "Animals").findViewById(R.id.course));
        // A back press needs both the DOWN and UP events. Afterwards no screen remains and the
        // back stack is empty.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertNull(screen());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void mainAfterAScreenOpenedWithoutAnimationShowsTheMenuAgain() {
        tap(row(menu, "Animals").findViewById(R.id.course));
        // The premium tap opens a screen without animation and hides menu_box; back must still
        // show the menu again.
        tap(find(R.id.premium));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.menu_box).getVisibility());
        tap(find(R.id.back));
        assertNull(screen());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_box).getVisibility());
    }
}
