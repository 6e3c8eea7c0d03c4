package collections;

import java.util.ArrayList;

/**
 * The list a notification's people are merged into, sized for both sources up front.
 */
public final class LinkedNotificationList<E> extends ArrayList<E> {
    public LinkedNotificationList(int capacity) {
        super(capacity);
    }
}
