/*
 * Shows one voice-room participant (avatar, name, age, gender, address) with a pulsing wave ring,
 * and gates the avatar, add-friend and public-identity actions on flags read through MMKVUtil:
 * "public_identity", "self_gift", "opposite_gift" and "add_friend". setSelfInfo or setOppositeInfo
 * fills the card from either the from side or the to side of an OppositeUserInfoEntity, chosen by
 * comparing its ids with UserInfoUtil.getHiId(). A blocked action does not act; instead it appends
 * a system line to the room's message list and stores it in the database. The host must call
 * setIView before any path reaches saveMsgToDB, and setTRTCCloud before a public-identity
 * confirmation can send anything.
 */
package cn.pelvidor.ol.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.db.DaoHelper;
import cn.pelvidor.ol.dialog.TreeHoleDialog;
import cn.pelvidor.ol.entities.OppositeUserInfoEntity;
import cn.pelvidor.ol.entities.VoiceRoomMsgEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.ui.iview.IVoiceRoomView;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.MMKVUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.tencent.trtc.TRTCCloud;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音房房间用户信息显示
 */
public class VoiceRoomPersonInfo extends LinearLayout implements View.OnClickListener {

    static String TAG = "VoiceRoomPersonInfo";

    private TreeHoleWaveView mWaveView;
    private ImageView mAvatarIV;
    private TextView mNameTV;
    private TextView mAgeTV;
    private ImageView mGenderIV;
    private TextView mAddressTV;
    private Button mAddFriendBtn;
    private Button mPublicIdentityBtn;

    /**
     * When true, a tap on the avatar opens the profile even if identity has not been made public.
     */
    private boolean isSelf;//是否是自己

    /**
     * Set by both info setters regardless of identity state, so the avatar tap always has an id to
     * hand over.
     */
    private String mUserId;//用于显示资料页用
    /**
     * Only assigned in setOppositeInfo once identity is public; add-friend is blocked until then
     * anyway.
     */
    private String mOppositeId;//用于添加好友用

    private OnUserInfoListener mOnUserInfoListener;

    private OppositeUserInfoEntity nEntity;

    private TRTCCloud mTRTCCloud;

    /**
     * Used without a null check in saveMsgToDB, so it must be injected through setIView first.
     */
    private IVoiceRoomView mView;

    public VoiceRoomPersonInfo(Context context) {
        super(context);
        initViews();
    }

    public VoiceRoomPersonInfo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VoiceRoomPersonInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates the layout into this view itself, so the findViewById calls below resolve
        // against its own children; every constructor runs this.
        inflate(getContext(), R.layout.layout_voice_room_person_info, this);

        mWaveView = findViewById(R.id.info_wave_view);
        mAvatarIV = findViewById(R.id.info_avatar_iv);
        mGenderIV = findViewById(R.id.info_gender_iv);
        mAgeTV = findViewById(R.id.info_age_tv);
        mAddressTV = findViewById(R.id.info_address_tv);
        mNameTV = findViewById(R.id.info_name_tv);
        mAddFriendBtn = findViewById(R.id.info_add_friend_btn);
        mPublicIdentityBtn = findViewById(R.id.info_public_identity_btn);

        mAvatarIV.setOnClickListener(this);
        mAddFriendBtn.setOnClickListener(this);
        mPublicIdentityBtn.setOnClickListener(this);


