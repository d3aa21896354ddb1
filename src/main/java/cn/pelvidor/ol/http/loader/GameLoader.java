/*
 * Wraps GameService for the game list, the game gift and backpack lists, buying gifts, and a line
 * road query whose target URL is built here.
 */
package cn.pelvidor.ol.http.loader;

import cn.pelvidor.ol.consts.URLConst;
import cn.pelvidor.ol.entities.GameListEntity;
import cn.pelvidor.ol.entities.GiftEntity;
import cn.pelvidor.ol.entities.ResultEntity;
import cn.pelvidor.ol.http.apiservice.GameService;
import cn.pelvidor.ol.utils.URLUtil;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.ResponseBody;

public class GameLoader extends BaseLoader<GameService> {
    public GameLoader() {
        super(GameService.class);
    }

    public Observable<ResultEntity<List<GameListEntity>>> getGameList() {
        return super.observe(getService().gameList());
    }

    public Observable<ResponseBody> gameLineRoad(String url) {
        // Encoding runs before escaping, and the escaped text is appended to GAME_LINE_ROAD_URL;
        // swapping the two steps changes the URL that is sent.
        String enCodeUrl = URLUtil.encoderStr(url); //编码
        String escapeUrl = URLUtil.escapeURL(enCodeUrl); //转义
        // Unlike the other calls, this returns a raw ResponseBody, so the subscriber must read and
        // close it itself.
        return super.observe(getService()
                .gameLineRoad(URLConst.GAME_LINE_ROAD_URL + escapeUrl));
    }

    // 游戏内礼物列表
    public Observable<ResultEntity<List<GiftEntity>>> gameGiftList(){
        return super.observe(getService().gameGiftList());
    }

    // 游戏内背包礼物
    public Observable<ResultEntity<List<GiftEntity>>> gameBackpackGiftList(){
        return super.observe(getService().gameBackpackGiftList());
    }

    // 游戏内购买礼物
    public Observable<ResultEntity<String>> gameBuyGift(String parameStr){
        return super.observe(getService().gameBuyGift(getRequestBody(parameStr)));
    }
}
