// Stand-in for Firebase's com.google.firebase.database.DatabaseReference: a path into the in-memory tree of
// FirebaseDatabase; getValue() reads the node back (for the tests).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DatabaseReference {
    private final Map<String, Object> root;
    private final List<String> path;

    DatabaseReference(Map<String, Object> root, List<String> path) {
        this.root = root;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(root, childPath);
    }

    /**
     * Keys here are random UUIDs, unlike Firebase's push ids, which sort by the time they were
     * made.
     */
    public DatabaseReference push() {
        return child(UUID.randomUUID().toString());
    }

    /**
     * Each key of the update is stored as one literal child here, so a key such as "a/b" is not
     * split into a path as Firebase's multi-path update does.
     */
    public void updateChildren(Map<String, Object> update) {
        node(true).putAll(update);
    }

    public Object getValue() {
        return node(false);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> node(boolean create) {
        Map<String, Object> node = root;
        for (String key : path) {
            if (!(node.get(key) instanceof Map)) {
                if (!create) {
                    return null;
                }
                node.put(key, new LinkedHashMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(key);
        }
        return node;
    }
}
