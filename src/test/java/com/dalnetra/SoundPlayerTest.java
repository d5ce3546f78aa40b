/*
 * Checks where SoundPlayer takes each sound from. A bundled sound plays without writing the cache,
 * a cached file is played from its path, a letter is fetched from storage and kept in the cache,
 * and a failed download plays and keeps nothing.
 */
package com.dalnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Collections;

public class SoundPlayerTest extends AppTestCase {

    @Test
    public void aBundledSoundPlaysWithoutCacheOrStorage() {
        start();
        new SoundPlayer().handleCommand("PLAY-WORD", "Apple");
        idle();
        assertEquals(1, played().size());
        assertFalse(new File(main.getCacheDir(), "Apple").exists());
    }

    @Test
    public void aCachedSoundPlaysBeforeStorage() throws Exception {
        start();
        File cached = new File(main.getCacheDir(), "cat");
        cached.createNewFile();
        new SoundPlayer().handleCommand("PLAY-WORD", "cat");
        idle();
        assertEquals(Collections.singletonList(DataSource.toDataSource(cached.getAbsolutePath())), played());
    }

    @Test
    public void aLetterComesFromStorageIntoTheCache() throws Exception {
        // With letters A, B, C, the letter c is index 2, so the stored object is sound/letters/2
        // and the cache file is named 2.
        useLetters("A", "B", "C");
        stored("sound/letters/2");
        start();
        new SoundPlayer().handleCommand("PLAY-LETTER", "c");
        idle();
        File cached = new File(main.getCacheDir(), "2");
        assertTrue(cached.exists());
        assertEquals(Collections.singletonList(DataSource.toDataSource(cached.getAbsolutePath())), played());
    }

    @Test
    public void aMissingObjectLogsAndPlaysNothing() {
        start();
        SoundPlayer player = new SoundPlayer();
        // The checks below look for ba_, the cache name used for ba?.
        player.handleCommand("PLAY-SYLLABLE", "ba?");
        // While the download is under way the cache holds no copy, so a second tap does not play one.
        assertFalse(new File(main.getCacheDir(), "ba_").exists());
        player.handleCommand("PLAY-SYLLABLE", "ba?");
        idle();
        assertTrue(played().isEmpty());
        assertTrue(logged("SOUND").contains("Error Download"));
        // No file may remain, or the next tap would play a broken download as if it were cached.
        assertEquals(0, main.getCacheDir().list((dir, name) -> name.startsWith("ba_")).length);
    }
}
