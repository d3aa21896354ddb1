/*
 * Wraps KuoLieService: letter counts, dynamics, letter detail, reports, replies, comment deletion,
 * rants, history and likes. Calls that take parameStr send it unchanged as a JSON body via
 * getRequestBody; mateCount and mateDynamic send none. Every result goes through observe, so it
 * reaches subscribers on the main thread.
 */
package cn.pelvidor.ol.http.loader;

import cn.pelvidor.ol.entities.HistoryEntity;
import cn.pelvidor.ol.entities.LetterDetailEntity;
import cn.pelvidor.ol.entities.MateCountEntity;
import cn.pelvidor.ol.entities.ResultEntity;
import cn.pelvidor.ol.http.apiservice.KuoLieService;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class KuoLieLoader extends BaseLoader<KuoLieService> {
    public KuoLieLoader() {
        super(KuoLieService.class);
    }

    //信件统计
    public Observable<ResultEntity<MateCountEntity>> mateCount(){
        return super.observe(getService().mateCount());
    }

    //动态列表
    public Observable<ResultEntity<LetterDetailEntity>> mateDynamic(){
        return super.observe(getService().mateDynamic());
    }

    //信件详情
    public Observable<ResultEntity<LetterDetailEntity>> letterDetail(String parameStr){
        return super.observe(getService().letterDetail(getRequestBody(parameStr)));
    }

    //举报信件/评论
    public Observable<ResultEntity<String>> submitInform(String parameStr){
        return super.observe(getService().submitInform(getRequestBody(parameStr)));
    }

    //回复信
    public Observable<ResultEntity<String>> submitReply(String parameStr){
        return super.observe(getService().submitReply(getRequestBody(parameStr)));
    }

    //删除评论
    public Observable<ResultEntity<String>> delReplyComment(String parameStr){
        return super.observe(getService().delReplyComment(getRequestBody(parameStr)));
    }

    //我的吐槽
    public Observable<ResultEntity<String>> submitRant(String parameStr){
        return super.observe(getService().submitRant(getRequestBody(parameStr)));
    }

    //历史记录列表
    public Observable<ResultEntity<List<HistoryEntity>>> historyList(String parameStr){
        return super.observe(getService().historyList(getRequestBody(parameStr)));
    }

    //历史记录删除
    public Observable<ResultEntity<String>> historyListDel(String parameStr){
        return super.observe(getService().historyListDel(getRequestBody(parameStr)));
    }

    //点赞
    public Observable<ResultEntity<String>> praise(String parameStr){
        return super.observe(getService().praise(getRequestBody(parameStr)));
    }

    //取消点赞
    public Observable<ResultEntity<String>> praiseCancel(String parameStr){
        return super.observe(getService().praiseCancel(getRequestBody(parameStr)));
    }
}
