package cn.pelvidor.ol.http.apiservice;

import cn.pelvidor.ol.entities.OppositeUserInfoEntity;
import cn.pelvidor.ol.entities.ResultEntity;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface for tree hole matching and invites.
 */
public interface TreeHoleService {

    /**
     * 拿匹配人数
     *
     * @return 人数
     */
    @POST("app/match/tree/hole/num")
    Observable<ResultEntity<Integer>> matchingCount();

    /**
     * 取消或接受邀请
     *
     * @param b 参数
     * @return 对象
     */
    @POST("app/accept/tree/hole/invite")
    Observable<ResultEntity<String>> receiveInvite(@Body RequestBody b);

    /**
     * 对面用户信息
     *
     * @param b 参数
     * @return 对面用户信息
     */
    @POST("app/get/tree/hole/userinfo")
    Observable<ResultEntity<OppositeUserInfoEntity>> oppositeUserInfo(@Body RequestBody b);

    /**
     * 开始匹配
     *
     * @param b 参数
     * @return 对象
     */
    @POST("app/match/tree/hole")
    Observable<ResultEntity<String>> startMatching(@Body RequestBody b);
}
