/*
 * Stand-in for Firebase Firestore, which no registry here serves: one in-memory store for the
 * process, with only the members this app calls.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final Map<String, List<DocumentSnapshot>> collections = new HashMap<>();
    private final Random random = new SecureRandom();
    private long lastTimestamp;

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Deletes every document. */
    public synchronized Task<Void> clearPersistence() {
        // This stub deletes every stored document and always returns a completed task. Firestore
        // clears only the local cache, keeps server documents, and fails the task if the instance
        // has already started.
        collections.clear();
        return Tasks.forResult(null);
    }

    synchronized void add(String collectionPath, Map<String, Object> data) {
        Map<String, Object> stored = new HashMap<>(data);
        for (Map.Entry<String, Object> entry : stored.entrySet()) {
            if (entry.getValue() == FieldValue.serverTimestamp()) {
                // Server timestamps of successive writes are distinct and increasing.
                lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
                entry.setValue(new Date(lastTimestamp));
            }
        }
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        List<DocumentSnapshot> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new ArrayList<>();
            collections.put(collectionPath, documents);
        }
        documents.add(new DocumentSnapshot(id.toString(), stored));
    }

    synchronized List<DocumentSnapshot> documents(String collectionPath) {
        List<DocumentSnapshot> documents = collections.get(collectionPath);
        return documents == null ? new ArrayList<DocumentSnapshot>() : new ArrayList<>(documents);
    }
}
