/*
 * Drives the gift-sending screen: it loads the sender's balances, the recipient's name and avatar,
 * and the regular and backpack gift lists, then splits each list into GiftFragment pages of four.
 * Fragments report clicks back here, and the presenter keeps one selected GiftEntity, the chosen
 * count and whether the backpack set is showing, in fields that the async callbacks also change.
 * Any change to the selection or count recomputes the charm and score line. Sending branches on
 * the view's activity flag. Flag 3 (game) buys the gift if needed and messages MainActivity
 * through its Messenger. Other flags submit through ChatLoader, then report back by EventBus (flag
 * 1) or an activity result (flags 2 and 4).
 */
package cn.pelvidor.ol.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelvidor.ol.MainActivity;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.entities.GiftEntity;
import cn.pelvidor.ol.entities.MsgEventEntity;
import cn.pelvidor.ol.entities.UserBaseInfoEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.ChatLoader;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.http.loader.GameLoader;
import cn.pelvidor.ol.popup.GiftPresentedCountPopup;
import cn.pelvidor.ol.service.VoiceRoomService;
import cn.pelvidor.ol.ui.activity.GiftActivity;
import cn.pelvidor.ol.ui.fragment.GiftFragment;
import cn.pelvidor.ol.ui.iview.IGiftView;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赠送礼物弹窗 逻辑
 */
public class GiftPresenter implements GiftFragment.OnItemClickListener {

    /**
     * Log tag used by every LogUtil call in this class.
     */
    static String TAG = "GiftPresenter";
    private IGiftView mView;
    /**
     * 是否显示背包界面中得礼物
     */
    private boolean isBackpackGift = false;

    /**
     * Page lists are rebuilt each time the matching GiftCallback succeeds; they stay null until
     * then.
     */
    private List<GiftFragment> mGiftFragments; // 系统赠送礼物
    private List<GiftFragment> mBackpackGiftFragments; // 背包礼物
    /**
     * Raw server lists kept alongside the pages built from them.
     */
    public List<GiftEntity> mGiftList;// 系统赠送礼物
    public List<GiftEntity> mBackpackGiftList;// 背包礼物
    /**
     * 赠送礼物时选中的礼物
     */
    private GiftEntity mCheckedEntity;
    /**
     * 赠送礼物数量
     */
    private int mPresentedCount = 1;

    /**
     * Used only for the initial list requests; the send paths create fresh loaders.
     */
    private GameLoader mGameLoader;
    private ChatLoader mChatLoader;

    /**
     * Only creates loaders; no request runs until init is called.
     */
    public GiftPresenter(IGiftView view) {
        this.mView = view;

        mGameLoader = new GameLoader();
        mChatLoader = new ChatLoader();
    }

    /**
     * The two list requests run concurrently. Only the regular response (GiftCallback(1)) displays
     * its pages. The backpack response (GiftCallback(2)) builds pages and the badge, and they
     * appear only when requestBackpackGift is called.
     */
    public void init(Intent intent) {

        requestUserBaseInfo();

        // Flag 3 is the game path: the recipient's name and avatar come from intent extras instead
        // of an IM profile lookup.
        if (mView.getActivityFlag() == 3) {
            // 游戏请求礼物列表
            String userName = intent.getStringExtra("userName");
            String userAvatar = intent.getStringExtra("userAvatar");

            mView.setFriendName(userName);
            mView.setFriendAvatar(userAvatar);

            // 礼物信息
            mGameLoader.gameGiftList().subscribe(new GiftCallback(1));
            mGameLoader.gameBackpackGiftList().subscribe(new GiftCallback(2));

            // 显示游戏赠送 View，隐藏赠送好友 View
            mView.gamePresentedVisible(View.VISIBLE);
            // Swaps the friend-present layout for the game one.
            mView.presentedLayoutVisible(View.GONE);

        } else {
            // Non-game flags look up the recipient's profile through the IM SDK.
            requestFriendInfo();
            // 请求赠送礼物
            mChatLoader.giveRewardGift().subscribe(new GiftCallback(1));
            mChatLoader.backpackGift().subscribe(new GiftCallback(2));
        }

    }

    public boolean isBackpackGift() {
        return isBackpackGift;
    }

