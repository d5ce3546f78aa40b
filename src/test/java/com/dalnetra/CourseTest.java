/*
 * Covers a menu section's course list, the rewarded-ad lock on courses, course detail navigation
 * and the reading course list. It also checks that screens left behind stop applying later data
 * changes. putSection seeds section 7 with help text and the given number of courses, plus one
 * course of section 8 that must not appear. openSection starts Main and taps the section's row,
 * and course(i) is the i-th laid-out child of the course list.
 */
package com.dalnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;

import java.util.Arrays;

public class CourseTest extends AppTestCase {

    private void putSection(int courses) {
        put("menu-dev", "7", "status", 1, "type", 2, "sort", 1, "title", "Animals", "description", "Pets",
                "text", "Pick a lesson");
        for (int i = 1; i <= courses; i++) {
            // sort i orders the lessons, and type 1 marks the locked course: only c2 shows the
            // lock and needs the rewarded ad.
            put("all-course", "c" + i, "id_course", "7", "sort", i, "type", i == 2 ? 1 : 0,
                    "title", "Lesson " + i, "description", "About lesson " + i, "letters", "{3,7}");
        }
        put("all-course", "x", "id_course", "8", "sort", 0, "type", 0, "title", "Elsewhere", "letters", "");
    }

    private void openSection() {
        start();
        tap(row(main.findViewById(R.id.menu), "Animals").findViewById(R.id.course));
    }

    private View course(int position) {
        return ((RecyclerView) find(R.id.course_all)).getChildAt(position);
    }

    private String title() {
        return ((TextView) find(R.id.title)).getText().toString();
    }

    @Test
    public void sectionShowsItsHelpAndCoursesWithAnAdAfterEveryThird() {
        putSection(30);
        openSection();
        assertTrue(page(find(R.id.text_help)).contains("Pick a lesson"));
        assertEquals("Animals", title());
        RecyclerView list = find(R.id.course_all);
        // An ad follows each full group of three courses except the last. So 30 courses take 39
        // rows, with ads at positions 3, 7, …, 35; a tenth ad at 39 would make 40.
        assertEquals(39, list.getAdapter().getItemCount());
        for (int i = 0; i < 39; i++) {
            // View type 2 is an ad row and type 1 a course row.
            assertEquals(i % 4 == 3 ? 2 : 1, list.getAdapter().getItemViewType(i));
        }
        // Scrolling down and back rebinds recycled cards, each of which shows one course.
        list.scrollBy(0, 10000);
        idle();
        list.scrollBy(0, -10000);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only course cards are checked, since ad rows carry another id. A card with more than
            // one child would mean a rebind stacked a second course view.
            if (course(i).getId() == R.id.card) {
                assertEquals(1, ((ViewGroup) course(i)).getChildCount());
            }
        }
        // Position 4 holds Lesson 4 because position 3 is the ad. Lesson 2 at position 1 shows its
        // lock, and Lesson 1 at 0 keeps it invisible.
        assertEquals("Lesson 4", ((TextView) course(4).findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, course(3).findViewById(R.id.native_template).getVisibility());
        assertEquals(View.VISIBLE, course(1).findViewById(R.id.course_locked).getVisibility());
        assertEquals(View.INVISIBLE, course(0).findViewById(R.id.course_locked).getVisibility());
    }

    @Test
    public void anOpenCourseOpensAtOnceALockedOneAfterTheRewardedAd() {
        putSection(3);
        openSection();
        // Kept so that it can be checked after the section is left.
        WebView help = find(R.id.text_help);
        tap(course(0).findViewById(R.id.card));
        assertTrue(screen() instanceof CourseDetailFragment);
        assertEquals("c1", screen().getArguments().getString("id"));
        // The section left behind no longer loads changes into its page.
        put("menu-dev", "7", "text", "Pick another");
        idle();
        assertTrue(page(help).contains("Pick a lesson"));

        tap(find(R.id.back));
        // Without idle, the section screen is still shown while the rewarded ad runs. The c2
        // detail replaces it only once idle lets the ad finish.
        course(1).findViewById(R.id.card).performClick();
        assertTrue(screen() instanceof CourseFragment);
        idle();
        assertTrue(screen() instanceof CourseDetailFragment);
        assertEquals("c2", screen().getArguments().getString("id"));

        // Offline the rewarded ad fails to load, and the course opens without it.
        tap(find(R.id.back));
        // With no active network, the device reports no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(course(1).findViewById(R.id.card));
        assertTrue(screen() instanceof CourseDetailFragment);
        assertEquals("c2", screen().getArguments().getString("id"));
    }

