/*
 * Wraps the shared endpoints: image upload, the share task, the device push token and the version
 * check. Uploads build multipart parts from file paths; the other calls follow the base pattern of
 * getRequestBody plus observe.
 */
package cn.pelvidor.ol.http.loader;

import cn.pelvidor.ol.entities.AppUpdateEntity;
import cn.pelvidor.ol.entities.ResultEntity;
import cn.pelvidor.ol.http.apiservice.CommonService;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CommonLoader extends BaseLoader<CommonService> {
    public CommonLoader() {
        super(CommonService.class);
    }

    //上传图片(单张)
    public Observable<ResultEntity<String>> uploadImg(String path){
        // The file is only read when the request body is written, so a bad path fails at send time
        // rather than here. The part name is file, and the file name is the last segment of the
        // path.
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        return super.observe(getService().uploadImg(body));
    }

    //上传图片(多张)
    public Observable<ResultEntity<List<String>>> uploadMoreImg(List<String> pathList){
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String path : pathList) {
            File file = new File(path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(body);
        }
        return super.observe(getService().uploadMoreImg(parts));
    }

    //QQ微信分享任务接口
    public Observable<ResultEntity<String>> shareTaskQQWeiChat(){
        return super.observe(getService().shareTaskQQWeiChat());
    }

    //设备推送token
    public Observable<ResultEntity<String>> deviceToken(String parameStr){
        return super.observe(getService().deviceToken(getRequestBody(parameStr)));
    }

    //APP版本更新接口
    public Observable<ResultEntity<AppUpdateEntity>> appUpdate(){
        return super.observe(getService().appUpdate());
    }
}
