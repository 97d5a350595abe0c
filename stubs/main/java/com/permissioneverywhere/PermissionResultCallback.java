// Stand-in for PermissionEverywhere's PermissionResultCallback (the library is not served).
package com.permissioneverywhere;

public interface PermissionResultCallback {
    void onComplete(PermissionResponse permissionResponse);
}
