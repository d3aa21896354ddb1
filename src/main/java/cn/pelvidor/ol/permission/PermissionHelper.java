/*
 * Static helpers that request a fixed set of runtime permissions for a screen or feature through
 * PermissionX and pass the result to the caller's callback. Each call builds a new request bound
 * to the given FragmentActivity. Whether anything is granted, and which permissions end up in the
 * granted or denied lists, is decided by the user and the system, not by these methods.
 */
package cn.pelvidor.ol.permission;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

public class PermissionHelper {
    /**
     * 本地定位权限，直接请求两个权限
     */
    public static void localPermission(FragmentActivity activity, RequestCallback callback) {
        // Both location permissions go in one request, so a PermissionCallback reports allGranted
        // only when both are granted.
        PermissionX.init(activity)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .request(callback);
    }

    /**
     * 读写定位权限，直接请求四个权限
     */
    public static void readWriteLocalPermission(FragmentActivity activity, RequestCallback callback) {
        // Same location pair as localPermission plus read and write storage, all in one request,
        // so onSuccess needs all four.
        PermissionX.init(activity)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request(callback);
    }

    /**
     * 读写相机权限，直接请求三个权限
     */
    public static void readWriteCameraPermission(FragmentActivity activity, RequestCallback callback) {
        // Camera and storage are requested together for features that capture and then save or
        // pick images.
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request(callback);
    }


    /**
     * 读写权限，直接请求两个权限
     */
    public static void readWritePermission(FragmentActivity activity, RequestCallback callback) {
        PermissionX.init(activity)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request(callback);
    }

    /**
     * 联系人权限
     */
    public static void contactPermission(FragmentActivity activity, RequestCallback callback) {
        // A single permission, so allGranted matches whether READ_CONTACTS was granted.
        PermissionX.init(activity)
                .permissions(Manifest.permission.READ_CONTACTS)
                .request(callback);
    }


    /**
     * 聊天页面所需权限：存储，相机，录音
     */
    public static void chatPermission(FragmentActivity activity, RequestCallback callback) {
        // The widest set here; refusing any one of the four, such as the microphone, leaves
        // allGranted false for the whole request.
        PermissionX.init(activity)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                )
                .request(callback);
    }

    /**
     * 游戏所需权限
     */
    public static void gamePermission(FragmentActivity activity, RequestCallback callback) {
        // Mixes storage, both location permissions and the microphone; callers that need only some
        // of them must check the granted list instead of allGranted.
        PermissionX.init(activity)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO
                )
                .request(callback);
    }

    /**
     * 语聊房
     */
    public static void voiceRoomPermission(FragmentActivity activity, RequestCallback callback) {
        // Only the microphone is requested, so allGranted reflects RECORD_AUDIO alone.
        PermissionX.init(activity)
                .permissions(
                        Manifest.permission.RECORD_AUDIO
                )
                .request(callback);
    }

}
