/*
 * Two capped play histories: past 100 live or 1000 VOD entries, LimitedCache drops the oldest.
 */
package app.data;

import app.util.LimitedCache;

public class HistoryStore {
    public static LimitedCache<String> liveHistory = new LimitedCache<>(100);
    public static LimitedCache<String> vodHistory = new LimitedCache<>(1000);
}
