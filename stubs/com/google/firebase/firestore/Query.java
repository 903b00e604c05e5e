/*
 * Stand-in for Firebase Firestore's query, run on the in-memory store of FirebaseFirestore:
 * whereEqualTo filters; orderBy sorts by a field and leaves out the documents that lack it;
 * without orderBy documents come in id order; startAfter continues after a document in the same
 * order; limit caps the page. get() hands the result on as a completed play-services Task, whose
 * listeners run on the main thread.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Query implements Cloneable {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String path;
    private String whereField;
    private Object whereValue;
    private String orderField;
    private Direction direction = Direction.ASCENDING;
    private DocumentSnapshot after;
    private long limit = Long.MAX_VALUE;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.whereField = field;
        query.whereValue = value;
        return query;
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderField = field;
        query.direction = direction;
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.after = snapshot;
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        for (DocumentSnapshot document : firestore.documents(path)) {
            Object value = whereField == null ? null : document.data.get(whereField);
            if ((whereField == null || (value == null ? whereValue == null : value.equals(whereValue)))
                    && (orderField == null || document.data.get(orderField) != null)
                    && (after == null || compare(document, after) > 0)) {
                found.add(document);
            }
        }
        Collections.sort(found, new Comparator<DocumentSnapshot>() {
            @Override
            public int compare(DocumentSnapshot x, DocumentSnapshot y) {
                return Query.this.compare(x, y);
            }
        });
        List<DocumentSnapshot> page = new ArrayList<>(found.subList(0, (int) Math.min(limit, found.size())));
        return Tasks.forResult(new QuerySnapshot(page));
    }

    @SuppressWarnings("unchecked")
    private int compare(DocumentSnapshot x, DocumentSnapshot y) {
        int result = 0;
        if (orderField != null) {
            result = ((Comparable<Object>) x.data.get(orderField)).compareTo(y.data.get(orderField));
        }
        if (result == 0) {
            result = x.id.compareTo(y.id);
        }
        return direction == Direction.DESCENDING ? -result : result;
    }

    private Query copy() {
        try {
            return (Query) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
