/*
 * Counts incoming friend requests and pushes that count to registered listeners. Construction
 * installs an SDK friendship listener that, whenever applications are added, refetches the whole
 * application list. The fetch callback counts only entries of the incoming type and calls
 * onFriendApply on every listener in the shared list. Callers can also call loadFiendApply
 * directly to refresh. Listeners are deduplicated on add and dropped all at once by
 * removeListener(null) or destroyFriendApple.
 */
package com.tencent.qcloud.tim.uikit.modules;

import android.util.Log;

import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.List;

public class FriendApplyManagerKit {

    static String TAG = FriendApplyManagerKit.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so the friendship listener is installed the first time
     * the class is used. The constructor is public, and every new instance runs init again.
     */
    private static FriendApplyManagerKit mInstance = new FriendApplyManagerKit();

    /**
     * contains and remove compare by equals, so adding the same listener twice keeps one entry.
     */
    private List<OnFriendApplyListener> mListenerList = new ArrayList<>();


    public FriendApplyManagerKit() {
        init();
    }

    public static FriendApplyManagerKit getInstance() {
        return mInstance;
    }

    private void init() {
        TUIKitLog.i(TAG, "init");
        V2TIMFriendshipListener friendshipListener = new V2TIMFriendshipListener() {
            @Override
            public void onFriendApplicationListAdded(List<V2TIMFriendApplication> v2TIMFriendApplicationList) {
                super.onFriendApplicationListAdded(v2TIMFriendApplicationList);
                Log.i(TAG, "加好友通知-->" + v2TIMFriendApplicationList.get(0).getUserID());
                // Reloads the full list instead of counting only the added entries, so the
                // reported count covers every pending incoming request.
                loadFiendApply();
            }
        };
        V2TIMManager.getFriendshipManager().setFriendListener(friendshipListener);
    }

    public void addListener(OnFriendApplyListener onFriendApplyListener) {
        if (!mListenerList.contains(onFriendApplyListener)) {
            mListenerList.add(onFriendApplyListener);
        }
    }

    public void removeListener(OnFriendApplyListener onFriendApplyListener) {
        Log.i(TAG, "removeListener:" + onFriendApplyListener);
        // A null argument means remove every listener, not a no-op.
        if (onFriendApplyListener == null) {
            mListenerList.clear();
        } else {
            mListenerList.remove(onFriendApplyListener);
        }
    }

    /**
     * 统计收到的好友申请个数并通知监听者
     */
    public void loadFiendApply() {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                // A null list notifies nobody, while an empty list notifies every listener with 0.
                if (v2TIMFriendApplicationResult.getFriendApplicationList() != null) {
                    // Example: two incoming applications and one sent application give friendApply
                    // = 2.
                    int friendApply = 0;
                    for (V2TIMFriendApplication application : v2TIMFriendApplicationResult.getFriendApplicationList()) {
                        if (application.getType() == V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN) {
                            friendApply++;
                        }
                    }
                    if (mListenerList.size() > 0) {
                        for (OnFriendApplyListener listener : mListenerList) {
                            listener.onFriendApply(friendApply);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                // On failure no listener is called, so the count they last saw stays in place.
                Log.e(TAG, "获取申请好友列表失败-->" + code + "  " + desc);
            }
        });
    }


    /**
     * 清空好友申请个数的监听者
     */
    public void destroyFriendApple() {
        TUIKitLog.i(TAG, "destroyFriendApple");
        if (mListenerList != null) {
            mListenerList.clear();
        }
    }

    public interface OnFriendApplyListener {

        /**
         * count is the number of incoming applications and may be 0.
         */
        void onFriendApply(int count);
    }
}
