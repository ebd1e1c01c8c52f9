/*
 * Runs a runtime-permission request through one helper object per caller. request checks which of
 * the named permissions are still missing, then either answers at once or asks the system. The
 * host Activity must forward its onRequestPermissionsResult and onActivityResult calls to the same
 * helper so that it can answer. Both forwarded paths end in answer, which calls onGranted when
 * nothing is missing and otherwise onDenied with the missing names. The list from the last request
 * is kept and re-checked when the state is read again.
 */
package com.qianxx.base.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static PermissionHelper create(PermissionCallback callback) {
        return new PermissionHelper(callback);
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied(String... permissions);
    }

    /** asks for what is not yet granted; exactly one of onGranted / onDenied answers each request */
    public static class PermissionHelper {
        /**
         * One code serves both the system permission dialog and the returning screen. Results
         * carrying any other code are ignored.
         */
        private static final int REQUEST_CODE = 0x7e;
        private final PermissionCallback callback;
        private String[] permissions;

        PermissionHelper(PermissionCallback callback) {
            this.callback = callback;
        }

        public void request(Activity a, String... permissions) {
            // Stored so that onActivityResult can re-check the same list later. request must
            // therefore run before onActivityResult, which iterates this array.
            this.permissions = permissions;
            List<String> denied = denied(a);
            if (denied.isEmpty())
                callback.onGranted();
            else
                ActivityCompat.requestPermissions(a, denied.toArray(new String[0]), REQUEST_CODE);
        }

        /** back from a settings page opened with REQUEST_CODE: answers with the current state */
        public void onActivityResult(Activity a, int requestCode, int resultCode) {
            if (requestCode == REQUEST_CODE)
                answer(denied(a));
        }

        public void onRequestPermissionsResult(Activity a, int requestCode, String[] permissions, int[] results) {
            if (requestCode != REQUEST_CODE)
                return;
            List<String> denied = new ArrayList<>();
            // A permission with no matching entry in results, as when results is shorter, counts
            // as denied.
            for (int i = 0; i < permissions.length; i++)
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED)
                    denied.add(permissions[i]);
            answer(denied);
        }

        private List<String> denied(Activity a) {
            List<String> denied = new ArrayList<>();
            for (String p : permissions)
                if (ActivityCompat.checkSelfPermission(a, p) != PackageManager.PERMISSION_GRANTED)
                    denied.add(p);
            return denied;
        }

        private void answer(List<String> denied) {
            if (denied.isEmpty())
                callback.onGranted();
            else
                callback.onDenied(denied.toArray(new String[0]));
        }
    }
}
