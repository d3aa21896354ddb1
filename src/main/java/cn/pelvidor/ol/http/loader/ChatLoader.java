/*
 * Exposes the chat and group endpoints of ChatService as Observables. When an endpoint takes a
 * body, the method builds it from a JSON string with getRequestBody. Each method then calls the
 * service and hands the result to observe, so subscribers receive it on the main thread.
 */
package cn.pelvidor.ol.http.loader;

import cn.pelvidor.ol.entities.GiftEntity;
import cn.pelvidor.ol.entities.ResultEntity;
import cn.pelvidor.ol.http.apiservice.ChatService;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class ChatLoader extends BaseLoader<ChatService> {
    public ChatLoader() {
        super(ChatService.class);
    }

    //发送消息限制
    public Observable<ResultEntity<String>> chatSendMessage(String parameStr){
        return super.observe(getService().chatSendMessage(getRequestBody(parameStr)));
    }

    //群主修改群名称
    public Observable<ResultEntity<String>> groupOwnerNotify(String parameStr){
        return super.observe(getService().groupOwnerNotify(getRequestBody(parameStr)));
    }

    //群管理员拉人入群
    public Observable<ResultEntity<String>> addGroupMember(String parameStr){
        return super.observe(getService().addGroupMember(getRequestBody(parameStr)));
    }
    
    //赠送奖励类礼物
    public Observable<ResultEntity<List<GiftEntity>>> giveRewardGift(){
        return super.observe(getService().giveRewardGift());
    }

    //查询背包礼物列表
    public Observable<ResultEntity<List<GiftEntity>>> backpackGift(){
        return super.observe(getService().backpackGift());
    }

    //赠送奖励提交
    public Observable<ResultEntity<String>> giveRewardGiftSubmit(String parameStr){
        return super.observe(getService().giveRewardGiftSubmit(getRequestBody(parameStr)));
    }

    //举报个人
    public Observable<ResultEntity<String>> informInfoSubmit(String parameStr){
        return super.observe(getService().informInfoSubmit(getRequestBody(parameStr)));
    }

    //查询拉群限制
    public Observable<ResultEntity<String>> createGroupRestrict(){
        return super.observe(getService().createGroupRestrict());
    }

    //添加黑名单
    public Observable<ResultEntity<String>> addBlacklist(String parameStr){
        return super.observe(getService().addBlacklist(getRequestBody(parameStr)));
    }

    //取消黑名单
    public Observable<ResultEntity<String>> cancelBlacklist(String parameStr){
        return super.observe(getService().cancelBlacklist(getRequestBody(parameStr)));
    }

}
