/*
 * The launcher activity that shows the course menu. onCreate sets up the window, the RecyclerView,
 * the Firestore instance and two icon clicks. onResume builds a fresh adapter over the shared
 * items list and registers loadMenu as a listener on a query over "menu-dev", keeping the returned
 * ListenerRegistration, which onPause removes. Each result passes through loadMenu, which rewrites
 * items as the fixed reading entries plus one entry per document whose status is "1". Taps reach
 * onClick, which reads a HashMap tag from the view and hands its two values to FragmentNavigator.
 */
package com.dalnetra;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.x_2;
import com.google.firebase.firestore.y_2;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class Main extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the most recently created activity; App uses it as the host for billing
     * and ads, and getAppPreferences reads from it.
     */
    private static Main instance;
    private RecyclerView recyclerView;
    /**
     * Raw list shared with each adapter built in onResume; loadMenu changes it in place and then
     * notifies the adapter.
     */
    private ArrayList items = new ArrayList();

    private View decorView;

    private CourseMenuAdapter adapter;

    private FirebaseFirestore firestore;
    private ListenerRegistration menuListener;

    public static Main getInstance() {
        return instance;
    }

    public static SharedPreferences getAppPreferences() {
        // Mode 0 is Context.MODE_PRIVATE; the preferences belong to this activity, so an instance
        // must exist before App.getAppPreferences is called.
        return getInstance().getPreferences(0);
    }

    private static void onLastIconClick(View view) {
        new FragmentNavigator().openInternal("SETTINGS", true);
    }

    private static void onLastImageClick(View view) {
        new FragmentNavigator().openInternal("PREMIUM", true);
    }

    private void loadMenu(y_2 snapshot, com.google.firebase.firestore.l_2 error) {
        // Each flag lets its section title be added only once, just before the first active
        // document of type "2" or "1".
        boolean hasVocabularyHeader = false;
        boolean hasGrammarHeader = false;
        Log.e("VALUE", "START");
        this.items.clear();
        // Section titles are entries with an empty target and id "-1"; every rebuild starts with
        // the Reading title and its two fixed entries.
        this.items.add(new MenuEntry(this, "", "-1", "Reading", ""));
        this.items.add(new MenuEntry(this, "ALPHABET-LIST", "0", "The Alphabet", "33 letters with pictures"));
        this.items.add(new MenuEntry(this, "COURSE-LIST", "0", "Reading course", "20 thorough lessons"));
        // A null snapshot still leaves the three fixed entries in place and hides the progress
        // view.
        if (snapshot != null) {
            for (x_2 document : snapshot) {
                Log.e("VALUE", "Status " + document.f("status"));
                if (String.valueOf(document.f("status")).equals("1")) {
                    if (!hasVocabularyHeader && String.valueOf(document.f("type")).equals("2")) {
                        this.items.add(new MenuEntry(this, "", "-1", "Vocabulary", ""));
                        hasVocabularyHeader = true;
                    }
                    if (!hasGrammarHeader && String.valueOf(document.f("type")).equals("1")) {
                        this.items.add(new MenuEntry(this, "", "-1", "Grammar", ""));
                        hasGrammarHeader = true;
                    }
                    this.items.add(new MenuEntry(this, "COURSE-ALL-LIST", document.j(), String.valueOf(document.f("title")), String.valueOf(document.f("description"))));
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
        this.adapter.notifyDataSetChanged();
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        HashMap hashMap;
        // Acts only when the tag is a HashMap with more than one entry, whose Integer keys 0 and 1
        // hold the target and the id.
        if (view != null && (hashMap = (HashMap) view.getTag()) != null && hashMap.size() > 1) {
            FragmentNavigator navigator = new FragmentNavigator();
            String target = (String) hashMap.get(0);
            Objects.requireNonNull(target);
            String id = (String) hashMap.get(1);
            Objects.requireNonNull(id);
            navigator.openWithAnimation(target, id, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_1);
        instance = this;
        getWindow().setFlags(1024, 1024);
        getWindow().setFlags(134217728, 134217728);
        this.decorView = getWindow().getDecorView();
        this.decorView.setSystemUiVisibility(3846);
        new LetterListFragment();
        new CourseListFragment();
        new DonateFragment();
        new PremiumFragment();
        new CourseFragment();
        this.recyclerView = (RecyclerView) findViewById(R.id.menu);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.firestore = FirebaseFirestore.e();
        this.firestore.j(new com.google.firebase.firestore.m_2.b_2().g(true).f());
        findViewById(R.id.last_icon).setOnClickListener(view -> onLastIconClick(view));
        findViewById(R.id.last_image).setOnClickListener(view -> onLastImageClick(view));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When back is pressed with exactly one back-stack entry left, "MAIN" is opened before the
        // default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            new FragmentNavigator().openInternal("MAIN", false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration made in onResume, so no snapshot reaches loadMenu while the
        // activity is paused.
        this.menuListener.remove();
        YandexMetrica.pauseSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YandexMetrica.resumeSession(this);
        findViewById(R.id.fragments).setFocusable(false);
        findViewById(R.id.fragments).setClickable(false);
        // Cleared and given a new adapter so that, on each resume, the menu is rebuilt from the
        // first snapshot alone.
        this.items.clear();
        CourseMenuAdapter courseMenuAdapter = new CourseMenuAdapter(this.items);
        this.adapter = courseMenuAdapter;
        this.recyclerView.setAdapter(courseMenuAdapter);
        this.menuListener = this.firestore.a("menu-dev").n("type").n("sort").b((value, error) -> loadMenu((y_2) value, error));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.decorView.setSystemUiVisibility(5894);
        }
    }
}
