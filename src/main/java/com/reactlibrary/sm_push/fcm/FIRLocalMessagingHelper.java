/*
 * Posts one system notification per message bundle, built from its "priority", "body" and "params"
 * keys. A tap relaunches the app's launch activity with "params" as an extra. From API 26,
 * sendNotification creates the single channel before building. A per-instance counter supplies
 * each notification's id and its PendingIntent request code, so earlier notifications stay shown
 * with their own extras.
 */
package com.reactlibrary.sm_push.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Posts the push messages as local notifications; tapping one opens the launcher activity with the
 * message's "params" as an extra.
 */
public class FIRLocalMessagingHelper {
    private static final String CHANNEL_ID = "sm_push";

    private final Application mApplication;
    private boolean mIsForeground;
    private int mNextId;

    public FIRLocalMessagingHelper(Application application) {
        mApplication = application;
    }

    public void setApplicationForeground(boolean foreground) {
        mIsForeground = foreground;
    }

    public void sendNotification(Bundle bundle) {
        NotificationManager manager = (NotificationManager) mApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean high = "high".equals(bundle.getString("priority"));
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on every call is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(mApplication, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mApplication);
        }

        Intent intent = mApplication.getPackageManager().getLaunchIntentForPackage(mApplication.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("params", bundle.getString("params"));
        int id;
        // The lock keeps two threads from taking the same id; ids start at 0 for each helper.
        synchronized (this) {
            id = mNextId++;
        }
        // PendingIntents with equal intents and request codes are one object, so with a shared
        // code FLAG_UPDATE_CURRENT would give older notifications the newest "params".
        PendingIntent tap = PendingIntent.getActivity(mApplication, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(mApplication.getApplicationInfo().loadLabel(mApplication.getPackageManager()))
                .setContentText(bundle.getString("body"))
                .setPriority(high ? Notification.PRIORITY_HIGH : Notification.PRIORITY_DEFAULT)
                .setContentIntent(tap)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
