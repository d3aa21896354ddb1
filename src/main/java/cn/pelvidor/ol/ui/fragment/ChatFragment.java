/*
 * Chat screen built on the IM UI kit's ChatLayout. It reads a serialized ChatInfo from the
 * fragment arguments and sets up the layout in initView, so every later method depends on initView
 * having run. Taps on messages are dispatched by message type and custom subtype to location,
 * profile, group-invite, game and preview screens. The extension buttons send location, call,
 * album, gift and camera content. mV2TIMMessage remembers the last tapped invite-confirm message
 * so that deleteInviteInfo can remove it. Group chats also load their @ mentions into a bar, and
 * each tap on that bar jumps to one mention, starting from the newest.
 */
package cn.pelvidor.ol.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.cameraalbum.ChooseAlbum;
import cn.pelvidor.ol.game.GameRoom;
import cn.pelvidor.ol.permission.PermissionCallback;
import cn.pelvidor.ol.permission.PermissionHelper;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.ui.activity.ChooseLocationActivity;
import cn.pelvidor.ol.ui.activity.GiftActivity;
import cn.pelvidor.ol.ui.activity.GiftPlayActivity;
import cn.pelvidor.ol.ui.activity.GroupInviteActivity;
import cn.pelvidor.ol.ui.activity.ImagePreviewActivity;
import cn.pelvidor.ol.ui.activity.LocationDetailActivity;
import cn.pelvidor.ol.ui.activity.ProfileActivity;
import cn.pelvidor.ol.ui.activity.VideoPreviewActivity;
import cn.pelvidor.ol.utils.DateTimeUtil;
import cn.pelvidor.ol.utils.IntentUtil;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.blankj.utilcode.util.ObjectUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.IGiftMessageListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面面板
 */
public class ChatFragment extends BaseFragment implements InputLayout.OnFunctionClickListener {

    private static final String TAG = "ChatFragment";

    private View mBaseView;
    private TitleBarLayout mTitleBar;
    private ChatLayout mChatLayout;
    private ChatInfo mChatInfo;
    /**
     * Holds the message behind the most recent tap on a type-256 message. It stays null until such
     * a tap happens, and deleteInviteInfo does nothing while it is null. It is not cleared after a
     * deletion.
     */
    private V2TIMMessage mV2TIMMessage;

    /**
     * 消息长按监听，长按后弹出长按框
     */
    private MessageLayout.OnItemClickListener mOnItemClick = new MessageLayout.OnItemClickListener() {
        // The popup menu is given the adapter position minus one, so a long press at position 5
        // opens the menu for index 4.
        @Override
        public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
            mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
        }

