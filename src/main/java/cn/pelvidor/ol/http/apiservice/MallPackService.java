package cn.pelvidor.ol.http.apiservice;

import cn.pelvidor.ol.entities.MallPackEntity;
import cn.pelvidor.ol.entities.ResultEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All four methods post to the same path app/accept/tree/hole/invite that
 * TreeHoleService.receiveInvite uses; they differ only in body and Java name.
 */
public interface MallPackService {

    /**
     * 拿到拥有的type的图片
     *
     * @param b 当前type
     * @return 列表
     */
    @POST("app/accept/tree/hole/invite")
    Observable<ResultEntity<List<MallPackEntity>>> avatarFrame(@Body RequestBody b);

    /**
     * 拿到拥有的type的图片
     *
     * @param b 当前type
     * @return 列表
     */
    @POST("app/accept/tree/hole/invite")
    Observable<ResultEntity<List<MallPackEntity>>> all(@Body RequestBody b);


    /**
     * 拿道具列表
     *
     * @return 列表
     */
    @POST("app/accept/tree/hole/invite")
    Observable<ResultEntity<List<MallPackEntity>>> prop();


    /**
     * 拿到拥有的type的图片
     *
     * @param b 当前type
     * @return 列表
     */
    @POST("app/accept/tree/hole/invite")
    Observable<ResultEntity<List<MallPackEntity>>> bubble(@Body RequestBody b);
}
