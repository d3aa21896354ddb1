/*
 * Wraps MallPackService for the mall lists; each returns MallPackEntity items and reaches
 * subscribers on the main thread through observe.
 */
package cn.pelvidor.ol.http.loader;

import cn.pelvidor.ol.entities.MallPackEntity;
import cn.pelvidor.ol.entities.ResultEntity;
import cn.pelvidor.ol.http.apiservice.MallPackService;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class MallPackLoader extends BaseLoader<MallPackService> {
    public MallPackLoader() {
        super(MallPackService.class);
    }

    //游戏商城礼包列表
    public Observable<ResultEntity<List<MallPackEntity>>> all(String parameStr){
        // parameStr goes out unchanged as the JSON body.
        return super.observe(getService().all(getRequestBody(parameStr)));
    }

    //大厅商城头像框列表
    public Observable<ResultEntity<List<MallPackEntity>>> avatarFrame(){
        // Sends an empty body built from an empty string, which getRequestBody still logs.
        return super.observe(getService().avatarFrame(getRequestBody("")));
    }

    //大厅商城气泡列表
    public Observable<ResultEntity<List<MallPackEntity>>> bubble(String parameStr){
        return super.observe(getService().bubble(getRequestBody(parameStr)));
    }

    //大厅商城道具列表
    public Observable<ResultEntity<List<MallPackEntity>>> prop(){
        // Takes no body at all, unlike avatarFrame.
        return super.observe(getService().prop());
    }

}
