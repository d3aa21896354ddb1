/*
 * Wraps TreeHoleService for the matching flow: count users, start matching, read the matched user
 * and answer an invite. Each result is delivered on the main thread through observe.
 */
package cn.pelvidor.ol.http.loader;

import cn.pelvidor.ol.entities.OppositeUserInfoEntity;
import cn.pelvidor.ol.entities.ResultEntity;
import cn.pelvidor.ol.http.apiservice.TreeHoleService;

import io.reactivex.rxjava3.core.Observable;

public class TreeHoleLoader extends BaseLoader<TreeHoleService> {
    public TreeHoleLoader() {
        super(TreeHoleService.class);
    }

    //树洞匹配用户数
    public Observable<ResultEntity<Integer>> matchingCount(){
        return super.observe(getService().matchingCount());
    }

    //开始匹配
    public Observable<ResultEntity<String>> startMatching(String parameStr){
        return super.observe(getService().startMatching(getRequestBody(parameStr)));
    }

    //查询匹配用户信息
    public Observable<ResultEntity<OppositeUserInfoEntity>> oppositeUserInfo(String parameStr){
        return super.observe(getService().oppositeUserInfo(getRequestBody(parameStr)));
    }

    //邀请处理
    public Observable<ResultEntity<String>> receiveInvite(String parameStr){
        return super.observe(getService().receiveInvite(getRequestBody(parameStr)));
    }

}
