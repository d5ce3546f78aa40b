/*
 * Plays letter, word and syllable sounds through one shared MediaPlayer. handleCommand turns a
 * command and text into a file name, then tries the bundled asset, then a copy in the cache
 * directory, and otherwise downloads the file from Firebase Storage into the cache and plays it
 * once the download succeeds. playDescriptor and playFile both reset the player before loading, so
 * a new sound cuts off one that is still playing. release frees the native player.
 */
package com.dalnetra;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

class SoundPlayer {
    /**
     * Taken from App when the object is built, so App.onCreate must already have run.
     */
    private Context context = App.getAppContext();
    private MediaPlayer player = new MediaPlayer();

    SoundPlayer() {
        // A partial wake lock keeps the CPU running during playback, and it needs the WAKE_LOCK
        // permission.
        this.player.setWakeMode(this.context, PowerManager.PARTIAL_WAKE_LOCK);
        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    private void onLetterDownloaded(File file, FileDownloadTask.TaskSnapshot taskSnapshot) {
        playFile(file.getAbsolutePath());
    }

    private static void onLetterDownloadError(Exception exception) {
        Log.e("SOUND", "Error Download");
    }

    private void onWordDownloaded(File file, FileDownloadTask.TaskSnapshot taskSnapshot) {
        playFile(file.getAbsolutePath());
    }

    private static void onWordDownloadError(Exception exception) {
        Log.e("SOUND", "Error Download");
    }

    private void playDescriptor(AssetFileDescriptor assetFileDescriptor) {
        if (this.player.isPlaying()) {
            // Only logs what was playing; the reset below stops it either way.
            Log.e("PLAYER", "Info 1: " + Arrays.toString(this.player.getTrackInfo()));
            Log.e("PLAYER", "Info 1: " + this.player.toString());
        }
        try {
            // reset returns the player to the idle state, so setDataSource is allowed whatever
            // state the previous sound left it in.
            this.player.reset();
            // The offset and length are needed because an asset descriptor can point into the APK,
            // which holds more than this one file.
            this.player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // prepare blocks the calling thread until the source is ready to play.
            this.player.prepare();
            this.player.start();
        } catch (IOException e) {
            // An IO failure is only printed, and no sound plays.
            e.printStackTrace();
        }
    }

    private void playFile(String path) {
        if (this.player.isPlaying()) {
            Log.e("PLAYER", "Info 2: " + Arrays.toString(this.player.getTrackInfo()));
            Log.e("PLAYER", "Info 2: " + this.player);
        }
        try {
            this.player.reset();
            this.player.setDataSource(path);
            this.player.prepare();
            this.player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Unknown commands return silently; for the two known ones, text must not be null.
     */
    public void handleCommand(String command, String text) {
        Log.e("PLAYER", "Text: " + command);
        InputStream inputStream = null;
        switch (command) {
            case "PLAY-LETTER":
                try {
                    String upperCase = text.toUpperCase();
                    // Letters are matched upper-cased against App's table. The match position, for
                    // example 5 for the sixth entry, names the file in sound/letters/, in the
                    // cache and in Storage alike. No match (-1) plays nothing.
                    int indexOf = Arrays.asList(App.getLetters()).indexOf(upperCase);
                    Log.e("PLAY", "LETTER " + text + "" + indexOf);
                    if (indexOf >= 0) {
                        try {
                            // Opening the stream only checks that the asset exists: a missing
                            // asset throws, is printed, and leaves inputStream null, so the cache
                            // path is taken.
                            inputStream = this.context.getResources().getAssets().open("sound/letters/" + indexOf + "");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Bundled asset is preferred over the cached or downloaded copy
                        if (inputStream != null) {
                            inputStream.close();
                            // openFd requires the asset to be stored uncompressed in the APK, and
                            // throws otherwise.
                            AssetFileDescriptor openFd = this.context.getAssets().openFd("sound/letters/" + indexOf + "");
                            playDescriptor(openFd);
                            openFd.close();
                            return;
                        }
                        // The cache file is named with the bare index, for example "5", with no
                        // extension.
                        File file = new File(this.context.getCacheDir(), indexOf + "");
                        if (!file.exists()) {
                            // The download goes to a part file, which takes the sound's name only
                            // once it is complete.
                            File part = new File(file.getPath() + ".part");
                            // If a part file is left over, createNewFile returns false without
                            // throwing, so the download still goes ahead.
                            part.createNewFile();
                            FirebaseStorage.getInstance("gs://app-storage.example/").getReference()
                                    .child("sound").child("letters").child(indexOf + "").getFile(part)
                                    .addOnSuccessListener(taskSnapshot -> {
                                        // Renamed before playing, so the next request finds the
                                        // complete file in the cache and skips the download.
                                        part.renameTo(file);
                                        onLetterDownloaded(file, taskSnapshot);
                                    })
                                    .addOnFailureListener(exception -> {
                                        // Deleted on failure, so a partial download never remains
                                        // under the part name.
                                        part.delete();
                                        onLetterDownloadError(exception);
                                    });
                            // For a download, playback happens later in the success listener, not
                            // here.
                            return;
                        }
                        playFile(file.getAbsolutePath());
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            // Syllables share the words folder and the same lookup as words.
            case "PLAY-WORD":
            case "PLAY-SYLLABLE":
                try {
                    // Apostrophes and question marks become underscores, so "it's?" becomes
                    // "it_s_". That name is used for the asset, the cache file and the Storage
                    // path alike.
                    String fileName = text.replace("'", "_").replace("?", "_");
                    Log.e("PLAY", " sound/words/" + fileName + "");
                    try {
                        inputStream = this.context.getResources().getAssets().open("sound/words/" + fileName + "");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                        AssetFileDescriptor openFd = this.context.getAssets().openFd("sound/words/" + fileName + "");
                        playDescriptor(openFd);
                        openFd.close();
                        return;
                    }
                    // Word files sit in the same cache directory as letter files, named only by
                    // the cleaned text.
                    File file = new File(this.context.getCacheDir(), fileName + "");
                    if (!file.exists()) {
                        // The download goes to a part file, which takes the sound's name only
                        // once it is complete.
                        File part = new File(file.getPath() + ".part");
                        part.createNewFile();
                        FirebaseStorage.getInstance("gs://app-storage.example/").getReference()
                                .child("sound").child("words").child(fileName + "").getFile(part)
                                .addOnSuccessListener(taskSnapshot -> {
                                    part.renameTo(file);
                                    onWordDownloaded(file, taskSnapshot);
                                })
                                .addOnFailureListener(exception -> {
                                    part.delete();
                                    onWordDownloadError(exception);
                                });
                        return;
                    }
                    playFile(file.getAbsolutePath());
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
