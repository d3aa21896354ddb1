package cn.pelvidor.ol.listener;

/**
 * 通讯录 添加/邀请好友 点击
 */
public interface OnAddFriendClickListener {

    /**
     * @param input    验证信息
     * @param position 列表位置
     */
    void onAddFriendClick(String input, int position);
}
