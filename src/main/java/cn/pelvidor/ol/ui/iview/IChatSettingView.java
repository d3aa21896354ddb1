/*
 * Contract for a chat settings screen: it fills the setting rows and a member list of friends,
 * refreshes them as a whole or by index, sets header fields such as avatar, nickname, remark and
 * member count, toggles a badge by visibility value, labels and runs the friend-delete action, and
 * returns the other user's id.
 */
package cn.pelvidor.ol.ui.iview;

import cn.pelvidor.ol.entities.ChatSettingEntity;
import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.ui.activity.ChatSettingActivity;

import java.util.List;

public interface IChatSettingView {
    ChatSettingActivity getActivity();

    void setAdapter(List<ChatSettingEntity> list);

    void setMemberAdapter(List<MyGoodFriendEntity> list);

    void notifyAdapter();

    void notifyAdapter(int index);

    void setAvatarUrl(String url);

    void setNickName(String nickName);

    void setRemark(String remark);

    void setGroupMemberCount(int count);

    /**
     * 传话人左上角角标是否显示
     *
     * @param visible
     */
    void setInformVisible(int visible);

    void setDelFriendBtnText(String text);

    void delFriend();

    String getUserId_2();
}
