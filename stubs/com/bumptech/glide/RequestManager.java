// Stand-in for the Glide request manager.
package com.bumptech.glide;

import android.content.Context;
import java.io.File;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String path) {
        return new RequestBuilder(context, path);
    }

    public RequestBuilder load(File file) {
        return new RequestBuilder(context, file.getPath());
    }
}
