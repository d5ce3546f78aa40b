package com.dalnetra;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkWebViewClient extends WebViewClient {

    /**
     * One player per client, so every sound link in a given WebView goes through the same
     * SoundPlayer.
     */
    private SoundPlayer player;
    private View progressView;
    /**
     * Every startActivity through this context adds FLAG_ACTIVITY_NEW_TASK, which Android requires
     * when the context is not an Activity.
     */
    private Context context = App.getAppContext();

    LinkWebViewClient(View progressView) {
        this.progressView = progressView;
        this.player = new SoundPlayer();
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // The fragments pass a findViewById result here, so the view may be null.
        if (this.progressView != null) {
            this.progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Log.e("_webview class", "Link: " + url);

        // Sound
        if (url.contains("letter://")) {
            try {
                this.player.handleCommand("PLAY-LETTER", URLDecoder.decode(url.replace("letter://", ""), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run,
                // and the link counts as handled either way.
                e.printStackTrace();
            }
            return true;
        }

        if (url.contains("word://")) {
            try {
                if (url.contains("?file=")) {

                    String decodedURL = URLDecoder.decode(url.replace("word://", ""), "UTF-8");

                    Pattern idPattern = Pattern.compile("\\?file=(.*)");
                    Matcher matcherId = idPattern.matcher(decodedURL);

                    while (matcherId.find()) {
                        // An empty group plays nothing, but the link still counts as handled.
                        if (matcherId.group(1).length() > 0) {
                            this.player.handleCommand("PLAY-WORD", matcherId.group(1));
                        }
                    }
                } else {
                    // Without ?file=, the whole decoded remainder after the scheme is the word to
                    // play.
                    this.player.handleCommand("PLAY-WORD", URLDecoder.decode(url.replace("word://", ""), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        }

        if (url.contains("syllable://")) {
            try {
                this.player.handleCommand("PLAY-SYLLABLE", URLDecoder.decode(url.replace("syllable://", ""), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        }

        // Jump
        if (url.contains("jump://")) {
            try {
                new FragmentNavigator().openWithAnimation("COURSE-DETAIL", URLDecoder.decode(url.replace("jump://", ""), "UTF-8"), true);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        }

        if (url.contains("jump2://")) {
            try {
                new FragmentNavigator().openWithAnimation("COURSE-ALL-DETAIL", URLDecoder.decode(url.replace("jump2://", ""), "UTF-8"), true);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        }

        // Link
        if (url.contains("https://play.google.com/store/apps/details?id=YOUR_APP_ID")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The store web page is swapped for the market: scheme with the same id, so it opens
            // in the store app instead of a browser.
            intent.setData(Uri.parse("market://details?id=YOUR_APP_ID"));
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        if (url.contains("mailto:feedback@app.example")) {

            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps, and subject
            // "Feedback" and an empty body are prefilled.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@app.example", null));

            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@app.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            intent.putExtra(Intent.EXTRA_TEXT, "");

            context.startActivity(Intent.createChooser(intent, "Send Email").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            return true;
        }

        // This test comes after the store and mail branches, so the store link reaches the market
        // intent above. Any other URL containing http: or https: opens in an outside app.
        if (url.contains("youtube.com/watch") || (url.contains("https:")) || url.contains("http:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        // Returning false lets the WebView load any other URL itself.
        return false;
    }
}
