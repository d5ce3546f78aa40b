// Stand-in for the Glide request builder: decodes an asset or file and sets it on the view.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;
import java.io.IOException;
import java.io.InputStream;

public class RequestBuilder {
    private static final String ASSET = "file:///android_asset/";
    private final Context context;
    private final String path;

    RequestBuilder(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public void into(ImageView view) {
        Bitmap bitmap = null;
        try {
            if (path.startsWith(ASSET)) {
                try (InputStream in = context.getAssets().open(path.substring(ASSET.length()))) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                // Paths without the asset prefix are read as files, so an http URL gives no image
                // here; Glide would download it.
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (IOException e) {
            Log.w("Glide", "cannot load " + path, e);
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            Log.w("Glide", "no image from " + path);
        }
    }
}
