/*
 * Unlike Firestore, which applies an offline write locally and leaves its task pending, write here
 * fails at once while the network is disabled; collection also takes any path without checking its
 * segments.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Cloud Firestore (the SDK is not served on Maven Central): an in-process document
 * store. Collections hold documents by id; it starts empty and answers reads from what was written
 * into it, in document-id order as Firestore does. Listeners get the results through the real
 * play-services Task API. While the network is disabled, reads fail as an offline client's do.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final FirebaseApp app;
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private boolean networkEnabled = true;

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
    }

    /**
     * The instance of the default app. A real app creates that app at start-up on its own; here a
     * process that made none gets one store of its own.
     */
    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp app;
        try {
            app = FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            app = null;
        }
        if (instance == null || instance.app != app) {
            instance = new FirebaseFirestore(app);
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public synchronized Task<Void> disableNetwork() {
        networkEnabled = false;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> enableNetwork() {
        networkEnabled = true;
        return Tasks.forResult(null);
    }

    synchronized Task<Void> write(String collectionPath, String documentId, Map<String, Object> data) {
        if (!networkEnabled) {
            return Tasks.forException(new IllegalStateException("Failed to write document: the client is offline"));
        }
        TreeMap<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new TreeMap<>();
            collections.put(collectionPath, documents);
        }
        documents.put(documentId, new HashMap<>(data));
        return Tasks.forResult(null);
    }

    synchronized Task<QuerySnapshot> read(String collectionPath) {
        if (!networkEnabled) {
            return Tasks.forException(new IllegalStateException("Failed to get documents from server: the client is offline"));
        }
        List<DocumentSnapshot> snapshots = new ArrayList<>();
        TreeMap<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents != null) {
            for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                snapshots.add(new DocumentSnapshot(document.getKey(), new HashMap<>(document.getValue())));
            }
        }
        return Tasks.forResult(new QuerySnapshot(snapshots));
    }
}
