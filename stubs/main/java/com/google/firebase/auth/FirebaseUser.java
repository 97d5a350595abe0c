// Stand-in for Firebase Auth's FirebaseUser (firebase-auth is not served): the account the FirebaseAuth stand-in signed in.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
