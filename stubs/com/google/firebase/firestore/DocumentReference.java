/*
 * Unlike Firestore, the id is kept as given, so a slash in it makes no subcollection.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

/** Stand-in for Firestore's document reference (see FirebaseFirestore). */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Writes the document, replacing what was stored under its id. */
    public Task<Void> set(Map<String, Object> data) {
        return firestore.write(collectionPath, id, data);
    }
}
