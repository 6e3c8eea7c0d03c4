package notifications;

import android.app.Notification;

/**
 * Notification.Builder call of API 24.
 */
public final class NotificationExtenderCompat {
    public static void setRemoteInputHistory(Notification.Builder builder, CharSequence[] text) {
        builder.setRemoteInputHistory(text);
    }
}