        @Override
        public void onMessageClick(View view, int position, MessageInfo messageInfo) {
            if (messageInfo == null) {
                return;
            }
            // Type 128 messages are split by custom subtype: 1 opens the location detail with the
            // raw data, 2 opens a profile, 3 opens the group invite screen in mode 1, and 5
            // handles a game invite. Any other subtype does nothing.
            if (messageInfo.getMsgType() == 128) {
                MessageCustom msgCustom = messageInfo.getMsgCustom();
                if (msgCustom.type == 1) {
                    Intent intent = new Intent(getActivity(), LocationDetailActivity.class);
                    intent.putExtra("chatLocationMsg", msgCustom.data);
                    startActivity(intent);
                } else if (msgCustom.type == 2) {
                    // The profile target is passed through the static BaseReactModule.mHiId rather
                    // than an intent extra, so it must be assigned before the activity starts.
                    BaseReactModule.mHiId = msgCustom.hiid;
                    ProfileActivity.startActivity(getActivity());
                } else if (msgCustom.type == 3) {
                    GroupInviteActivity.startActivity(getActivity(), msgCustom, 1);
                } else if (msgCustom.type == 5) {
                    // 游戏邀请超过60秒即过期
                    if (System.currentTimeMillis() / 1000 - msgCustom.creatTime > 60) {
                        ToastUtil.show("该游戏邀请已过期");
                        return;
                    }
                    // Game type 2 requires user level 7 or higher. A level-6 user is stopped here
                    // with a toast.
                    if (msgCustom.getGameType() == 2 && UserInfoUtil.getLevel() < 7) {
                        ToastUtil.show("等级不够，不能进入高手场");
                        return;
                    }
                    // The room id arrives as a string and is parsed to int. A non-numeric value
                    // throws NumberFormatException.
                    int roomId = Integer.valueOf(msgCustom.getRoomId());
                    // A null result means no matching room was found, and the join is abandoned
                    // with a toast.
                    JSONArray roomJA = GameRoom.searchRoom(roomId);
                    if (roomJA == null) {
                        ToastUtil.show("未查找到房间");
                        return;
                    }

                    // The join runs only from onSuccess, after the game permissions are granted.
                    // roomJA and roomId are captured by the callback, and entry 5 of the room
                    // array is passed as the first argument to joinGame.
                    PermissionHelper.gamePermission(getActivity(), new PermissionCallback() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            GameRoom.joinGame(getActivity(), roomJA.optInt(5), roomId);
                        }
                    });
                }

            } else if (messageInfo.getMsgType() == 256) {
                // This message is stored before branching, so deleteInviteInfo can later remove it
                // even when joinType matches neither branch.
                mV2TIMMessage = messageInfo.getTimMessage();
                MessageCustom msgCustom = messageInfo.getMsgCustom();
                // joinType 1 opens the invite screen in mode 2, and joinType 2 opens it in mode 4.
                // Other values open nothing.
                if (msgCustom.getJoinType() == 1) {
                    GroupInviteActivity.startActivity(getActivity(), msgCustom, 2);
                } else if (msgCustom.getJoinType() == 2) {
                    GroupInviteActivity.startActivity(getActivity(), msgCustom, 4);
                }
            }
        }

        @Override
        public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
            if (messageInfo == null) {
                return;
            }

            // 客服账号不打开个人信息页面
            if (!messageInfo.getFromUser().contains("lsg") && !messageInfo.getFromUser().contains("kf")) {
                BaseReactModule.mHiId = messageInfo.getFromUser();
                ProfileActivity.startActivity(getActivity());
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only inflation happens here. All wiring waits for onViewCreated, which needs the
        // arguments.
        mBaseView = inflater.inflate(R.layout.fragment_chat, container, false);
        return mBaseView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //通过ChatInfo传递对象，构建聊天界面
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (mChatInfo == null) {
            return;
        }
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message that is playing once the screen is no longer in front.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChatLayout != null) {
            // Guarded because mChatLayout is only assigned when initView ran.
            mChatLayout.exitChat();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result 3 is handled. It carries the selected member's id and name
        // card, which are written into the input box through updateInputText.
        if (requestCode == 1 && resultCode == 3) {
            String user_id = data.getStringExtra("user_id_select");
            String user_namecard = data.getStringExtra("user_namecard_select");
            mChatLayout.getInputLayout().updateInputText(user_namecard, user_id);
        }
    }

    private void initView() {
        // 从布局文件中获取聊天面板组件
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        // 单聊组件的默认UI和交互初始化
        mChatLayout.initDefault();
        // 传入单聊会话信息，Id，头像，昵称
        mChatLayout.setChatInfo(mChatInfo);

        // 获取单聊面板标题栏
        mTitleBar = mChatLayout.getTitleBar();
        // The kit's own title bar is hidden, so this fragment shows no title of its own.
        mTitleBar.setVisibility(View.GONE);

        //自己发送消息内容文字字体颜色
        mChatLayout.getMessageLayout().setRightChatContentFontColor(getResources().getColor(R.color.white_color));

        //他人发送消息内容文字字体颜色
        mChatLayout.getMessageLayout().setLeftChatContentFontColor(getResources().getColor(R.color.gray_color));

        //消息点击监听
        mChatLayout.getMessageLayout().setOnItemClickListener(mOnItemClick);

        //预览图片
        mChatLayout.getMessageLayout().setOnImgVideoPreviewListener(onImgVideoPreviewListener);

        InputLayout mInputLayout = mChatLayout.getInputLayout();
        // Member selection and search are delegated to the layout's group member panel. Returning
        // true from handleStartGroupLiveActivity marks that action as handled here.
        mInputLayout.setStartActivityListener(new InputLayout.onStartActivityListener() {
            @Override
            public void onStartGroupMemberSelectActivity() {
                mChatLayout.getGroupMemberLayout().showGroupMember();
            }

            @Override
            public void searchGroupMember(String str) {
                mChatLayout.getGroupMemberLayout().searchGroupMember(str);
            }

            @Override
            public boolean handleStartGroupLiveActivity() {
                return true;
            }
        });

        // Only group conversations fetch the conversation to read their @ mention list. Single
        // chats never show the @ bar.
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            V2TIMManager.getConversationManager().getConversation(mChatInfo.getId(), new V2TIMValueCallback<V2TIMConversation>() {
                @Override
                public void onSuccess(V2TIMConversation conversation) {
                    if (conversation == null) {
                        return;
                    }
                    mChatInfo.setAtInfoList(conversation.getGroupAtInfoList());

                    // 跳转到最后一条at消息
                    final V2TIMMessage lastMessage = conversation.getLastMessage();

                    updateAtInfoLayout();

                    // Each click consumes the last entry of the @ list. A list of three mentions
                    // therefore takes three clicks, and the bar hides after the third, because an
                    // empty list maps to type 0. An empty or null list hides the bar at once.
                    mChatLayout.getAtInfoLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<V2TIMGroupAtInfo> atInfoList = mChatInfo.getAtInfoList();
                            if (atInfoList == null || atInfoList.isEmpty()) {
                                mChatLayout.getAtInfoLayout().setVisibility(View.GONE);
                                return;
                            }
                            // 最后@消息所在的位置
                            // 先查询到本地 然后跳转
                            mChatLayout.getChatManager().getAtInfoChatMessages(atInfoList.get(atInfoList.size() - 1).getSeq(), lastMessage, new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    // 跳转到 atInfoList.get(atInfoList.size() - 1).getSeq(); 位置
                                    mChatLayout.getMessageLayout().scrollToPosition((int) atInfoList.get(atInfoList.size() - 1).getSeq());
                                    ((LinearLayoutManager) mChatLayout.getMessageLayout()
                                            .getLayoutManager())
                                            .scrollToPositionWithOffset((int) atInfoList.get(atInfoList.size() - 1).getSeq(), 0);
                                    // 移除已跳转的at消息
                                    atInfoList.remove(atInfoList.size() - 1);
                                    mChatInfo.setAtInfoList(atInfoList);
                                    updateAtInfoLayout();
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {

                                }
                            });
                        }
                    });
                }

                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "getConversation error:" + code + ", desc:" + desc);
                }
            });
        }
        // 给消息输入面板设置扩展按钮点击监听
        mInputLayout.setOnFunctionClickListener(this);

        // When the chat is opened with a card list, a card message is sent immediately. The list
        // must hold at least three entries, which sendCardMsg reads.
        if (ObjectUtils.isNotEmpty(mChatInfo.getCardList())) {
            sendCardMsg(mChatInfo.getCardList());
        }

        // Voice and video recording is turned off for group chats and for peers whose id starts
        // with "lsg" or "kf".
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP ||
                mChatInfo.getId().startsWith("lsg") || mChatInfo.getId().startsWith("kf")) {
            mChatLayout.getInputLayout().disableAudioVideoRecordAction(true);
        }
        //群聊时，输入框左侧禮物icon隐藏
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            mChatLayout.getInputLayout().disableGiftAction(true);
        }

        // 监听聊天界面礼物消息监听
        mChatLayout.getChatManager().setIGiftMessageListener(mGiftListener);

        // Runs on every open of the screen, so a service chat opened outside working hours gets
        // the notice inserted again each time.
        sendClientServiceMsg();
    }

    /**
     * 非客服工作时间插入一条本地提示消息
     */
    private void sendClientServiceMsg() {
        // The window is today's date joined with 10:00:00 and 21:00:00. The comparison against
        // currentTimeMillis requires dateTime2TimeStamp to return milliseconds. Both bounds are
        // inclusive: 21:00:00 is inside, and 21:00:01 triggers the notice.
        if (mChatInfo.getId().startsWith("kf")) { //客服
            String startTime = DateTimeUtil.getDate() + " " + "10:00:00";
            String endTime = DateTimeUtil.getDate() + " " + "21:00:00";
            long start = DateTimeUtil.dateTime2TimeStamp(startTime);
            long end = DateTimeUtil.dateTime2TimeStamp(endTime);
            long now = System.currentTimeMillis();
            if (now < start || now > end) {
                // The notice is inserted locally through the C2C manager with code -2, and nothing
                // is sent to the peer.
                C2CChatManagerKit.getInstance().insertC2CLocalMsg(-2,
                        "温馨提示：目前在线客服的工作时间为10:00-21:00,非工作时间如果有疑问请留言，" +
                                "客服会在收到留言的第一时间内给您进行处理，给您带来的不便之处，敬请谅解！");
            }
        }
    }

    /**
     * 根据@信息刷新提示栏
     */
    private void updateAtInfoLayout() {
        // Codes come from getAtInfoType: 0 hides the bar, 1 shows the @me text, 2 shows the @all
        // text, and 3 shows the combined text.
        switch (getAtInfoType(mChatInfo.getAtInfoList())) {
            case 0:
                mChatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
            case 1:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(MainApplication.getInstance().getString(R.string.ui_at_me));
                break;
            case 2:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(MainApplication.getInstance().getString(R.string.ui_at_all));
                break;
            case 3:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(MainApplication.getInstance().getString(R.string.ui_at_all_me));
                break;
        }
    }

    /**
     * Folds all entries into two flags. For example, [AT_ME, AT_ALL] gives 3, a single
     * AT_ALL_AT_ME also gives 3, and [AT_ALL] gives 2. Unknown types set neither flag, so a list
     * of only those returns 0.
     */
    private int getAtInfoType(List<V2TIMGroupAtInfo> atInfoList) {
        if (atInfoList == null || atInfoList.isEmpty()) {
            return 0;
        }

        boolean atMe = false;
        boolean atAll = false;
        for (V2TIMGroupAtInfo atInfo : atInfoList) {
            if (atInfo.getAtType() == V2TIMGroupAtInfo.V2TIM_AT_ME) {
                atMe = true;
                continue;
            }
            if (atInfo.getAtType() == V2TIMGroupAtInfo.V2TIM_AT_ALL) {
                atAll = true;
                continue;
            }
            if (atInfo.getAtType() == V2TIMGroupAtInfo.V2TIM_AT_ALL_AT_ME) {
                atAll = true;
                atMe = true;
            }
        }
        if (atAll && atMe) {
            return 3;
        }
        if (atAll) {
            return 2;
        }
        if (atMe) {
            return 1;
        }
        return 0;
    }

    /**
     * Public entry for a location result. The string is handed unchanged to buildLocationMessage,
     * and it is sent with the same false flag as the other sends here.
     */
    public void sendLocationMsg(String hashString) {
        MessageInfo info = MessageInfoUtil.buildLocationMessage(hashString);
        mChatLayout.sendMessage(info, false);
    }

    /**
     * 发送个人名片消息
     */
    public void sendCardMsg(List<String> cardList) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Type 2 matches the subtype that onMessageClick turns into a profile jump. Entries 0,
            // 1 and 2 of cardList become hiid, headImg and userName, so a shorter list throws
            // IndexOutOfBoundsException, which this catch does not handle.
            jsonObject.put("type", 2)
                    .put("hiid", cardList.get(0))
                    .put("headImg", cardList.get(1))
                    .put("userName", cardList.get(2));

            MessageInfo info = MessageInfoUtil.buildCardMessage(jsonObject.toString());
            mChatLayout.sendMessage(info, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地删除最后点击的邀请确认消息，并重新加载消息
     */
    public void deleteInviteInfo() {
        // Deletes only from local storage. On success the whole message list is reloaded with
        // loadChatMessages(null), so the removed item disappears from view.
        if (mV2TIMMessage != null) {
            V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(mV2TIMMessage, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    mChatLayout.loadChatMessages(null);
                }

                @Override
                public void onError(int code, String desc) {
                    LogUtil.i(TAG, "删除群主确认消息失败");
                }
            });
        }
    }

    /**
     * 消息面板扩展按钮点击事件
     *
     * @param index 扩展按钮的位置
     */
    @Override
    public void onFunctionClick(int index) {
        // Button indices: 1 picks a location, or opens the app's settings page if permission is
        // denied; 2 starts an audio call; 3 picks album media; 4 opens the gift screen; 5 uses the
        // camera. Other indices do nothing.
        if (index == 1) {
            PermissionHelper.readWriteLocalPermission(getActivity(), new PermissionCallback() {
                @Override
                public void onResult(boolean flag) {
                    super.onResult(flag);
                    if (flag) {
                        ChooseLocationActivity.startActivity(getActivity(), 1);
                    } else {
                        IntentUtil.appDetail(getActivity());
                    }
                }
            });
            //发送位置消息
        } else if (index == 2) {
            mChatLayout.getInputLayout().startAudioCall();
        } else if (index == 3) {
            //从相册选择图片或视频发送
            PermissionHelper.readWritePermission(getActivity(), new PermissionCallback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    ChooseAlbum.chooseChatAlbum(getActivity(), new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Every selected item is sent as its own message, in the order the
                            // picker returned them.
                            for (int i = 0; i < result.size(); i++) {
                                LocalMedia media = result.get(i);
                                sendImageVideoMsg(media);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        } else if (index == 4) {
            GiftActivity.startActivity(getActivity(), mChatInfo.getId(), 1, 0);
        } else if (index == 5) {
            PermissionHelper.chatPermission(getActivity(), new PermissionCallback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    ChooseAlbum.chooseCamera(getActivity(), new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Only the first captured item is sent. A null list sends nothing.
                            if (result == null) {
                                return;
                            }
                            LocalMedia media = result.get(0);
                            sendImageVideoMsg(media);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            });
        }
    }

    private void sendImageVideoMsg(LocalMedia media) {
        // The media path is parsed as a Uri. A mime type containing "video" is sent as a video
        // built from the resolved file path; everything else, including a null mime type, is sent
        // as an image.
        final Uri uri = Uri.parse(media.getPath());
        if (media.getMimeType() != null && media.getMimeType().contains("video")) {
            MessageInfo info = InputLayout.buildVideoMessage(FileUtil.getPathFromUri(uri));
            // A null build result is only logged here, and sending continues after the log.
            if (info == null) {
                TUIKitLog.e(TAG, "start send video error data: " + uri);
            }
            mChatLayout.sendMessage(info, false);
        } else {
            // isOriginal 判断是否是原图的标志位，如果为true就发送原图，否则就压缩图片后再发送
            MessageInfo info = MessageInfoUtil.buildImageMessage(uri, false);
            mChatLayout.sendMessage(info, false);
        }
    }

    /**
     * 预览图片或视频
     */
    private MessageLayout.OnImgVideoPreviewListener onImgVideoPreviewListener = (view, position, videoInfo, isOrigin, isImage) -> {
        // For images, the static mCurrentOriginalImage is set before the preview starts, and a
        // single-item URL list is passed. Videos are previewed from their data Uri instead of the
        // data path.
        String previewPath = videoInfo.getDataPath();
        if (isImage) {
            ImagePreviewActivity.mCurrentOriginalImage = isOrigin;
            ArrayList<String> list = new ArrayList<>();
            list.add(previewPath);
            Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is added to this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("position", position);
            intent.putExtra("imgUrlList", list);
            intent.putExtra("needDownloadImg", true);
            intent.putExtra("enterActivityFlag", 2);
            intent.putExtra("self_message", videoInfo.isSelf());
            startActivity(intent);
        } else {
            //视频
            previewPath = videoInfo.getDataUri().toString();
            VideoPreviewActivity.startActivity(getActivity(), previewPath, true);
        }
        // Logs whichever path was finally used, which is the Uri string for videos.
        LogUtil.i(TAG, ": previewPath-->" + previewPath);
    };

    /**
     * 播放礼物动画
     */
    private IGiftMessageListener mGiftListener = svgaUrl -> {
        // Called with the animation URL of a received gift message, and hands it on to
        // startPlayGift.
        LogUtil.i(TAG, "礼物消息svgaUrl-->" + svgaUrl);
        startPlayGift(svgaUrl);
    };

    public void startPlayGift(String svgaUrl) {
        // A null or empty URL starts nothing, so messages without an animation are skipped.
        if (TextUtils.isEmpty(svgaUrl)) {
            return;
        }
        GiftPlayActivity.startActivity(getActivity(), svgaUrl);
    }
}
