/*
 * Holds only the document list, while Firestore's QuerySnapshot also has size, isEmpty and
 * metadata.
 */
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.List;

/** Stand-in for Firestore's query result (see FirebaseFirestore). */
public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = Collections.unmodifiableList(documents);
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }
}
