// Stand-in for PermissionEverywhere's PermissionRequest (the library is not served). With the permissions already granted
// the callback answers at once; otherwise a notification asks for them, and tapping it opens PermissionActivity, which asks
// Android and hands the answer back to the callback.
package com.permissioneverywhere;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

public class PermissionRequest {
    static final String CHANNEL = "permission_everywhere";
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_REQUEST_CODE = "request_code";
    static final String EXTRA_RECEIVER = "receiver";
    static final String EXTRA_GRANT_RESULT = "grant_result";

    private final Context context;
    private final String[] permissions;
    private final int requestCode;
    private final String notificationTitle, notificationText;
    private final int icon;

    PermissionRequest(Context context, String[] permissions, int requestCode, String notificationTitle, String notificationText, int icon) {
        this.context = context;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.notificationTitle = notificationTitle;
        this.notificationText = notificationText;
        this.icon = icon;
    }

    public void enqueue(final PermissionResultCallback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onComplete(new PermissionResponse(permissions, new int[]{PackageManager.PERMISSION_GRANTED}, requestCode));
            return;
        }
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                callback.onComplete(new PermissionResponse(resultData.getStringArray(EXTRA_PERMISSIONS),
                        resultData.getIntArray(EXTRA_GRANT_RESULT), resultCode));
            }
        };
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_REQUEST_CODE, requestCode)
                .putExtra(EXTRA_RECEIVER, receiver)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Permissions", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification notification = builder.setSmallIcon(icon)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(requestCode, notification);
    }
}
