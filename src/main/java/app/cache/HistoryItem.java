/*
 * Immutable record of one played item, with value equality, a readable toString and conversion to
 * a JSON object with five keys.
 */
package app.cache;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryItem {
    public final String id;
    public final boolean isLocal;
    public final String name;
    public final long timestamp;
    public final String url;

    public HistoryItem(String id, String name, String url, long timestamp, boolean isLocal) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(url, "url");
        this.id = id;
        this.name = name;
        this.url = url;
        this.timestamp = timestamp;
        this.isLocal = isLocal;
    }

    /**
     * Builds a new JSONObject with keys id, name, url, timestamp and isLocal; any exception from
     * put is rethrown unchanged rather than wrapped.
     */
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", this.id);
            json.put("name", this.name);
            json.put("url", this.url);
            json.put("timestamp", this.timestamp);
            json.put("isLocal", this.isLocal);
            return json;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HistoryItem)) {
            return false;
        }
        HistoryItem historyItem = (HistoryItem) obj;
        // Equal only when all five fields match, so the same id with a different timestamp counts
        // as a different item.
        return Intrinsics.areEqual(this.id, historyItem.id) && Intrinsics.areEqual(this.name, historyItem.name) && Intrinsics.areEqual(this.url, historyItem.url) && this.timestamp == historyItem.timestamp && this.isLocal == historyItem.isLocal;
    }

    public final int hashCode() {
        // Folds fields in declaration order with multiplier 31, wrapping on overflow. For example,
        // if id, name and url all hash to 0, timestamp 0 and isLocal true give ((0*31+0)*31+0)*31
        // = 0, then 0*31+1 = 1.
        int idNameHash = ((this.id.hashCode() * 31) + this.name.hashCode()) * 31;
        int urlHash = this.url.hashCode();
        int timestampHash = Long.hashCode(this.timestamp);
        return ((timestampHash + ((urlHash + idNameHash) * 31)) * 31) + (this.isLocal ? 1 : 0);
    }

    public final String toString() {
        return "HistoryItem(id=" + this.id + ", name=" + this.name + ", url=" + this.url + ", timestamp=" + this.timestamp + ", isLocal=" + this.isLocal + ")";
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the throwable escape as it is; the declared return type only
        // lets callers write throw at the call site.
        throw (T) thrown;
    }
}
