/*
 * Declares Retrofit endpoints for circles: default and hot topics, topic search, the reward gift
 * list, rewarding a post and publishing a post. Every method posts and returns an Observable of
 * the ResultEntity envelope for ResultObserver to unwrap.
 */
package cn.pelvidor.ol.http.apiservice;

import cn.pelvidor.ol.entities.CircleSearchEntity;
import cn.pelvidor.ol.entities.GiftEntity;
import cn.pelvidor.ol.entities.ResultEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * submitDynamic alone carries fixed headers that declare a JSON request and ask for JSON back. It
 * also types its data as Object, so on success it hands back an untyped value.
 */
public interface PlazaService {
    /**
     * 招搜页拿到标签最后选择
     *
     * @return 列表
     */
    @POST("app/get/default/circle")
    Observable<ResultEntity<List<CircleSearchEntity>>> lastTimeTopic();

    /**
     * 圈子-返回打赏列表
     *
     * @return 返回列表
     */
    @POST("app/get/moment/reward/gifts")
    Observable<ResultEntity<List<GiftEntity>>> dynamicGiftList();

    /**
     * 圈子-打赏动态
     *
     * @param b 要提交的参数
     * @return 是否成功
     */
    @POST("app/moment/reward")
    Observable<ResultEntity<String>> dynamicGiftSubmit(@Body RequestBody b);


    /**
     * 圈子-搜索页热门话题
     *
     * @return 返回列表
     */
    @POST("app/get/hot/circle")
    Observable<ResultEntity<List<CircleSearchEntity>>> circleHotTopic();

    /**
     * 圈子-搜索话题
     *
     * @param b 要提交的参数
     * @return 返回列表
     */
    @POST("app/search/circle")
    Observable<ResultEntity<List<CircleSearchEntity>>> circleSearchTopic(@Body RequestBody b);

    /**
     * 圈子-发布动态
     *
     * @param body 要提交的参数
     * @return 是否成功
     */
    @Headers({
            "Content-Type:application/json",
            "Accept:application/json"
    })
    @POST("app/add/moment")
    Observable<ResultEntity<Object>> submitDynamic(@Body RequestBody body);
}
