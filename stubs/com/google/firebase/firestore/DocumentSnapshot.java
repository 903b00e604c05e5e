/*
 * Stand-in for Firebase Firestore's document snapshot: one stored document of the in-memory
 * FirebaseFirestore.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getString(String field) {
        return (String) data.get(field);
    }
}
