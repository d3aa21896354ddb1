package cn.pelvidor.ol.http.apiservice;

import cn.pelvidor.ol.entities.HistoryEntity;
import cn.pelvidor.ol.entities.LetterDetailEntity;
import cn.pelvidor.ol.entities.MateCountEntity;
import cn.pelvidor.ol.entities.ResultEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface for matching, posting, liking, commenting on and reporting star moments.
 */
public interface KuoLieService {

    /**
     * 拿到匹配数
     *
     * @return count
     */
    @POST("app/match/num")
    Observable<ResultEntity<MateCountEntity>> mateCount();

    /**
     * 开始匹配
     *
     * @return 详情数
     */
    @POST("app/match/star/moment")
    Observable<ResultEntity<LetterDetailEntity>> mateDynamic();


    /**
     * 提交吐槽
     *
     * @param b 提交的内容
     * @return 是否上传成功
     */
    @POST("app/add/star/moment")
    Observable<ResultEntity<String>> submitRant(@Body RequestBody b);

    /**
     * 历史吐槽列表
     *
     * @param b 请求参数
     * @return 列表
     */
    @POST("app/get/star/moment/list")
    Observable<ResultEntity<List<HistoryEntity>>> historyList(@Body RequestBody b);

    /**
     * 历史吐槽操作删除
     *
     * @param b 请求参数
     * @return 是否删除成功
     */
    @POST("app/delete/star/moment")
    Observable<ResultEntity<String>> historyListDel(@Body RequestBody b);

    /**
     * 点赞
     *
     * @param b 请求参数
     * @return 是否成功
     */
    @POST("app/add/star/momentlike")
    Observable<ResultEntity<String>> praise(@Body RequestBody b);

    /**
     * 取消点赞
     *
     * @param b 请求参数
     * @return 是否成功
     */
    @POST("app/delete/star/momentlike")
    Observable<ResultEntity<String>> praiseCancel(@Body RequestBody b);

    /**
     * 吐槽操作评论
     */
    @POST("app/add/star/comment")
    Observable<ResultEntity<String>> submitReply(@Body RequestBody b);

    /**
     * 删除评论
     *
     * @param b 请求参数
     * @return 是否成功
     */
    @POST("app/delete/star/comment")
    Observable<ResultEntity<String>> delReplyComment(@Body RequestBody b);

    /**
     * 举报接口
     *
     * @param b 请求参数
     * @return 是否成功
     */
    @POST("app/add/complaint")
    Observable<ResultEntity<String>> submitInform(@Body RequestBody b);

    /**
     * 吐槽详情通过传
     *
     * @param b 请求参数
     * @return 详情
     */
    @POST("app/get/detail/star/moment")
    Observable<ResultEntity<LetterDetailEntity>> letterDetail(@Body RequestBody b);
}
