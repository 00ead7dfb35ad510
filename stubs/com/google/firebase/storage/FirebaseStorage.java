// Stand-in for Cloud Storage for Firebase's FirebaseStorage: turns gs:// (or https
// firebasestorage) URLs into references whose download URL is the public media URL form.
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

public class FirebaseStorage {
    private static final String HOST = "firebasestorage.googleapis.com";
    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    @NonNull
    public static synchronized FirebaseStorage getInstance() {
        // No FirebaseApp is needed here, while the real getInstance() throws when the default app
        // has not been initialized.
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /**
     * Accepts gs://bucket/path and https://firebasestorage.googleapis.com/v0/b/bucket/o/path;
     * anything else throws IllegalArgumentException.
     */
    @NonNull
    public StorageReference getReferenceFromUrl(@NonNull String fullUrl) {
        if (fullUrl == null || fullUrl.trim().isEmpty()) {
            throw new IllegalArgumentException("location must not be null or empty");
        }
        Uri uri = Uri.parse(fullUrl.trim());
        String scheme = uri.getScheme();
        String bucket;
        String path;
        if ("gs".equalsIgnoreCase(scheme)) {
            bucket = uri.getAuthority();
            path = uri.getPath();
        } else if (("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && HOST.equalsIgnoreCase(uri.getHost())) {
            // /v0/b/<bucket>/o/<encoded path>
            String encoded = uri.getEncodedPath();
            String prefix = "/v0/b/";
            int objects = encoded == null ? -1 : encoded.indexOf("/o/");
            if (encoded == null || !encoded.startsWith(prefix) || objects < prefix.length()) {
                throw new IllegalArgumentException("The storage Uri could not be parsed.");
            }
            bucket = Uri.decode(encoded.substring(prefix.length(), objects));
            path = Uri.decode(encoded.substring(objects + 3));
        } else {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        if (bucket == null || bucket.isEmpty()) {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        while (path != null && path.startsWith("/")) {
            path = path.substring(1);
        }
        // Any bucket is accepted here, while the real method throws when the URL's bucket does not
        // belong to this instance's app.
        return new StorageReference(bucket, path == null ? "" : path);
    }
}
