/*
 * Declares Retrofit endpoints for the game section: the game list, the shop and owned prop lists,
 * buying a prop, and a raw GET for web resources. Enveloped calls are meant for ResultObserver.
 */
package cn.pelvidor.ol.http.apiservice;

import cn.pelvidor.ol.entities.GameListEntity;
import cn.pelvidor.ol.entities.GiftEntity;
import cn.pelvidor.ol.entities.ResultEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface GameService {
    /**
     * 打开网页静态资源
     *
     * @return 路径
     */
    @GET
    Observable<ResponseBody> gameLineRoad(@Url String url);

    /**
     * 拿游戏列表
     *
     * @return list
     */
    @POST("app/game/list")
    Observable<ResultEntity<List<GameListEntity>>> gameList();

    /**
     * 游戏内道具列表
     *
     * @return list
     */
    @POST("app/get/game/prop")
    Observable<ResultEntity<List<GiftEntity>>> gameGiftList();

    /**
     * 游戏内道具已有列表
     *
     * @return list
     */
    @POST("app/get/self/game/prop")
    Observable<ResultEntity<List<GiftEntity>>> gameBackpackGiftList();

    /**
     * 游戏购买道具
     *
     * @param body 道具ID
     * @return 是否成功
     */
    @POST("app/buy/game/prop")
    Observable<ResultEntity<String>> gameBuyGift(@Body RequestBody body);
}
