/*
 * Declares Retrofit endpoints for the friend graph: recommendations, search, adding and deleting
 * friends, friend lists, contact lookup and the home-page profile summary. Methods that take a
 * RequestBody leave its encoding to the caller, and the rest post with no body. Results arrive as
 * Observables of the ResultEntity envelope for ResultObserver to unwrap.
 */
package cn.pelvidor.ol.http.apiservice;

import cn.pelvidor.ol.entities.AddressBookEntity;
import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.entities.RecommendUserEntity;
import cn.pelvidor.ol.entities.ResultEntity;
import cn.pelvidor.ol.entities.SearchFriendEntity;
import cn.pelvidor.ol.entities.UserBaseInfoEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * myGoodFriendList and recentlyContactList map to the same path with no body, so they send
 * identical requests and get the same list type back. searchFriend and addFriendGame both answer
 * with a SearchFriendEntity, and verifyFriend does take a body.
 */
public interface FriendService {
    /**
     * 首页猜你喜欢
     *
     * @return list
     */
    @POST("app/get/online/user")
    Observable<ResultEntity<List<RecommendUserEntity>>> recommendUser();

    /**
     * 好友搜索查询
     *
     * @param b 账号或昵称或游活号
     * @return entity
     */
    @POST("app/search/friend")
    Observable<ResultEntity<SearchFriendEntity>> searchFriend(@Body RequestBody b);

    /**
     * 游戏搜索添加好友
     *
     * @param b body
     * @return entity
     */
    @POST("app/game/add/friend")
    Observable<ResultEntity<SearchFriendEntity>> addFriendGame(@Body RequestBody b);

    /**
     * 添加好友
     *
     * @param b 账号或昵称或游活号
     * @return entity
     */
    @POST("app/add/friend")
    Observable<ResultEntity<String>> addFriend(@Body RequestBody b);

    /**
     * 启动页检测是否进入推荐好友页面
     *
     * @return entity
     */
    @POST("app/check/friend")
    Observable<ResultEntity<String>> verifyFriend(@Body RequestBody b);


    /**
     * 拿到我的好友列表
     *
     * @return 通讯录列表
     */
    @POST("app/get/friend/list")
    Observable<ResultEntity<List<MyGoodFriendEntity>>> myGoodFriendList();

    /**
     * 最近联系
     */
    @POST("app/get/friend/list")
    Observable<ResultEntity<List<MyGoodFriendEntity>>> recentlyContactList();

    /**
     * 首页拿个人简略信息
     *
     * @return 个人信息
     */
    @POST("app/get/user/index/info")
    Observable<ResultEntity<UserBaseInfoEntity>> userBaseInfo();

    /**
     * 获取通讯录
     *
     * @param body params
     * @return list
     */
    @POST("app/get/mobile/contacts")
    Observable<ResultEntity<List<AddressBookEntity>>> addressBook(@Body RequestBody body);

    /**
     * 删除好友
     *
     * @return 是否成功
     */
    @POST("app/delete/friend")
    Observable<ResultEntity<String>> deleteFriend(@Body RequestBody body);
}
