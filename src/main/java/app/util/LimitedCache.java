/*
 * ArrayList whose add drops index 0 after going past capacity; for example, capacity 2 holding [a,
 * b] becomes [b, c] after add(c).
 */
package app.util;

import java.util.ArrayList;

// A list that keeps at most its capacity: the oldest items go first
public class LimitedCache<T> extends ArrayList<T> {
    public final int capacity;

    public LimitedCache(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        if (size() > this.capacity) {
            remove(0);
        }
        return true;
    }
}
