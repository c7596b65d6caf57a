/*
 * One process-wide key-to-object map; clear() drops every entry.
 */
package app.data;

import java.util.HashMap;

// Data kept in memory while the app runs
public class DataCache {
    public static final HashMap<String, Object> items = new HashMap<>();

    public static void clear() {
        items.clear();
    }
}
