// Stand-in for Smooch's User (Smooch is not served): the chat user Smooch keeps, with its names, email and metadata.
package io.smooch.core;

import java.util.HashMap;
import java.util.Map;

public class User {
    private static User current = new User();

    private String firstName, lastName, email;
    /** The external user id that a Smooch login sets; the app never logs in, so it stays null. */
    private String userId;
    private final Map<String, Object> metadata = new HashMap<>();

    public static synchronized User getCurrentUser() {
        return current;
    }

    static synchronized void reset() {
        current = new User();
    }

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public synchronized void addMetadata(Map<String, Object> metadata) {
        this.metadata.putAll(metadata);
    }

    public synchronized Map<String, Object> getMetadata() {
        return new HashMap<>(metadata);
    }
}
