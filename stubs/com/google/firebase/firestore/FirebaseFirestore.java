// Stand-in for Cloud Firestore's FirebaseFirestore: an in-memory database per Application.
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private static Application owner;
    private final Map<String, Map<String, Map<String, Object>>> data = new HashMap<>();
    private final List<Runnable> watches = new ArrayList<>();
    /** Collections whose reads the server refuses; only a test puts names here. */
    public final Set<String> denied = new HashSet<>();
    m_2 settings;

    @SuppressWarnings("unchecked")
    private FirebaseFirestore() {
        String file = System.getProperty("firestore.data");
        if (file == null) {
            return;
        }
        try {
            byte[] json = Files.readAllBytes(new File(file).toPath());
            Map<String, Object> root = map(new JSONObject(new String(json, "UTF-8")));
            for (String name : root.keySet()) {
                Map<String, Object> docs = (Map<String, Object>) root.get(name);
                docs.forEach((id, doc) -> docs(name).put(id, (Map<String, Object>) doc));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, Object> map(JSONObject o) throws JSONException {
        Map<String, Object> m = new HashMap<>();
        for (Iterator<String> i = o.keys(); i.hasNext(); ) {
            String k = i.next();
            Object v = o.get(k);
            m.put(k, v instanceof JSONObject ? map((JSONObject) v) : v);
        }
        return m;
    }

    public static synchronized FirebaseFirestore e() {
        Application app = ActivityThread.currentApplication();
        // A new Application gets a new database, reloaded from firestore.data or empty, so tests
        // share no data; the library keeps one instance per FirebaseApp.
        if (instance == null || owner != app) {
            instance = new FirebaseFirestore();
            owner = app;
        }
        return instance;
    }

    public static FirebaseFirestore getInstance() {
        return e();
    }

    /**
     * Settings are accepted at any time here; the library throws IllegalStateException once the
     * instance has been used.
     */
    public void j(m_2 settings) {
        this.settings = settings;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        j(settings);
    }

    public CollectionReference a(String path) {
        return new CollectionReference(this, path);
    }

    public CollectionReference collection(String path) {
        return a(path);
    }

    Map<String, Map<String, Object>> docs(String collection) {
        return data.computeIfAbsent(collection, k -> new TreeMap<>());
    }

    void put(String collection, String id, Map<String, Object> fields, boolean merge) {
        Map<String, Object> old = docs(collection).get(id);
        // Merge copies the old top-level fields and overwrites them with the new ones, so a nested
        // map is replaced whole; Firestore's merge combines nested fields.
        Map<String, Object> doc = merge && old != null ? new HashMap<>(old) : new HashMap<>();
        doc.putAll(fields);
        docs(collection).put(id, doc);
        // Listeners on other collections see an unchanged result and stay quiet.
        for (Runnable w : new ArrayList<>(watches)) {
            w.run();
        }
    }

    <T> ListenerRegistration watch(String collection, Supplier<T> source, EventListener<T> listener) {
        Object[] last = {null};
        boolean[] removed = {false};
        Runnable[] check = {null};
        check[0] = () -> {
            // A refused read ends the listener with one error, as the server's rules do.
            boolean refused = denied.contains(collection);
            T snap = refused ? null : source.get();
            List<Object> key = new ArrayList<>();
            for (Object o : refused ? List.of() : snap instanceof y_2 ? (y_2) snap : List.of(snap)) {
                key.add(((f_2) o).id);
                key.add(((f_2) o).data);
            }
            if (refused) {
                watches.remove(check[0]);
            }
            if (refused || !key.equals(last[0])) {
                last[0] = key;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!removed[0]) {
                        listener.onEvent(snap, refused ? new FirebaseFirestoreException("PERMISSION_DENIED") : null);
                    }
                });
            }
        };
        watches.add(check[0]);
        check[0].run();
        return () -> {
            removed[0] = true;
            watches.remove(check[0]);
        };
    }
}
