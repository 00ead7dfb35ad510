package rs.lorradex.control.models;

import com.google.firebase.firestore.DocumentId;

/**
 * A document of the "streams" collection. The natural order is by name.
 */
public class RadioStream implements Comparable<RadioStream> {
    @DocumentId
    private String id;
    private String name;
    private String category;
    private String logo;

    /**
     * Firestore needs this no-arg constructor to deserialize documents.
     */
    public RadioStream() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    /**
     * A Cloud Storage url (gs://...).
     */
    public String getLogo() {
        return logo;
    }

    @Override
    public int compareTo(RadioStream other) {
        return name.compareTo(other.name);
    }
}
