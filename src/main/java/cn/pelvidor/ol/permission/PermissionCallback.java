/*
 * Adapts PermissionX's three-list result into two optional hooks for subclasses. It logs the
 * outcome and, when some permissions are refused, each granted and denied name.
 */
package cn.pelvidor.ol.permission;

import android.util.Log;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

public abstract class PermissionCallback implements RequestCallback {
    static String TAG = "PermissionCallback";

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        Log.e(TAG, "权限授权-->" + allGranted);
        // Runs for every result, before onSuccess; a refusal has no hook of its own and reaches
        // subclasses only as onResult(false).
        onResult(allGranted);
        if (allGranted) {
            onSuccess();
        } else {
            if (grantedList != null) {
                for (String data :
                        grantedList) {
                    Log.e(TAG, "权限授权--grantedList" + data);
                }
            }
            if (deniedList != null) {
                for (String data :
                        deniedList) {
                    Log.e(TAG, "权限授权--deniedList" + data);
                }
            }
        }
    }

    /**
     * Empty by default, so subclasses override only the hook they need.
     */
    public void onResult(boolean allGranted) {
    }

    public void onSuccess() {
    }

}
