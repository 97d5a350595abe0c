// Stand-in for PermissionEverywhere's PermissionActivity (the library is not served): asks Android for the permissions
// and sends the answer back to the waiting request.
package com.permissioneverywhere;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

public class PermissionActivity extends Activity {
    private ResultReceiver receiver;
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = getIntent().getParcelableExtra(PermissionRequest.EXTRA_RECEIVER);
        requestCode = getIntent().getIntExtra(PermissionRequest.EXTRA_REQUEST_CODE, 0);
        String[] permissions = getIntent().getStringArrayExtra(PermissionRequest.EXTRA_PERMISSIONS);
        if (savedInstanceState == null && permissions != null) requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Bundle result = new Bundle();
        result.putStringArray(PermissionRequest.EXTRA_PERMISSIONS, permissions);
        result.putIntArray(PermissionRequest.EXTRA_GRANT_RESULT, grantResults);
        if (receiver != null) receiver.send(requestCode, result);
        finish();
    }
}
