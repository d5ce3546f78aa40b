/*
 * Asserts nothing: its results are the MENU lines on standard output and target/main-menu.png, and
 * it fails only if setup, drawing or writing the file throws.
 */
package com.dalnetra;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: Robolectric hosts the app as Android would (App from the manifest, Main
 * started and resumed), lets it settle, prints the main menu's rows and writes a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Runs posted and delayed main-looper work up to one second, so posted work such as
        // snapshot events has run before the menu is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView menu = main.findViewById(R.id.menu);
        View screen = main.getWindow().getDecorView();
        // Only rows laid out within the 700dp-tall screen are children, so rows further down are
        // not printed.
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.title);
            TextView description = menu.getChildAt(i).findViewById(R.id.description);
            System.out.println("MENU: " + title.getText() + (description != null ? " - " + description.getText() : ""));
        }
        // Native graphics mode makes draw produce real pixels at the window's measured size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream creates no folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-menu.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
