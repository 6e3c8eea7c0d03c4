package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * One stored API key; value equality covers all seven fields, so the key list's differ rebinds a
 * row when any of them changes.
 */
public final class ApiKey {
    public final String id;
    public final String name;
    public final String key;
    public final String platform;
    public final boolean isEnabled;
    public final long createdAt;
    public final long lastUsed;

    public ApiKey(String id, String name, String key, String platform, boolean isEnabled, long createdAt, long lastUsed) {
        // Null text fields throw here; isEnabled and both times are not checked.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(platform, "platform");
        this.id = id;
        this.name = name;
        this.key = key;
        this.platform = platform;
        this.isEnabled = isEnabled;
        this.createdAt = createdAt;
        this.lastUsed = lastUsed;
    }

    /**
     * Copies apiKey, replacing the fields whose bit in mask is clear. The bits follow the full
     * field order: id 1, name 2, key 4, platform 8, isEnabled 16, createdAt 32, lastUsed 64. A set
     * bit keeps the old value; id, platform and createdAt have no argument here and are always
     * kept. Example: 57 replaces name, key and lastUsed; 111 replaces isEnabled only.
     */
    public static ApiKey copy(ApiKey apiKey, String name, String key, boolean isEnabled, long lastUsed, int mask) {
        if ((mask & 2) != 0) {
            name = apiKey.name;
        }
        if ((mask & 4) != 0) {
            key = apiKey.key;
        }
        if ((mask & 16) != 0) {
            isEnabled = apiKey.isEnabled;
        }
        if ((mask & 64) != 0) {
            lastUsed = apiKey.lastUsed;
        }
        // id, platform and createdAt always come from apiKey, so a copy keeps the same row
        // identity in the differ.
        return new ApiKey(apiKey.id, name, key, apiKey.platform, isEnabled, apiKey.createdAt, lastUsed);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey apiKey = (ApiKey) obj;
        return Intrinsics.areEqual(this.id, apiKey.id) && Intrinsics.areEqual(this.name, apiKey.name) && Intrinsics.areEqual(this.key, apiKey.key) && Intrinsics.areEqual(this.platform, apiKey.platform) && this.isEnabled == apiKey.isEnabled && this.createdAt == apiKey.createdAt && this.lastUsed == apiKey.lastUsed;
    }

    public final int hashCode() {
        // Combines the same seven fields as equals, in the same order, so equal keys hash alike;
        // isEnabled counts as 1 or 0.
        int result = (this.id.hashCode() * 31) + this.name.hashCode();
        result = (result * 31) + this.key.hashCode();
        result = (result * 31) + this.platform.hashCode();
        result = (result * 31) + (this.isEnabled ? 1 : 0);
        result = (result * 31) + Long.hashCode(this.createdAt);
        return (result * 31) + Long.hashCode(this.lastUsed);
    }
}
