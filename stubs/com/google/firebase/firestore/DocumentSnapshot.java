/*
 * Unlike Firestore, get looks up the field name as written, with no dotted path into nested maps.
 */
package com.google.firebase.firestore;

import java.util.Map;

/** Stand-in for a Firestore document as read (see FirebaseFirestore). */
public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Object get(String field) {
        return data.get(field);
    }

    public String getString(String field) {
        Object value = data.get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
        }
        return (String) value;
    }
}
