/*
 * Contract for a gift-giving screen: it exposes the activity, an entry flag and the friend's id,
 * shows the friend's avatar and name, and pages GiftFragment tabs. It also updates the gold and
 * silver balances, a presented count and the post-gift description, plus the backpack count and
 * empty views. Most visibility setters take an int value rather than a boolean.
 */
package cn.pelvidor.ol.ui.iview;

import android.app.Activity;

import cn.pelvidor.ol.ui.fragment.GiftFragment;

import java.util.List;

public interface IGiftView {
    Activity getActivity();

    void setEnabled(boolean enable);

    int getActivityFlag();

    /**
     * 获取好友id
     *
     * @return
     */
    String getUserId_2();

    void finishActivity();

    /**
     * 设置好友头像
     *
     * @param mAvatarUrl
     */
    void setFriendAvatar(String mAvatarUrl);

    /**
     * 设置好友昵称
     *
     * @param mNickName
     */
    void setFriendName(String mNickName);

    void setPagerAdapter(List<GiftFragment> list);

    void gamePresentedVisible(int visible);

    void setViewPagerVisible(int visible);

    void setPresentedCountTV(String content);

    /**
     * 设置赠送礼物后 描述
     */
    void setDescribeTV(String content, String userName, String presentName);

    /**
     * This overload takes one finished string; the three-argument form receives the content, user
     * name and present name separately.
     */
    void setDescribeTV(String content);

    void setGoldTV(String value);

    void setSliverTV(String value);

    /**
     * 选择查看背包 数量View 是否显示
     *
     * @param visible
     */
    void setBackpackCountVisible(int visible);

    void setBackpackCount(int count);

    void presentedLayoutVisible(int visible);

    void setBackpackNoDataVisible(int visible);
}
