// Stand-in for Cloud Firestore's SetOptions: mergeFields names the only fields a set() writes.
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SetOptions {
    final List<String> fields;

    private SetOptions(List<String> fields) {
        this.fields = fields;
    }

    public static SetOptions mergeFields(String... fields) {
        return new SetOptions(Collections.unmodifiableList(Arrays.asList(fields.clone())));
    }
}
