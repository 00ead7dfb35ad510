package rs.lorradex.control.models;

import com.google.firebase.firestore.DocumentId;

import java.util.List;

/**
 * A document of the "customers" collection; its id is the username.
 */
public class Customer {
    @DocumentId
    private String id;
    private String password;
    private List<String> streams;

    /**
     * Firestore needs this no-arg constructor to deserialize documents.
     */
    public Customer() {
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Ids of the "streams" documents the customer may play.
     */
    public List<String> getStreams() {
        return streams;
    }
}
