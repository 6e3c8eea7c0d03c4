package app.core;

import app.cache.HistoryItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * removeAll predicate that matches an entry by id: mode 0 reads an ApiKey, any other mode a
 * HistoryItem. A wrong entry type fails the cast in invoke.
 */
public final class IdMatcher extends Lambda implements Function1 {
    public final String id;
    public final int mode;

    public IdMatcher(String id, int mode) {
        // One argument: the list entry to test.
        super(1);
        this.id = id;
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                ApiKey apiKey = (ApiKey) obj;
                // A null entry throws instead of matching.
                Intrinsics.checkNotNullParameter(apiKey, "it");
                return Boolean.valueOf(Intrinsics.areEqual(apiKey.id, this.id));
            }
            default: {
                HistoryItem historyItem = (HistoryItem) obj;
                Intrinsics.checkNotNullParameter(historyItem, "it");
                return Boolean.valueOf(Intrinsics.areEqual(historyItem.id, this.id));
            }
        }
    }
}
