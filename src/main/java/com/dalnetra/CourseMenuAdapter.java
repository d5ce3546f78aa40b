/*
 * Binds a RecyclerView list of MenuEntry objects, with one view type per position, so that
 * onCreateViewHolder can look up the entry and pick its layout. bindCourse always sets the title.
 * For other rows it also sets the description, a tag map, the click listener and an icon. The icon
 * comes from app assets if one is bundled, otherwise from a cached file. Failing both, it is
 * downloaded from Firebase Storage into the cache directory and loaded once the download succeeds.
 */
package com.dalnetra;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds menu rows from a list of MenuEntry objects. A row whose id is "-1" is a heading: it
 * uses the menu_one layout and gets only its title.
 */
public class CourseMenuAdapter extends RecyclerView.Adapter {
    /**
     * The adapter keeps the list passed to the constructor, not a copy. Every access casts the
     * element to MenuEntry.
     */
    private ArrayList items;

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        View row;
        CardView card;

        public CourseViewHolder(View view) {
            super(view);
            row = view;
            // The card carries the tag map and the click listener set in bindCourse.
            card = row.findViewById(R.id.course);
        }
    }

    public CourseMenuAdapter(ArrayList items) {
        this.items = items;
    }

    public void bindCourse(CourseViewHolder holder, int position) {
        if (!(((MenuEntry) items.get(position)).id).equals("-1")) {

            // The map uses the boxed Integer keys 0 and 1, holding the entry's target and id. It
            // travels as the card's tag, so the click listener can read both values from the
            // clicked view.
            HashMap hashMap = new HashMap();
            hashMap.put(0, ((MenuEntry) items.get(position)).target);
            hashMap.put(1, ((MenuEntry) items.get(position)).id);

            // A null description leaves the description view's text unchanged.
            if (((MenuEntry) items.get(position)).description != null) {
                ((TextView) holder.row.findViewById(R.id.description)).setText(((MenuEntry) items.get(position)).description);
            }

            holder.card.setTag(hashMap);
            holder.card.setOnClickListener(((MenuEntry) items.get(position)).clickListener);

            // One file name serves all three sources: an entry named "abc" uses "icon/abc.png" in
            // assets, "abc.png" in the cache directory and "icons/abc.png" in storage.
            String iconName = ((MenuEntry) items.get(position)).name + ".png";
            FirebaseStorage storage = FirebaseStorage.getInstance("gs://storage-bucket.example/");
            // Prefer a bundled icon, then a cached copy, else download it
            InputStream is;
            // Opening the asset only tests whether it exists. The stream is closed at once, but
            // the variable stays non-null and acts as the flag below. A missing asset throws
            // IOException, which sets it to null.
            try {
                is = holder.card.getResources().getAssets().open("icon/" + iconName);
                is.close();
            } catch (IOException e) {
                is = null;
                e.printStackTrace();
            }

            RequestBuilder req = null;

            if (is != null) {
                req = Glide.with(Main.getInstance()).load("file:///android_asset/icon/" + iconName);
                req.into((ImageView) holder.row.findViewById(R.id.icon_course));
            } else {
                // An existing file here means an earlier download already stored the icon, so no
                // new download is started.
                File localFile = new File(holder.card.getContext().getCacheDir(), iconName);
                if (!localFile.exists()) {
                    StorageReference fileRef = storage.getReference().child("icons").child(iconName);
                    // The download runs asynchronously, and bindCourse returns before it ends. The
                    // icon is set only in the success callback. A failure is only logged, and the
                    // image view keeps whatever it showed.
                    fileRef.getFile(localFile)
                            .addOnSuccessListener((OnSuccessListener<FileDownloadTask.TaskSnapshot>) taskSnapshot -> {
                                loadIcon(localFile, holder, taskSnapshot);
                            })
                            .addOnFailureListener(exception -> {
                                logDownloadError(exception);
                            });
                } else {
                    req = Glide.with(Main.getInstance()).load(localFile);
                    req.into((ImageView) holder.row.findViewById(R.id.icon_course));
                }
            }

        }
        ((TextView) holder.row.findViewById(R.id.title)).setText(((MenuEntry) items.get(position)).name);
    }

    /**
     * Logs under the tag "PIC", with the exception's string form appended.
     */
    private static void logDownloadError(Exception exception) {
        Log.e("PIC", "Error Download " + exception);
    }

    /**
     * Called from the download's success callback. It loads the now-written cache file into the
     * holder's icon view, the same way an already cached icon is loaded.
     */
    private static void loadIcon(File localFile, CourseViewHolder holder, FileDownloadTask.TaskSnapshot taskSnapshot) {
        RequestBuilder request;
        request = Glide.with(Main.getInstance()).load(localFile);
        request.into((ImageView) holder.row.findViewById(R.id.icon_course));
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // viewType equals the position (see getItemViewType), so this reads the entry of the row
        // being created. For example, position 3 gives viewType 3 and then items.get(3).
        if ((((MenuEntry) items.get(viewType)).id).equals("-1")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_one, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_two, parent, false);
        }
        return new CourseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCourse((CourseViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type. That lets onCreateViewHolder
        // choose between the menu_one and menu_two layouts per entry, and keeps rows of different
        // layouts from sharing views.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