        // The wave is configured once here; startWave and stopWave only start and stop it.
        mWaveView.setDuration(3000);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setSpeed(400);
        mWaveView.setColor(Color.parseColor("#87DFFF"));
        mWaveView.setInitialRadius(20);
        mWaveView.setMaxRadius(150);
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
        mWaveView.setMaxRadiusRate(1.5f);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.info_avatar_iv) {
            // The listener callback takes no arguments, so the id is handed over through the
            // static BaseReactModule.mHiId. It must be written before the callback runs.
            if (MMKVUtil.getBool("public_identity") || isSelf) { //如果是双方互送，则是公开身份的状态
                BaseReactModule.mHiId = mUserId;
                if (mOnUserInfoListener != null) {
                    mOnUserInfoListener.onUserInfo();
                }
            }
        } else if (id == R.id.info_add_friend_btn) {
            // Friend requests need public identity; without it, mOppositeId may still be null.
            if (!MMKVUtil.getBool("public_identity")) {
                saveMsgToDB("需要公开身份才能加好友哦~");
                return;
            }
            requestAddFriend(mOppositeId);
        } else if (id == R.id.info_public_identity_btn) {
            boolean selfHasGift = MMKVUtil.getBool("self_gift");       //自己赠送了语音房礼物
            boolean oppositeHasGift = MMKVUtil.getBool("opposite_gift");//对方赠送了语音房礼物
            // Both gift flags must be true: for example, self_gift true with opposite_gift false
            // shows the hint and stops here.
            if (!selfHasGift || !oppositeHasGift) {
                saveMsgToDB("双方互送任意礼物后才能公开身份哦~");
                return;
            }
            VoiceRoomPersonInfo info = VoiceRoomPersonInfo.this;
            TreeHoleDialog.get(getContext())
                    .setContent("公开身份后，对方将可以看到你的头像、昵称，且能访问你的资料页~")
                    .setConfirmListener(dialog -> {
                        try {
                            // The payload {"type":10,"publicId":own id} is sent as TRTC custom
                            // command 10. The button is hidden only when a TRTCCloud is set;
                            // without one, confirming does nothing.
                            JSONObject object = new JSONObject();
                            object.put("type", 10);
                            object.put("publicId", UserInfoUtil.getHiId());
                            if (info.mTRTCCloud != null) {
                                info.mPublicIdentityBtn.setVisibility(GONE);
                                info.mTRTCCloud.sendCustomCmdMsg(10, object.toString().getBytes(), true, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .display();
        }
    }

    public void startWave() {
        mWaveView.start();
    }

    public void stopWave() {
        mWaveView.stop();
    }

    /**
     * Updates the UI first (append the type 1 item, scroll to the bottom), then persists the same
     * entity through the DAO.
     */
    public void saveMsgToDB(String msg) {
        VoiceRoomMsgEntity entity = new VoiceRoomMsgEntity();
        entity.setItemType(1);
        entity.setContent(msg);

        mView.addItem(entity);
        mView.smoothScrollBottom();

        DaoHelper.getVoiceRoomMsgDao().insert(entity);
    }

    public void setIView(IVoiceRoomView view) {
       mView = view;
    }

    public void setTRTCCloud(TRTCCloud trtcCloud) {
        this.mTRTCCloud = trtcCloud;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setOppositeId(String oppositeId) {
        mOppositeId = oppositeId;
    }

    public void setAvatar(String url) {
        GlideUtil.displayUserAvatar(HyUtil.getUserAvatarUrl(url), mAvatarIV);
    }

    public void setGender(int gender) {
        // Gender 0 shows the boy icon; any other value, including unexpected ones, shows the girl
        // icon.
        if (gender == 0) {
            mGenderIV.setImageResource(R.mipmap.ic_boy);
        } else {
            mGenderIV.setImageResource(R.mipmap.ic_girl);
        }
    }

    public void setAag(String age) {
        mAgeTV.setText(age);
    }

    public void setAddress(String address) {
        mAddressTV.setText(address);
    }

    public void setName(String name) {
        mNameTV.setText(name);
    }

    public void setAddFriendVisible(int visible) {
        mAddFriendBtn.setVisibility(visible);
    }

    public void setPublicIdentityVisible(int visible) {
        mPublicIdentityBtn.setVisibility(visible);
    }

    /**
     * The name is always the fixed self label. The remaining fields come from the from side when
     * the own id equals fromId, because the user placed the call, and from the to side otherwise.
     */
    public void setSelfInfo(OppositeUserInfoEntity entity) {
        nEntity = entity;
        setName("我自己");
        if (TextUtils.equals(entity.getFromId(), UserInfoUtil.getHiId())) {   //是自己发起的呼叫
            setGender(entity.getFromSex());
            setAvatar(entity.getFromHeadImg());
            setAag(entity.getFromAge());
            setAddress(entity.getFromAddress());
            setUserId(entity.getFromId());
        } else {
            setGender(entity.getToSex());
            setAvatar(entity.getToHeadImg());
            setAag(entity.getToAge());
            setAddress(entity.getToAddress());
            setUserId(entity.getToId());
        }
        // Once identity is public, the button stays hidden so it cannot be sent again.
        if (MMKVUtil.getBool("public_identity")) {   //自己已经公开身份
            setPublicIdentityVisible(GONE);
        } else {
            setPublicIdentityVisible(VISIBLE);
        }

    }

    public void setOppositeInfo(OppositeUserInfoEntity entity) {
        nEntity = entity;
        // When the own id is the to-id, the other person is the from side. Without public
        // identity, only the placeholder name, gender and userId are set, so avatar, age and
        // address keep whatever they showed before.
        if (TextUtils.equals(entity.getToId(), UserInfoUtil.getHiId())) {   //是对方发起的呼叫
            if (MMKVUtil.getBool("public_identity")){
                setName(entity.getFromNickname());
                setAvatar(entity.getFromHeadImg());
                setAag(entity.getFromAge());
                setAddress(entity.getFromAddress());

                setOppositeId(entity.getFromId());
            }else {
                setName("(身份未公开)");
            }
            setGender(entity.getFromSex());
            setUserId(entity.getFromId());
        } else {
            if (MMKVUtil.getBool("public_identity")){
                setName(entity.getToNickname());
                setAvatar(entity.getToHeadImg());
                setAag(entity.getToAge());
                setAddress(entity.getToAddress());

                setOppositeId(entity.getToId());
            }else {
                setName("(身份未公开)");
            }

            setGender(entity.getToSex());
            setUserId(entity.getToId());
        }
        // Recomputed after every update so the button follows the current flags.
        addFriendBtnVisible();

    }

    public void addFriendBtnVisible() {
        boolean hasRequest = MMKVUtil.getBool("add_friend");         //是否已申请好友
        boolean isPublic = MMKVUtil.getBool("public_identity");    //用户是否公开了身份
        // The button is visible only when identity is public and no request is recorded: public
        // true with add_friend false gives VISIBLE, and every other combination gives GONE.
        if (hasRequest || !isPublic) {   //申请过了，或者未公开身份
            setAddFriendVisible(GONE);
        } else {
            setAddFriendVisible(VISIBLE);
        }
    }

    private void requestAddFriend(String hiId) {
        String addWording = "你好，交个朋友呀~";
        int source = 3;

        // A JSONException here aborts before any network call and is only logged.
        JSONObject object = new JSONObject();
        try {
            object.put("addWording", addWording)
                    .put("hiid", hiId)
                    .put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "添加好友失败-->参数错误");
            return;
        }

        new FriendLoader()
                .addFriend(object.toString())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Persisting the flag keeps addFriendBtnVisible hiding the button on later
                        // calls, not just now.
                        MMKVUtil.set("add_friend", true);
                        setAddFriendVisible(GONE);
                        ToastUtil.show("等待好友确认!");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Code 2029 is handled like success (flag stored, button hidden, server
                        // message shown); any other failure is only logged.
                        if (code == 2029) {//已发送过申请
                            MMKVUtil.set("add_friend", true);
                            setAddFriendVisible(GONE);
                            ToastUtil.show(message);
                        } else {
                            LogUtil.e(TAG, "添加好友失败-->" + message);
                        }
                    }
                });
    }

    public void setOnUserInfoListener(OnUserInfoListener listener) {
        mOnUserInfoListener = listener;
    }

    /**
     * Fired from an avatar tap; the receiver reads the target id from BaseReactModule.mHiId.
     */
    public interface OnUserInfoListener {
        void onUserInfo();
    }

}
