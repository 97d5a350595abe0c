// Stand-in for PermissionEverywhere's entry point (the library is not served).
package com.permissioneverywhere;

import android.content.Context;

public class PermissionEverywhere {
    private PermissionEverywhere() {
    }

    public static PermissionRequest getPermission(Context context, String[] permissions, int requestCode,
                                                  String notificationTitle, String notificationText, int notificationIcon) {
        return new PermissionRequest(context, permissions, requestCode, notificationTitle, notificationText, notificationIcon);
    }
}