    /**
     * 显示礼物数量 PopupWindow
     */
    public void showPresentedCountPopup(GiftActivity activity, RelativeLayout layout) {
        // In game mode the count popup is skipped, so the count stays at its current value (1
        // unless changed elsewhere).
        if (mView.getActivityFlag() == 3) return;

        GiftPresentedCountPopup.get(activity).setAnchorView(layout).setOnItemClickListener((popup, view, position1) -> {
            String content = popup.getContent(position1);
            // The popup entry text is parsed as the new count.
            mPresentedCount = Integer.valueOf(content);

            if (isBackpackGift) {
                // Example: a backpack gift with num 3 and a chosen count of 10 gives a count of 3,
                // and the label shows "3".
                if (mCheckedEntity != null && mPresentedCount > mCheckedEntity.getNum()) {
                    // 背包礼物在点数量的时候不能大于背包礼物的数量
                    mPresentedCount = mCheckedEntity.getNum();
                    content = String.valueOf(mCheckedEntity.getNum());
                }
            }

            mView.setPresentedCountTV(content);

            // 更新计算
            updateDescribe();
        }).display();
    }

    /**
     * 请求好友信息
     */
    private void requestFriendInfo() {
        // Requests one user, so onSuccess reads only the first result.
        List<String> userIds = new ArrayList<>();
        userIds.add(mView.getUserId_2());
        V2TIMManager.getFriendshipManager().getFriendsInfo(userIds, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "好友资料失败-->" + desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> list) {
                V2TIMFriendInfo v2TIMFriendInfo = list.get(0).getFriendInfo();

                String nickName = v2TIMFriendInfo.getUserProfile().getNickName();
                String faceUrl = v2TIMFriendInfo.getUserProfile().getFaceUrl();

                mView.setFriendName(nickName);
                mView.setFriendAvatar(faceUrl);
            }
        });
    }

    /**
     * 用户基础信息
     */
    private void requestUserBaseInfo() {
        new FriendLoader().userBaseInfo().subscribe(new ResultObserver<UserBaseInfoEntity>() {
            @Override
            public void onSuccess(UserBaseInfoEntity result) {
                // Balances are turned into strings by concatenation for the labels.
                mView.setGoldTV("" + result.getGoldBalance());
                mView.setSliverTV("" + result.getSilverBalance());

            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e(TAG, "获取用户基础信息失败-->" + msg);
            }
        });
    }

    /**
     * 赠送礼物
     */
    public void requestGiveRewardGift() {
        // Switching tabs goes through showGift, which moves the selection to the first gift of the
        // chosen set.
        isBackpackGift = false;
        showGift();

    }

    /**
     * 背包礼物
     */
    public void requestBackpackGift() {
        isBackpackGift = true;
        showGift();

    }

    /**
     * 创建 礼物Fragment ，每页 4 个礼物
     */
    public List<GiftFragment> createFragment(List<GiftEntity> mGiftList, boolean backpack) {
        // Returns an empty list for a null or empty input, which later makes showGift show the
        // no-data state.
        List<GiftFragment> fragments = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(mGiftList)) {
            for (List<GiftEntity> pageGiftList : HyUtil.fixedGrouping(mGiftList, 4)) {
                Bundle bundle = new Bundle();
                // Each page gets its slice both in the arguments bundle and directly. Registering
                // this presenter as the listener routes onUpdateItem and cancelChecked back here.
                bundle.putSerializable("giveRewardGiftList", (Serializable) pageGiftList);
                bundle.putBoolean("backpackGift", backpack);
                GiftFragment giftFragment = GiftFragment.getInstance(bundle);
                giftFragment.setDataList(pageGiftList);
                giftFragment.setOnClickListener(this);
                fragments.add(giftFragment);
            }
        }
        return fragments;
    }

    /**
     * 显示礼物
     */
    private void showGift() {
        // Picks the page set for the current mode.
        List<GiftFragment> fragments = mGiftFragments;
        if (isBackpackGift) fragments = mBackpackGiftFragments;
        if (ObjectUtils.isNotEmpty(fragments)) {

            // Unchecks the previous selection, which may belong to the other set.
            if (mCheckedEntity != null) mCheckedEntity.setChecked(false);

            // Auto-selects the first gift of the first page; onUpdateItem then refreshes the pages
            // and the description.
            List<GiftEntity> dataList = fragments.get(0).getDataList();

            if (ObjectUtils.isNotEmpty(dataList)) {
                GiftEntity giftEntity = dataList.get(0);
                giftEntity.setChecked(true);
                onUpdateItem(giftEntity);
            }

            mView.setPagerAdapter(fragments);
            mView.setViewPagerVisible(View.VISIBLE);
            mView.setBackpackNoDataVisible(View.GONE);
            mView.setEnabled(true);
        } else {
            // With nothing to show, the selection and description are cleared and the view is
            // disabled, so requestPresentedGift has nothing to send.
            mCheckedEntity = null;
            mView.setDescribeTV("");
            mView.setViewPagerVisible(View.GONE);
            mView.setBackpackNoDataVisible(View.VISIBLE);
            mView.setEnabled(false);
        }
    }

    /**
     * 请求赠送礼物
     */
    public void requestPresentedGift() {
        // Nothing selected means nothing is sent.
        if (mCheckedEntity == null) {
            return;
        }

        // 游戏中的礼物
        if (mView.getActivityFlag() == 3) {
            requestGamePresentedGift();
            return;
        }

        JSONObject json;
        String giftData;
        try {
            // The loading dialog is dismissed in either network callback.
            LoadingDialog.showLoading(mView.getActivity());

            json = new JSONObject();
            giftData = getGiftBody();
            // Body fields: hiid is the recipient, num the count, pid the gift's did, and data the
            // JSON string from getGiftBody.
            json.put("hiid", mView.getUserId_2())
                    .put("num", mPresentedCount)
                    .put("pid", mCheckedEntity.getDid())
                    .put("data", giftData);

            // 在语音房赠送礼物 需要传 flag=true
            if (VoiceRoomService.isRunService && mView.getActivityFlag() == 1) {
                json.put("flag", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The callback reads mCheckedEntity when the response arrives, not when the request was
        // sent. Every flag ends by finishing the activity.
        new ChatLoader().giveRewardGiftSubmit(json.toString()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.cancelLoading();
                if (mView.getActivityFlag() == 1) {
                    // 通知语音房发送礼物
                    EventBus.getDefault().post(new MsgEventEntity(3, mCheckedEntity));
                } else if (mView.getActivityFlag() == 2) {
                    // 返回礼物动画地址
                    Intent data = new Intent();
                    data.putExtra("svgaUrl", mCheckedEntity.getAnimationUrl());

                    mView.getActivity().setResult(Activity.RESULT_OK, data);
                } else if (mView.getActivityFlag() == 4) {
                    // 返回礼物动画地址和礼物内容
                    Intent data = new Intent();
                    data.putExtra("svgaUrl", mCheckedEntity.getAnimationUrl());
                    // Flag 4 also returns the same gift JSON that was sent as data.
                    data.putExtra("content", giftData);

                    mView.getActivity().setResult(Activity.RESULT_OK, data);
                }

                mView.finishActivity();
            }

            @Override
            public void onFailure(int code, String msg) {
                LoadingDialog.cancelLoading();
                ToastUtil.show(msg);
            }
        });
    }

    // 构造礼物内容
    // 需要传 "type":6 ，
    // number 为赠送的数量
    private String getGiftBody() throws JSONException {
        // Serializes the whole selected entity with Gson, re-parses it and adds type 6, the count
        // as number, and the gift's type as giftType.
        JSONObject json = new JSONObject(GsonUtils.toJson(mCheckedEntity));
        json.put("type", 6).put("number", mPresentedCount);
        json.put("giftType", mCheckedEntity.getType());
        return json.toString();
    }

    /**
     * 游戏中 赠送礼物
     */
    private void requestGamePresentedGift() {
        // Backpack gifts are sent straight away. Regular gifts are bought first with gameBuyGift
        // using the gift's buyType, and sendGameGift runs only after that purchase succeeds.
        if (isBackpackGift) {
            sendGameGift();
        } else {
            JSONObject json;
            try {
                LoadingDialog.showLoading(mView.getActivity());

                json = new JSONObject();
                json.put("num", mPresentedCount).put("pid", mCheckedEntity.getDid())
                        .put("type", mCheckedEntity.getBuyType());
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            new GameLoader().gameBuyGift(json.toString()).subscribe(new ResultObserver<String>() {
                @Override
                public void onSuccess(String result) {
                    LoadingDialog.cancelLoading();
                    sendGameGift();
                }

                @Override
                public void onFailure(int code, String msg) {
                    LoadingDialog.cancelLoading();
                    ToastUtil.show(msg);
                }
            });
        }
    }

    private void sendGameGift() {
        // The Messenger is a static on MainActivity. When it is null, only a log line is written
        // and the screen stays open.
        if (MainActivity.mMessenger != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("id", mView.getUserId_2()).put("toolId", mCheckedEntity.getDid());
                // Message what=1 carries a "gameData" JSON with the recipient id and the gift's
                // did as toolId.
                Message message = Message.obtain(null, 1);
                Bundle msgData = new Bundle();
                msgData.putString("gameData", json.toString());
                message.setData(msgData);
                MainActivity.mMessenger.send(message);

                // Finishing and the success toast happen only if send did not throw.
                mView.finishActivity();

                ToastUtil.show("赠送成功");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.e(TAG, "Messenger 通信为空");
        }
    }

    /**
     * 更新底部文字相关
     */
    public void updateDescribe() {
        if (mCheckedEntity == null) {
            return;
        }

        // Per-gift values are multiplied by the count.
        int toCharm = mCheckedEntity.getToCharm() * mPresentedCount;
        int toScore = mCheckedEntity.getToScore() * mPresentedCount;
        int fromScore = mCheckedEntity.getFromScore() * mPresentedCount;

        String toCharmStr = "+" + toCharm;
        String toScoreStr = "+" + toScore;
        String fromScoreStr = "+" + fromScore;

        // Example: toCharm 5 with count 3 shows "+15", and -2 with count 3 shows "-6". Zero shows
        // "+0", because only negative values drop the plus sign.
        if (toCharm < 0) toCharmStr = "" + toCharm;
        if (toScore < 0) toScoreStr = "" + toScore;
        if (fromScore < 0) fromScoreStr = "" + fromScore;

        mView.setDescribeTV(toCharmStr, toScoreStr, fromScoreStr);
    }

    /**
     * OnItemClickListener
     * 选中礼物更新
     */
    @Override
    public void onUpdateItem(GiftEntity entity) {
        // Called by the fragments on a click and by showGift for the auto-selection.
        mCheckedEntity = entity;

        List<GiftFragment> fragments = mGiftFragments;
        if (isBackpackGift) fragments = mBackpackGiftFragments;

        // Passes the new selection to every page of the current set, not only the page that was
        // clicked.
        for (GiftFragment fragment : fragments) {
            fragment.updateAdapter(entity);
        }

        // The cap is applied before updateDescribe, so the description reflects the capped count.
        if (isBackpackGift && mPresentedCount > mCheckedEntity.getNum()) {
            mPresentedCount = mCheckedEntity.getNum();
            // 背包礼物在点数量的时候不能大于背包礼物的数量
            mView.setPresentedCountTV("" + mCheckedEntity.getNum());
        }

        //更新底部文字相关
        updateDescribe();
    }

    /**
     * 取消选中
     */
    @Override
    public void cancelChecked() {
        // The count is kept; only the selection and description are cleared.
        mCheckedEntity = null;
        mView.setDescribeTV("");
    }

    /**
     * 礼物请求回调
     */
    class GiftCallback extends ResultObserver<List<GiftEntity>> {
        /**
         * 1 marks the regular list and 2 the backpack list.
         */
        private int mFlag;

        public GiftCallback(int flag) {
            this.mFlag = flag;
        }

        @Override
        public void onSuccess(List<GiftEntity> result) {
            if (mFlag == 1) {
                mGiftList = result;
                mGiftFragments = createFragment(result, false);
                // A regular response forces regular mode and shows it, even if the backpack tab
                // was chosen before the response arrived.
                isBackpackGift = false;
                showGift();
            } else if (mFlag == 2) {
                mBackpackGiftList = result;
                mBackpackGiftFragments = createFragment(mBackpackGiftList, true);
                // 背包中 礼物总数
                if (ObjectUtils.isNotEmpty(mBackpackGiftList)) {
                    int backpackCount = 0;
                    for (GiftEntity entity : mBackpackGiftList) {
                        backpackCount += entity.getNum();
                    }
                    if (backpackCount != 0) {
                        mView.setBackpackCount(backpackCount);
                    } else {
                        mView.setBackpackCountVisible(View.GONE);
                    }
                }
            }

        }


        @Override
        public void onFailure(int code, String msg) {
            // Failures are only logged, so the page list keeps its previous value (null on the
            // first load).
            LogUtil.e(TAG, "请求礼物失败-->" + msg);
        }
    }

    public void onDestroy() {
        // Clears the checked flag on the selected entity when the screen is destroyed.
        if (mCheckedEntity != null) {
            mCheckedEntity.setChecked(false);
        }
    }

}
