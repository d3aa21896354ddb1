package cn.pelvidor.ol.http.apiservice;

import cn.pelvidor.ol.entities.GiftEntity;
import cn.pelvidor.ol.entities.ResultEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface for chat, report, blacklist, group and gift calls; every call is a POST and
 * results come back wrapped in ResultEntity.
 */
public interface ChatService {
    /**
     * 举报
     *
     * @param body 举报参数
     * @return 是否成功
     */
    @POST("app/add/user/complaint")
    Observable<ResultEntity<String>> informInfoSubmit(@Body RequestBody body);

    /**
     * 发送消息
     *
     * @param body 消息参数
     * @return 是否成功
     */
    @POST("app/send/message")
    Observable<ResultEntity<String>> chatSendMessage(@Body RequestBody body);

    /**
     * 添加黑名单
     *
     * @param body 黑名单
     * @return 是否成功
     */
    @POST("app/add/blacklist")
    Observable<ResultEntity<String>> addBlacklist(@Body RequestBody body);

    /**
     * 删除黑名单
     *
     * @param body 黑名单
     * @return 是否成功
     */
    @POST("app/del/blacklist")
    Observable<ResultEntity<String>> cancelBlacklist(@Body RequestBody body);

    /**
     * 生成聊天组的时候检测
     *
     * @return 返回是否需要受限
     */
    @POST("app/create/group")
    Observable<ResultEntity<String>> createGroupRestrict();

    /**
     * 给其他人送礼物
     *
     * @return list
     */
    @POST("app/get/reward/gifts/prop")
    Observable<ResultEntity<List<GiftEntity>>> giveRewardGift();

    /**
     * 回显给别人的礼物
     *
     * @return list
     */
    @POST("app/get/buy/reward/gifts/prop")
    Observable<ResultEntity<List<GiftEntity>>> backpackGift();

    /**
     * 赠送礼物给别人
     *
     * @param body 内容
     * @return 是否成功
     */
    @POST("app/give/gifts")
    Observable<ResultEntity<String>> giveRewardGiftSubmit(@Body RequestBody body);

    /**
     * 游戏购买道具
     *
     * @param body 内容
     * @return 是否成功
     */
    @POST("app/buy/game/prop")
    Observable<ResultEntity<String>> gameBuyGift(@Body RequestBody body);

    /**
     * 群主通知群成员
     *
     * @param body 内容
     * @return 是否成功
     */
    @POST("app/send/group/system/notification")
    Observable<ResultEntity<String>> groupOwnerNotify(@Body RequestBody body);

    /**
     * 添加群成员
     *
     * @param body 内容
     * @return 是否成功
     */
    @POST("app/add/group/member")
    Observable<ResultEntity<String>> addGroupMember(@Body RequestBody body);
}
