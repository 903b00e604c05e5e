/*
 * Stand-in for Firebase Firestore's collection reference: adds documents to the in-memory store
 * of FirebaseFirestore, whose automatic ids it makes at random.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public void add(Map<String, Object> data) {
        firestore.add(path, data);
    }
}
