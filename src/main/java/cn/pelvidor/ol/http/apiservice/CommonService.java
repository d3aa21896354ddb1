/*
 * Declares Retrofit endpoints for shared app actions: single and batch image upload, fetching
 * update info, crediting a finished share and binding a device ID. Each returns an RxJava
 * Observable of the ResultEntity envelope, which ResultObserver unwraps into data or an error
 * code.
 */
package cn.pelvidor.ol.http.apiservice;

import cn.pelvidor.ol.entities.AppUpdateEntity;
import cn.pelvidor.ol.entities.ResultEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The path of appUpdate begins with a slash, so Retrofit resolves it against the host root rather
 * than under the base URL's path.
 */
public interface CommonService {
    /**
     * 上传图片
     *
     * @param file 需要上传的文件
     * @return OSS 路径
     */
    @Multipart
    @POST("app/upload/image")
    Observable<ResultEntity<String>> uploadImg(@Part MultipartBody.Part file);

    /**
     * 上传多张图片
     *
     * @param files 需要上传文件
     * @return oss路径
     */
    @Multipart
    @POST("app/batch/upload/image")
    Observable<ResultEntity<List<String>>> uploadMoreImg(@Part List<MultipartBody.Part> files);

    /**
     * 拿到升级信息
     *
     * @return 升级信息
     */
    @POST("/app/common/get/enbale/new/version")
    Observable<ResultEntity<AppUpdateEntity>> appUpdate();

    /**
     * 完成分享增加积分
     *
     * @return 是否成功
     */
    @POST("app/finish/share")
    Observable<ResultEntity<String>> shareTaskQQWeiChat();

    /**
     * 提交设备ID
     */
    @POST("app/bind/device")
    Observable<ResultEntity<String>> deviceToken(@Body RequestBody body);
}
