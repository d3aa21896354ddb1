/*
 * Runs the voice chat screen: two user panels with wave animations, a message list, mute and
 * speaker toggles, and an animated gift box. initView starts VoiceRoomService with the uid from
 * the "content" extra and makes a new VoiceRoomPresenter the service's listener. When
 * initServiceComplete is called, both panels get the service's TRTC cloud and the presenter reads
 * the intent data. Clicks, the back key and activity results go to the presenter, which updates
 * the screen through the IVoiceRoomView methods. onDestroy stops the animations, clears the
 * service listener and destroys the presenter.
 */
package cn.pelvidor.ol.ui.activity.treehole;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.commonimpl.GiftSVGACallback;
import cn.pelvidor.ol.entities.OppositeUserInfoEntity;
import cn.pelvidor.ol.entities.VoiceRoomMsgEntity;
import cn.pelvidor.ol.service.VoiceRoomService;
import cn.pelvidor.ol.ui.activity.GiftActivity;
import cn.pelvidor.ol.ui.adapter.VoiceRoomAdapter;
import cn.pelvidor.ol.ui.base.BaseDarkActivity;
import cn.pelvidor.ol.ui.iview.IVoiceRoomView;
import cn.pelvidor.ol.ui.presenter.VoiceRoomPresenter;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.widget.VoiceRoomPersonInfo;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 秘密树洞 聊天界面
 */
