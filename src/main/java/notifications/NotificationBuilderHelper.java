package notifications;

import android.app.Notification;
import android.graphics.Bitmap;

/**
 * Notification.Builder call of API 23.
 */
public final class NotificationBuilderHelper {
    public static void setLargeIcon(Notification.Builder builder, Bitmap icon) {
        builder.setLargeIcon(icon);
    }
}
