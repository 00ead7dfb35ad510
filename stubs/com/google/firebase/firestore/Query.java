// Stand-in for Cloud Firestore's Query: equality filters over one collection of the in-memory
// store; results are ordered by document id.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    final List<Filter> filters;

    static final class Filter {
        final String field;
        final Object value;

        Filter(String field, Object value) {
            this.field = field;
            this.value = value;
        }
    }

    Query(FirebaseFirestore firestore, String path, List<Filter> filters) {
        this.firestore = firestore;
        this.path = path;
        this.filters = Collections.unmodifiableList(filters);
    }

    /** Documents whose field equals value; numbers compare by value (3 matches 3L and 3.0). */
    @NonNull
    public Query whereEqualTo(@NonNull String field, @Nullable Object value) {
        Values.checkPath(field);
        List<Filter> more = new ArrayList<>(filters);
        more.add(new Filter(field, Values.encode(value)));
        return new Query(firestore, path, more);
    }

    @NonNull
    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        // The task is already complete when returned, unlike Firestore, whose get() completes
        // later once the server or cache answers.
        source.setResult(toSnapshot(firestore.query(path, filters)));
        return source.getTask();
    }

    /** Posts the current result to the main looper, then again whenever it changes. */
    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<QuerySnapshot> listener) {
        return firestore.watch(new FirebaseFirestore.Watch<QuerySnapshot>(firestore, listener) {
            @Override
            Object state() {
                return firestore.query(path, filters);
            }

            @Override
            @SuppressWarnings("unchecked")
            QuerySnapshot snapshot(Object state) {
                return toSnapshot((Map<String, Map<String, Object>>) state);
            }
        });
    }

    static QuerySnapshot toSnapshot(Map<String, Map<String, Object>> docs) {
        List<QueryDocumentSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            list.add(new QueryDocumentSnapshot(e.getKey(), Values.copyMap(e.getValue())));
        }
        return new QuerySnapshot(list);
    }

    static boolean matches(Map<String, Object> doc, List<Filter> filters) {
        for (Filter f : filters) {
            if (!Values.hasPath(doc, f.field) || !Values.queryEquals(Values.getPath(doc, f.field), f.value)) {
                return false;
            }
        }
        return true;
    }
}
