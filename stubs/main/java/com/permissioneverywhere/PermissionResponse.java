// Stand-in for PermissionEverywhere's PermissionResponse (the library is not served).
package com.permissioneverywhere;

import android.content.pm.PackageManager;

public class PermissionResponse {
    private final String[] permissions;
    private final int[] grantResult;
    private final int requestCode;

    public PermissionResponse(String[] permissions, int[] grantResult, int requestCode) {
        this.permissions = permissions;
        this.grantResult = grantResult;
        this.requestCode = requestCode;
    }

    /** Whether the first permission asked for was granted. */
    public boolean isGranted() {
        return grantResult != null && grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int[] getGrantResult() {
        return grantResult;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