    @Test
    public void courseDetailShowsTitleWithLettersAndItsNeighbours() {
        useLetters("A", "B", "C", "D", "E", "F", "G");
        putSection(3);
        // Only c3's letters change, now with a space after the comma. Its title and other fields
        // stay, and its title below reads plain "Lesson 3".
        put("all-course", "c3", "letters", "{3, 7}");
        openSection();
        tap(course(1).findViewById(R.id.card));
        // The title is the course title, an em dash, then the letters at the 1-based numbers
        // listed: {3,7} over A to G gives C and G.
        assertEquals("Lesson 2 — C, G", title());
        assertTrue(page(find(R.id.webview)).contains("About lesson 2"));
        assertEquals(View.VISIBLE, find(R.id.previous_block).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.next_block).getVisibility());
        // Held so that a later change can be checked not to reach the detail that was left.
        WebView second = find(R.id.webview);

        tap(find(R.id.next));
        assertEquals("c3", screen().getArguments().getString("id"));
        assertEquals("Lesson 3", title());
        // A change in the section is delivered again: the last course still has no next one,
        // and the course left behind keeps its page.
        put("all-course", "c2", "description", "Changed");
        idle();
        assertEquals(View.GONE, find(R.id.next_block).getVisibility());
        assertTrue(page(second).contains("About lesson 2"));
        // The previous course is locked, so it opens after the rewarded ad.
        find(R.id.previous).performClick();
        // After the transaction the screen is still c3, because c2 is locked; only after idle,
        // when the ad is done, does c2 open.
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals("c3", screen().getArguments().getString("id"));
        idle();
        assertEquals("c2", screen().getArguments().getString("id"));
        tap(find(R.id.previous));
        // c1 is unlocked, so it opens at once, and as the first course it has no previous block.
        assertEquals("c1", screen().getArguments().getString("id"));
        assertEquals(View.GONE, find(R.id.previous_block).getVisibility());
        tap(find(R.id.back));
        assertTrue(screen() instanceof CourseFragment);
        assertEquals("7", screen().getArguments().getString("id"));
    }

    @Test
    public void readingCourseListOpensACourseWithItsNeighbours() {
        useLetters("A", "B", "C");
        // course-dev rows order by ids. Non-empty letters replace the row title, so {1,2} shows
        // "A, B" and the course title moves to the alphabet view. Empty letters keep the title, so
        // the third row reads "Three".
        put("course-dev", "1", "ids", 1, "title", "One", "description", "First", "letters", "{1}");
        put("course-dev", "2", "ids", 2, "title", "Two", "description", "Second", "letters", "{1,2}");
        put("course-dev", "3", "ids", 3, "title", "Three", "description", "Third", "letters", "");
        start();
        tap(row(main.findViewById(R.id.menu), "Reading course").findViewById(R.id.course));
        ViewGroup list = find(R.id.course_all);
        assertEquals(Arrays.asList("A", "A, B", "Three"), titles(list));
        assertEquals("Two", ((TextView) list.getChildAt(1).findViewById(R.id.alphabet)).getText().toString());

        // Kept to show below that a later change leaves the same adapter in place.
        RecyclerView.Adapter<?> shown = ((RecyclerView) list).getAdapter();

        tap(list.getChildAt(1).findViewById(R.id.card));
        assertTrue(screen() instanceof CourseDetailFragment2);
        assertEquals("Two — A, B", title());
        WebView second = find(R.id.webview);
        assertTrue(page(second).contains("Second"));
        tap(find(R.id.next));
        // Course 3 is the last, so its next block is GONE.
        assertEquals("3", screen().getArguments().getString("id"));
        assertEquals(View.GONE, find(R.id.next_block).getVisibility());
        // A change is delivered again: the last course still has no next one, and the screens
        // left behind keep what they showed.
        put("course-dev", "2", "description", "Changed");
        idle();
        assertEquals(View.GONE, find(R.id.next_block).getVisibility());
        assertTrue(page(second).contains("Second"));
        assertSame(shown, ((RecyclerView) list).getAdapter());
        tap(find(R.id.previous));
        tap(find(R.id.previous));
        assertEquals("1", screen().getArguments().getString("id"));
        assertEquals(View.GONE, find(R.id.previous_block).getVisibility());

        // Scrolled down and back, each card of a long list shows one course.
        for (int i = 4; i <= 40; i++) {
            // 37 more courses bring the list to 40, enough for the scroll below to rebind cards.
            put("course-dev", String.valueOf(i), "ids", i, "title", "Lesson " + i, "letters", "");
        }
        tap(find(R.id.back));
        list = find(R.id.course_all);
        list.scrollBy(0, 10000);
        idle();
        list.scrollBy(0, -10000);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(1, ((ViewGroup) list.getChildAt(i)).getChildCount());
        }

        // A course whose list can't be read still opens.
        FirebaseFirestore.e().denied.add("course-dev");
        tap(list.getChildAt(0).findViewById(R.id.card));
        assertTrue(screen() instanceof CourseDetailFragment2);
    }
}
