/*
 * Wraps PlazaService for posting dynamics, dynamic gifts and topic search. Calls with a parameter
 * send a JSON body via getRequestBody, and every result reaches subscribers on the main thread
 * through observe.
 */
package cn.pelvidor.ol.http.loader;

import cn.pelvidor.ol.entities.CircleSearchEntity;
import cn.pelvidor.ol.entities.GiftEntity;
import cn.pelvidor.ol.entities.ResultEntity;
import cn.pelvidor.ol.http.apiservice.PlazaService;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class PlazaLoader extends BaseLoader<PlazaService> {
    public PlazaLoader() {
        super(PlazaService.class);
    }

    //发布动态
    public Observable<ResultEntity<Object>> submitDynamic(String parameStr){
        return super.observe(getService().submitDynamic(getRequestBody(parameStr)));
    }

    //动态礼物列表
    public Observable<ResultEntity<List<GiftEntity>>> dynamicGiftList(){
        return super.observe(getService().dynamicGiftList());
    }

    //送动态礼物
    public Observable<ResultEntity<String>> dynamicGiftSubmit(String parameStr){
        return super.observe(getService().dynamicGiftSubmit(getRequestBody(parameStr)));
    }

    //动态搜索热门
    public Observable<ResultEntity<List<CircleSearchEntity>>> circleHotTopic(){
        return super.observe(getService().circleHotTopic());
    }

    //搜索动态
    public Observable<ResultEntity<List<CircleSearchEntity>>> circleSearchTopic(String parameStr){
        return super.observe(getService().circleSearchTopic(getRequestBody(parameStr)));
    }

    //搜索展示最后一次搜索
    public Observable<ResultEntity<List<CircleSearchEntity>>> lastTimeTopic(){
        return super.observe(getService().lastTimeTopic());
    }


}
