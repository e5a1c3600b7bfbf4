/*
 * Handles an opened notification: logs an Open event with its url, or "null" when there is none,
 * then opens the url.
 */
package com.lorvaza.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class NotificationUtils {

    // Logs the notification and opens its url, when it has one
    public void handleNotification(Context context, Bundle extras) {
        String url = extras.getString("url");
        AnalyticsUtils.analyticEvent("Notification", "Open", String.valueOf(url));
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets a context that is not an activity start the viewer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
