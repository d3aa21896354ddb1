package cn.pelvidor.ol.listener;

/**
 * 推荐好友 (名片)：选中好友或群
 */
public interface OnCommendFriendListener {

    /**
     * @param id   好友hiid 或 群id
     * @param name 昵称 或 群名称
     */
    void onCommendFriend(String id, String name);
}
