/*
 * Base for the UI tests. Before each test it records every media player created, gives every data
 * source a 60-second length and points firebase.storage.dir at a fresh temporary folder. After
 * each test it clears that property and overwrites App's letters so useLetters values don't carry
 * over. Tests seed data with put() and stored(), call start() once, then work the UI with tap(),
 * find(), pageOf() and row(), using idle() to let posted work and animations finish before
 * asserting.
 */
package com.dalnetra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as Android would and works it as a user does; each test writes its own content
 * into the Firestore stand-in with set(). The screen is tall enough for every row to be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public abstract class AppTestCase {
    /**
     * The rule creates a new folder for each test and deletes it afterwards, so files written by
     * stored() never reach another test.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    protected Main main;
    protected ActivityController<Main> controller;
    /**
     * Holds every ShadowMediaPlayer created during the test, in creation order; played() filters
     * it.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // The shadow player rejects a data source it has no media info for. This provider answers
        // for every source with a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // stored() writes under this same root folder.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
    }

    @After
    public void forgetStorageAndLetters() {
        System.clearProperty("firebase.storage.dir");
        // useLetters writes straight into the array App.getLetters() returns, so the array itself
        // must be reset.
        java.util.Arrays.fill(App.getLetters(), "");
    }

    /** Puts an object into the sound bucket of the Storage stand-in. */
    protected File stored(String path) throws IOException {
        File file = new File(storage.getRoot(), "app-storage.example/" + path);
        file.getParentFile().mkdirs();
        // The content is a single byte; the tests check which path is played, not what the file
        // holds.
        Files.write(file.toPath(), new byte[] {1});
        return file;
    }

    /** What the players have started, in order. */
    protected List<DataSource> played() {
        List<DataSource> sources = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            // Only players in STARTED at the moment of the call count. One that has stopped or
            // been released drops out.
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                sources.add(player.getDataSource());
            }
        }
        return sources;
    }

    /** The test's own letters in place of the withheld ones. */
    protected static void useLetters(String... letters) {
        // This overwrites the first letters.length entries and leaves the rest alone. More letters
        // than the array holds throws ArrayIndexOutOfBoundsException.
        System.arraycopy(letters, 0, App.getLetters(), 0, letters.length);
    }

    /**
     * Takes alternating keys and values: put("words", "w1", "lowcase", "apple") writes
     * {lowcase=apple} to document w1. An odd count throws ArrayIndexOutOfBoundsException, and a
     * non-String key throws ClassCastException.
     */
    protected static void put(String collection, String id, Object... keysAndValues) {
        Map<String, Object> fields = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            fields.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Tests call put again with only some keys and expect the other fields to stay, as
        // CourseTest does when it changes only c3's letters.
        FirebaseFirestore.e().a(collection).A(id).set(fields, SetOptions.c());
    }

    protected Main start() {
        // setup() runs the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        idle();
        return main;
    }

    /** Runs what is due on the main looper, animations included. */
    protected static void idle() {
        // Advances the main looper's clock by one second and runs everything due by then, so
        // anything posted with a shorter delay completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected Fragment screen() {
        // Returns null when no fragment fills the container, which is how the main-menu-only state
        // is detected.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragments);
    }

    protected <T extends View> T find(int id) {
        // Throws NullPointerException when no screen is shown or it has no view.
        return screen().getView().findViewById(id);
    }

    /** The view of a pager's page, whose fragment the screen's child manager holds. */
    protected View pageOf(int pagerId, int position) {
        // FragmentPagerAdapter tags a page's fragment "android:switcher:<pager id>:<item id>". For
        // WordPagerAdapter the item id is the word's hash code.
        long id = ((FragmentPagerAdapter) ((ViewPager) find(pagerId)).getAdapter()).getItemId(position);
        return screen().getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + id).getView();
    }

    protected static void tap(View view) {
        // performClick runs the listener synchronously, and idle then completes the transactions
        // and animations it posted.
        view.performClick();
        idle();
    }

    protected static String page(WebView webView) {
        // Only the last loadDataWithBaseURL call is returned.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** The messages logged under tag. */
    protected static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The text of each row's "title" view, in order. */
    protected static List<String> titles(ViewGroup list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must have a title view, or getText throws NullPointerException.
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            titles.add(String.valueOf(title.getText()));
        }
        return titles;
    }

    /** The row of list whose title reads text. */
    protected static View row(ViewGroup list, String text) {
        // For a text no row has, indexOf gives -1 and getChildAt returns null, so the caller's
        // findViewById fails.
        return list.getChildAt(titles(list).indexOf(text));
    }
}
