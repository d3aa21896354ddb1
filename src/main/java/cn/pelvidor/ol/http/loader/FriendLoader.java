/*
 * Wraps FriendService: friend lists, recommendations, contacts, adding, verifying, deleting and
 * searching friends, and the user's base info. Methods with a parameter send it as a JSON body
 * through getRequestBody; the rest call the service with no body. All results pass through observe
 * and so reach subscribers on the main thread.
 */
package cn.pelvidor.ol.http.loader;

import cn.pelvidor.ol.entities.AddressBookEntity;
import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.entities.RecommendUserEntity;
import cn.pelvidor.ol.entities.ResultEntity;
import cn.pelvidor.ol.entities.SearchFriendEntity;
import cn.pelvidor.ol.entities.UserBaseInfoEntity;
import cn.pelvidor.ol.http.apiservice.FriendService;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class FriendLoader extends BaseLoader<FriendService> {
    public FriendLoader() {
        super(FriendService.class);
    }

    //我的好友列表
    public Observable<ResultEntity<List<MyGoodFriendEntity>>> myGoodFriendList(){
        return super.observe(getService().myGoodFriendList());
    }

    //最近联系人列表
    public Observable<ResultEntity<List<MyGoodFriendEntity>>> recentlyContactList(){
        return super.observe(getService().recentlyContactList());
    }

    //为你推荐
    public Observable<ResultEntity<List<RecommendUserEntity>>> recommendUser(){
        return super.observe(getService().recommendUser());
    }

    //通讯录列表
    public Observable<ResultEntity<List<AddressBookEntity>>> addressBook(String parameStr){
        return super.observe(getService().addressBook(getRequestBody(parameStr)));
    }

    //添加好友
    public Observable<ResultEntity<String>> addFriend(String parameStr){
        return super.observe(getService().addFriend(getRequestBody(parameStr)));
    }

    //添加好友（游戏）
    public Observable<ResultEntity<SearchFriendEntity>> addFriendGame(String parameStr){
        return super.observe(getService().addFriendGame(getRequestBody(parameStr)));
    }

    //好友验证
    public Observable<ResultEntity<String>> verifyFriend(String parameStr){
        return super.observe(getService().verifyFriend(getRequestBody(parameStr)));
    }

    //删除好友
    public Observable<ResultEntity<String>> deleteFriend(String parameStr){
        return super.observe(getService().deleteFriend(getRequestBody(parameStr)));
    }

    //搜索好友(ID或昵称)
    public Observable<ResultEntity<SearchFriendEntity>> searchFriend(String parameStr){
        return super.observe(getService().searchFriend(getRequestBody(parameStr)));
    }

    //用户基础信息(昵称、头像)
    public Observable<ResultEntity<UserBaseInfoEntity>> userBaseInfo(){
        return super.observe(getService().userBaseInfo());
    }
}
