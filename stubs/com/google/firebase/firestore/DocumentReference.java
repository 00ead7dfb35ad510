// Stand-in for Cloud Firestore's DocumentReference: reads, writes and watches one document of
// the in-memory store. Writes return gms Tasks that are already complete when returned.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        source.setResult(new DocumentSnapshot(id, firestore.read(collection, id)));
        return source.getTask();
    }

    /** Replaces the whole document with the fields of a Map or a bean. */
    @NonNull
    public Task<Void> set(@NonNull Object data) {
        final Map<String, Object> fields = Values.encodeDocument(data);
        return write(new FirebaseFirestore.Change() {
            @Override
            public Map<String, Object> apply(Map<String, Object> current) {
                return fields;
            }
        });
    }

    /** Writes only the named fields of data (each must be in it); creates the document if missing. */
    @NonNull
    public Task<Void> set(@NonNull Object data, @NonNull SetOptions options) {
        final Map<String, Object> fields = Values.encodeDocument(data);
        for (String field : options.fields) {
            Values.checkPath(field);
            if (!Values.hasPath(fields, field)) {
                throw new IllegalArgumentException("Field '" + field
                        + "' is specified in your field mask but not in your input data.");
            }
        }
        return write(new FirebaseFirestore.Change() {
            @Override
            public Map<String, Object> apply(Map<String, Object> current) {
                Map<String, Object> doc = current != null ? current
                        : new LinkedHashMap<String, Object>();
                for (String field : options.fields) {
                    Values.setPath(doc, field, Values.copy(Values.getPath(fields, field)));
                }
                return doc;
            }
        });
    }

    /** Changes one (dotted) field; the task fails with NOT_FOUND when the document doesn't exist. */
    @NonNull
    public Task<Void> update(@NonNull String field, @Nullable Object value) {
        Values.checkPath(field);
        final Object encoded = Values.encode(value);
        return write(new FirebaseFirestore.Change() {
            @Override
            public Map<String, Object> apply(Map<String, Object> current)
                    throws FirebaseFirestoreException {
                if (current == null) {
                    throw new FirebaseFirestoreException("No document to update: " + collection
                            + "/" + id, FirebaseFirestoreException.Code.NOT_FOUND);
                }
                Values.setPath(current, field, encoded);
                return current;
            }
        });
    }

    /** Posts the current document (exists() false when missing), then again whenever it changes. */
    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<DocumentSnapshot> listener) {
        return firestore.watch(new FirebaseFirestore.Watch<DocumentSnapshot>(firestore, listener) {
            @Override
            Object state() {
                return firestore.read(collection, id);
            }

            @Override
            @SuppressWarnings("unchecked")
            DocumentSnapshot snapshot(Object state) {
                return new DocumentSnapshot(id, Values.copyMap((Map<String, Object>) state));
            }
        });
    }

    private Task<Void> write(FirebaseFirestore.Change change) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            firestore.write(collection, id, change);
            source.setResult(null);
        } catch (FirebaseFirestoreException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
