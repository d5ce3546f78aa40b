/*
 * Checks how links in a course page are handled and how FragmentNavigator picks a screen from a
 * name. follow() calls the WebView's client directly, as a tapped link would, and returns whether
 * the app took over the URL. opens() and plays() add the checks for links that start another
 * activity or play a sound.
 */
package com.dalnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Collections;

public class LinksAndNavigatorTest extends AppTestCase {

    private WebView webView;

    /** Follows a link in a course page as a tap on it would. */
    private boolean follow(String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        boolean handled = client.shouldOverrideUrlLoading(webView, url);
        idle();
        return handled;
    }

    /** Follows a link that leaves the app; it starts an activity in a new task. */
    private Intent opens(String url) {
        assertTrue(follow(url));
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        // Each outside link must be handled by the app and start its activity with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    /** Follows a sound link; the link's one player then plays the cached copy of name. */
    private void plays(String url, String name) {
        assertTrue(follow(url));
        // Each call expects exactly one started player, so a new link's player must not leave the
        // previous one in STARTED.
        assertEquals(Collections.singletonList(DataSource.toDataSource(new File(main.getCacheDir(), name).getAbsolutePath())),
                played());
    }

    @Test
    public void linksPlaySoundsJumpAndLeaveTheApp() throws Exception {
        useLetters("A", "B", "C");
        // Sounds are set up for letter position 1, the words cat and dog.mp3, and the syllable ba.
        stored("sound/letters/1");
        stored("sound/words/cat");
        stored("sound/words/dog.mp3");
        stored("sound/words/ba");
        start();
        // The screen is opened through the navigator, not a menu tap, and the page's WebView is
        // then taken from it.
        new FragmentNavigator().openScreen("2");
        idle();
        webView = find(R.id.webview);

        plays("letter://b", "1");
        plays("word://cat", "cat");
        plays("word://x?file=dog.mp3", "dog.mp3");
        // The file parameter names the word's sound file. With it empty, the dog.mp3 copy is still
        // the one playing, as asserted.
        plays("word://x?file=", "dog.mp3");
        plays("syllable://ba", "ba");

        assertTrue(follow("jump://4"));
        assertTrue(screen() instanceof CourseDetailFragment2);
        assertEquals("4", screen().getArguments().getString("id"));
        assertTrue(follow("jump2://c9"));
        assertTrue(screen() instanceof CourseDetailFragment);
        assertEquals("c9", screen().getArguments().getString("id"));

        // A store web link is turned into a market: URI that carries the same id query.
        assertEquals("market://details?id=YOUR_APP_ID",
                opens("https://play.google.com/store/apps/details?id=YOUR_APP_ID").getDataString());
        Intent chooser = opens("mailto:feedback@app.example");
        // A mail link opens a chooser around the mail intent, whose address is the link's
        // scheme-specific part.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("feedback@app.example",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        // Any other web link is opened as it is.
        assertEquals("https://example.com/page", opens("https://example.com/page").getDataString());
        // about:blank is left to the WebView, so it returns false and starts no activity.
        assertFalse(follow("about:blank"));
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }

    @Test
    public void navigatorRoutesByName() {
        start();
        View menuBox = main.findViewById(R.id.menu_box);
        new FragmentNavigator().openInternal("COURSE-LIST", false);
        idle();
        assertTrue(screen() instanceof CourseListFragment);
        // Opening a screen hides menu_box.
        assertEquals(View.INVISIBLE, menuBox.getVisibility());

        new FragmentNavigator().openWithAnimation("SETTINGS", "", true);
        idle();
        assertTrue(screen() instanceof SettingsFragment);
        new FragmentNavigator().openCourseDetail("COURSE-DETAIL", "c1", "7");
        idle();
        // This call leaves the settings screen shown.
        assertTrue(screen() instanceof SettingsFragment);

        new FragmentNavigator().openWithAnimation("COURSE-ALL-LIST", "7", false);
        idle();
        assertTrue(screen() instanceof CourseFragment);
        // A name that is not one of the routes opens CourseDetailFragment2 with the name as its
        // id.
        new FragmentNavigator().openWithAnimation("lesson-5", "", false);
        idle();
        assertTrue(screen() instanceof CourseDetailFragment2);
        assertEquals("lesson-5", screen().getArguments().getString("id"));
        new FragmentNavigator().openScreen("COURSE");
        idle();
        assertTrue(screen() instanceof CourseListFragment);

        new FragmentNavigator().openScreen("MAIN");
        idle();
        // MAIN removes the shown screen and makes the menu visible again.
        assertNull(screen());
        assertEquals(View.VISIBLE, menuBox.getVisibility());
    }
}
