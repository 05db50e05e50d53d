// Stand-in for Firebase's com.google.firebase.database.FirebaseDatabase: a small tree kept in memory.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final DatabaseReference root = new DatabaseReference(new LinkedHashMap<String, Object>(), new ArrayList<String>());

    /**
     * Needs no initialized FirebaseApp here, unlike Firebase, which then throws.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return root;
    }

    public DatabaseReference getReference(String path) {
        return root.child(path);
    }
}