public class VoiceRoomActivity extends BaseDarkActivity
        implements IVoiceRoomView, SVGAParser.ParseCompletion, VoiceRoomPersonInfo.OnUserInfoListener {

    @BindView(R.id.voice_room_main_ll)
    LinearLayout mMainLLayout;

    /**
     * 右侧 布局 举报
     */
    @BindView(R.id.page_right_tv)
    TextView mInformTV;

    /**
     * RecyclerView
     */
    @BindView(R.id.voice_room_chat_rv)
    RecyclerView mRecyclerView;

    /**
     * 免提
     */
    @BindView(R.id.audio_hands_free_cb)
    CheckBox mHandsFreeCB;

    /**
     * 静音
     */
    @BindView(R.id.voice_room_mute_cb)
    CheckBox mMuteCB;

    /**
     * 自已
     */
    @BindView(R.id.voice_room_self_info)
    VoiceRoomPersonInfo mSelfInfo;

    /**
     * 对方
     */
    @BindView(R.id.voice_room_opposite_info)
    VoiceRoomPersonInfo mOppositeInfo;

    /**
     * 礼物盒子 svga
     */
    @BindView(R.id.voice_room_gift_ib)
    SVGAImageView mGiftBoxView;

    private VoiceRoomAdapter mAdapter;

    private VoiceRoomPresenter mPresenter;

    /**
     * Log tag for the lifecycle and SVGA messages below.
     */
    static String TAG = VoiceRoomActivity.class.getSimpleName();

    /**
     * This fires a single startActivityForResult with the uid. The requestCode identifies the
     * result.
     */
    public static void starActivity(Activity mContext, String uid, int requestCode) {
        Intent in = new Intent(mContext, VoiceRoomActivity.class);
        in.putExtra("content", uid);
        mContext.startActivityForResult(in, requestCode);
    }

    /**
     * Adds NEW_TASK through getIntent, so a non-Activity Context works here, unlike the
     * result-returning overload.
     */
    public static void starActivity(Context mContext, String uid) {
        mContext.startActivity(getIntent(mContext, uid));
    }


    /**
     * This is a static two-argument overload; the no-argument getIntent() calls in initView still
     * return the intent this activity was started with.
     */
    public static Intent getIntent(Context context, String uid) {
        Intent intent = new Intent(context, VoiceRoomActivity.class);
        intent.putExtra("content", uid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    protected void initView() {
        setStatusBarHeight(mMainLLayout);

        initViews();

        // The uid is handed to the service rather than kept in a field; the presenter is created
        // and registered as the service listener right after.
        VoiceRoomService.startService(this, getIntent().getStringExtra("content"));
        mPresenter = new VoiceRoomPresenter(this);
        // Static listener slot; onDestroy sets it back to null so the service stops calling this
        // presenter.
        VoiceRoomService.setOnVoiceRoomListener(mPresenter);

        try {
            // Decoding is asynchronous and reports to onComplete or onError below; the catch only
            // covers a malformed URL string.
            SVGAParser parser = new SVGAParser(this);
            parser.decodeFromURL(new URL("https://cdn.treehole.example/image/propAnimation/2fd1d4684e5a4f4896796ab6224237fc.svga"), this);
            mGiftBoxView.setCallback(new GiftSVGACallback());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        // The shared title bar's right text is reused as the report entry, which onClick routes to
        // the presenter.
        mInformTV.setText("举报");
        mInformTV.setVisibility(View.VISIBLE);
        mInformTV.setTextColor(getColor(R.color.white_color_50));

        // Only the self panel is marked with setSelf(true); both panels report info taps to
        // onUserInfo.
        mSelfInfo.setIView(this);
        mSelfInfo.setSelf(true);
        mSelfInfo.setOnUserInfoListener(this);
        mOppositeInfo.setIView(this);
        mOppositeInfo.setOnUserInfoListener(this);

        // Starts empty; setAdapter replaces the list and addItem appends to it.
        mAdapter = new VoiceRoomAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        mSelfInfo.startWave();
        mOppositeInfo.startWave();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_room;
    }

    @Override
    public String pageName() {
        return "";
    }


    @OnClick({R.id.audio_hangup_ib, R.id.page_back_ib, R.id.page_right_tv,
            R.id.voice_room_gift_ib, R.id.voice_room_mute_cb, R.id.audio_hands_free_cb})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_hangup_ib:
                mPresenter.hangup();
                break;
            case R.id.page_back_ib:
                // The second argument tells smallWindow which entry asked for it: 1 for the back
                // button, 2 for report, 3 for the user info panel.
                mPresenter.smallWindow(this, 1);
                break;
            case R.id.page_right_tv:
                mPresenter.smallWindow(this, 2);
                break;
            case R.id.voice_room_gift_ib:
                GiftActivity.startActivity(this, mPresenter.getOppositeUserId(), 4, 1);
                break;
            case R.id.voice_room_mute_cb:
                // A CheckBox toggles before the click is delivered, so isChecked is already the
                // new state, for example true right after the user turns mute on.
                mPresenter.updateMic(mMuteCB.isChecked());
                break;
            case R.id.audio_hands_free_cb:
                mPresenter.updateHandFree(mHandsFreeCB.isChecked());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the presenter after super has handled it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the presenter's dialog, and super is skipped for that key, so the default
        // back handling in onKeyDown is not applied. Other keys keep their normal behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mPresenter.backDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        // Stops the gift animation and both panel waves before detaching from the service and
        // destroying the presenter.
        mGiftBoxView.stopAnimation();

        mSelfInfo.stopWave();
        mOppositeInfo.stopWave();

        VoiceRoomService.setOnVoiceRoomListener(null);
        mPresenter.onDestroy();
    }

    //---------------- implements

    //---------------- SVGAParser.ParseCompletion
    @Override
    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
        mGiftBoxView.setVideoItem(svgaVideoEntity);
        mGiftBoxView.startAnimation();
    }

    @Override
    public void onError() {
        LogUtil.e(TAG, "svga 加载失败");
    }

    @Override
    public void initServiceComplete() {
        // Both panels get the same TRTC cloud object from the service before the presenter reads
        // the intent data.
        mOppositeInfo.setTRTCCloud(VoiceRoomService.getTRTCCloud());
        mSelfInfo.setTRTCCloud(VoiceRoomService.getTRTCCloud());

        mPresenter.initIntentData();
    }

    //-----------IVoiceRoomView

    @Override
    public void setAdapter(List<VoiceRoomMsgEntity> list) {
        mAdapter.update(list);
    }

    @Override
    public void addItem(VoiceRoomMsgEntity item) {
        mAdapter.addItem(item);
    }

    @Override
    public void smoothScrollBottom() {
        // Scrolls to the last index of the adapter's current list.
        mRecyclerView.smoothScrollToPosition(mAdapter.getDataList().size() - 1);
    }

    @Override
    public boolean isCancelBack() {
        // Always true for this screen.
        return true;
    }

    @Override
    public void finishActivity() {
        finish();
    }


    @Override
    public VoiceRoomActivity getActivity() {
        return this;
    }

    @Override
    public void setSelfInfo(OppositeUserInfoEntity info) {
        mSelfInfo.setSelfInfo(info);
    }

    @Override
    public void setOppositeInfo(OppositeUserInfoEntity info) {
        mOppositeInfo.setOppositeInfo(info);
    }

    @Override
    public void addFriendBtnVisible() {
        mOppositeInfo.addFriendBtnVisible();
    }

    @Override
    public void updateChatTime(String time) {
        // The chat time is shown in the inherited title text view.
        mTitleTV.setText(time);
    }

    //--------------- 语音聊天室个人信息dialog 回调
    @Override
    public void onUserInfo() {
        // Tapping a user info panel uses entry 3 of smallWindow.
        mPresenter.smallWindow(this, 3);
    }
}
