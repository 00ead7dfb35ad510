// Stand-in for Cloud Firestore's FirebaseFirestore: one process-wide in-memory document store.
// Documents live in collections as maps of stored values; every read and write is done under one
// lock, so any thread may call it. Snapshot listeners get their events by a post to the main
// looper: once for the current result, then after each write that changes that result.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Object lock = new Object();
    /** collection path -> document id -> fields, ids kept in order */
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Watch<?>> watches = new ArrayList<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
    }

    @NonNull
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** Kept only; the in-memory store has no persistence to turn on or off. */
    public void setFirestoreSettings(@NonNull FirebaseFirestoreSettings settings) {
        synchronized (lock) {
            this.settings = settings;
        }
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        if (collectionPath == null || collectionPath.isEmpty()) {
            throw new IllegalArgumentException("Provided collection path must not be empty.");
        }
        return new CollectionReference(this, collectionPath);
    }

    // ---- store, used by the references ----------------------------------------------------

    /** A copy of the document's fields, or null when it doesn't exist. */
    Map<String, Object> read(String collection, String id) {
        synchronized (lock) {
            TreeMap<String, Map<String, Object>> docs = collections.get(collection);
            return docs == null ? null : Values.copyMap(docs.get(id));
        }
    }

    /** Copies of the matching documents of a collection, ordered by id. */
    Map<String, Map<String, Object>> query(String collection, List<Query.Filter> filters) {
        synchronized (lock) {
            Map<String, Map<String, Object>> out = new LinkedHashMap<>();
            TreeMap<String, Map<String, Object>> docs = collections.get(collection);
            if (docs != null) {
                for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
                    if (Query.matches(e.getValue(), filters)) {
                        out.put(e.getKey(), Values.copyMap(e.getValue()));
                    }
                }
            }
            return out;
        }
    }

    interface Change {
        /** Changes the document in place; current is null when it doesn't exist. */
        Map<String, Object> apply(Map<String, Object> current) throws FirebaseFirestoreException;
    }

    /** Runs one write under the lock and tells the listeners whose result it changed. */
    void write(String collection, String id, Change change) throws FirebaseFirestoreException {
        synchronized (lock) {
            TreeMap<String, Map<String, Object>> docs = collections.get(collection);
            if (docs == null) {
                docs = new TreeMap<>();
                collections.put(collection, docs);
            }
            Map<String, Object> before = docs.get(id);
            Map<String, Object> after = change.apply(before == null ? null : Values.copyMap(before));
            if (after == null) {
                docs.remove(id);
            } else {
                docs.put(id, after);
            }
            if (!Objects.equals(before, after)) {
                for (Watch<?> w : watches) {
                    w.refresh();
                }
            }
        }
    }

    <S> ListenerRegistration watch(Watch<S> w) {
        synchronized (lock) {
            watches.add(w);
            w.refresh();
        }
        return w;
    }

    /**
     * One snapshot listener. state() reads its current result under the store's lock; when that
     * differs from the last one sent, an event is posted to the main looper.
     */
    abstract static class Watch<S> implements ListenerRegistration {
        private final FirebaseFirestore store;
        private final EventListener<S> listener;
        private volatile boolean removed;
        private Object last;
        private boolean sent;

        Watch(FirebaseFirestore store, EventListener<S> listener) {
            this.store = store;
            this.listener = listener;
        }

        abstract Object state();

        abstract S snapshot(Object state);

        /** Called with the store's lock held. */
        void refresh() {
            final Object state = state();
            if (sent && Objects.equals(state, last)) {
                return;
            }
            sent = true;
            last = state;
            final S snapshot = snapshot(state);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!removed) {
                        listener.onEvent(snapshot, null);
                    }
                }
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (store.lock) {
                store.watches.remove(this);
            }
        }
    }
}
