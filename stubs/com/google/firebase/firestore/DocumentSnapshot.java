// Stand-in for Cloud Firestore's DocumentSnapshot: an immutable copy of one document's fields (or
// of its absence) taken from the in-memory store.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, @Nullable Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    @NonNull
    public String getId() {
        return id;
    }

    /** True when the document holds the field (a dotted path reaches into maps). */
    public boolean contains(@NonNull String field) {
        return data != null && Values.hasPath(data, field);
    }

    /** The field's value: Long/Double for numbers, List, Map, String, Boolean; null when absent. */
    @Nullable
    public Object get(@NonNull String field) {
        return data == null ? null : Values.getPath(data, field);
    }

    /** A new bean filled from the fields by bean-property rules, or null for a missing document. */
    @Nullable
    public <T> T toObject(@NonNull Class<T> valueType) {
        return data == null ? null : BeanMapper.toBean(data, valueType, id);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{id=" + id + ", data=" + data + "}";
    }
}
