/*
 * Base activity for a voice room screen: it sets the activity_voice_room layout and implements
 * every TRTCVoiceRoomDelegate callback. Every handler here, and initView, has an empty body, so an
 * event does nothing unless a subclass overrides the matching method. Subclasses therefore choose
 * which room, seat, audience, message and invitation events to act on. pageName returns a fixed
 * string.
 */
package cn.pelvidor.ol.ui.base;

import cn.pelvidor.ol.R;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtcvoiceroom.model.TRTCVoiceRoomDef;
import com.tencent.trtcvoiceroom.model.TRTCVoiceRoomDelegate;

import java.util.List;

public class BaseVoiceRoomActivity extends BaseActivity implements TRTCVoiceRoomDelegate {

    @Override
    protected int getLayoutId() {
        // Returns the layout resource for this screen.
        return R.layout.activity_voice_room;
    }

    /**
     * Empty on purpose, so that subclasses add their own view setup by overriding it.
     */
    @Override
    protected void initView() {

    }

    @Override
    public String pageName() {
        // Returns the fixed text "00:00" as the page name, whatever room is shown.
        return "00:00";
    }

    /**
     * 错误回调
     */
    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    /**
     * warning回调
     */
    @Override
    public void onWarning(int warningCode, String warningMsg) {

    }

    /**
     * debug日志回调
     */
    @Override
    public void onDebugLog(String log) {

    }

    /**
     * 房间解散回调
     */
    @Override
    public void onRoomDestroy(String roomId) {

    }

    /**
     * 房间信息变更回调
     */
    @Override
    public void onRoomInfoChange(TRTCVoiceRoomDef.RoomInfo roomInfo) {

    }

    /**
     * 用户麦克风静音事件
     */
    @Override
    public void onUserMicrophoneMute(String userId, boolean mute) {

    }

    /**
     * 麦位状态列表变更回调
     */
    @Override
    public void onSeatListChange(List<TRTCVoiceRoomDef.SeatInfo> seatInfoList) {

    }

    /**
     * 某个麦位的开麦/闭麦状态变更事件
     *
     * @param index  麦位索引
     * @param isMute 是否被静音
     */
    @Override
    public void onSeatMute(int index, boolean isMute) {

    }

    /**
     * 有观众进入房间
     */
    @Override
    public void onAudienceEnter(TRTCVoiceRoomDef.UserInfo userInfo) {

    }

    /**
     * 有观众离开房间
     */
    @Override
    public void onAudienceExit(TRTCVoiceRoomDef.UserInfo userInfo) {

    }

    /**
     * 房间有新消息
     */
    @Override
    public void onRecvRoomTextMsg(String message, TRTCVoiceRoomDef.UserInfo userInfo) {

    }

    /**
     * 用户说话音量变化时回调
     */
    @Override
    public void onUserVolumeUpdate(List<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {

    }

    /**
     * 收到自定义消息回调
     */
    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, TRTCVoiceRoomDef.UserInfo userInfo) {

    }

    /**
     * 主播上麦回调
     */
    @Override
    public void onAnchorEnterSeat(int index, TRTCVoiceRoomDef.UserInfo user) {

    }

    /**
     * Counterpart of onAnchorEnterSeat: it receives the seat index and the user when an anchor
     * leaves a seat. The body is empty here, like the other handlers.
     */
    @Override
    public void onAnchorLeaveSeat(int index, TRTCVoiceRoomDef.UserInfo user) {

    }

    /**
     * 麦位闭麦/开麦通知
     */
    @Override
    public void onSeatClose(int index, boolean isClose) {

    }

    /**
     * 收到主播连麦邀请的回调
     */
    @Override
    public void onReceiveNewInvitation(String inviteId, String inviter, String cmd, String content) {

    }

    /**
     * 被邀请者接受邀请的回调
     */
    @Override
    public void onInviteeAccepted(String inviteId, String invitee) {

    }

    /**
     * 被邀请者拒绝邀请的回调
     */
    @Override
    public void onInviteeRejected(String inviteId, String invitee) {

    }

    /**
     * 邀请被取消的回调
     */
    @Override
    public void onInvitationCancelled(String inviteId, String inviter) {

    }
}
