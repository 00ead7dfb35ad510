// Stand-in for Cloud Storage for Firebase's StorageReference: a bucket and an object path whose
// download URL is https://firebasestorage.googleapis.com/v0/b/<bucket>/o/<encoded path>?alt=media.
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class StorageReference {
    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /** A task already holding the public download URL (there is no object store to ask). */
    @NonNull
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        source.setResult(Uri.parse("https://firebasestorage.googleapis.com/v0/b/" + Uri.encode(bucket)
                + "/o/" + Uri.encode(path) + "?alt=media"));
        return source.getTask();
    }

    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }
}
