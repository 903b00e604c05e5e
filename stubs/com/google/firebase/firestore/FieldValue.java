/*
 * Stand-in for Firebase Firestore's field values: the server timestamp marker, replaced by the
 * time of the add when FirebaseFirestore stores the document.
 */
package com.google.firebase.firestore;

public final class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
