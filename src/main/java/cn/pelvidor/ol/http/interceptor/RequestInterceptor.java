/*
 * Adds headers and parameter signatures to requests for the base service URL, and recovers from
 * expired tokens. intercept sends those requests through requestService, then checkTokenExpire
 * peeks at the reply. On business code 4002 the thread waits until tokenRefreshSuccess is called
 * after the React Native side has refreshed the token, and the request is sent once more. Other
 * URLs pass through unchanged. The sign map and the refresh flag are shared by all threads and
 * guarded by this object's monitor.
 */
package cn.pelvidor.ol.http.interceptor;

import android.util.Log;

import cn.pelvidor.ol.consts.URLConst;
import cn.pelvidor.ol.entities.ResultEntity;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.SignUtil;
import cn.pelvidor.ol.utils.URLUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestInterceptor implements Interceptor {

    static String TAG = "Http";
    /**
     * Reused by both signing methods; each clears it first, and both are synchronized so
     * concurrent requests don't mix their parameters.
     */
    private Map<String, Object> mSignMap = new HashMap<>();
    /**
     * Set from the first 4002 reply until tokenRefreshSuccess, so one notice is sent however many
     * requests expire together.
     */
    private boolean isRefreshToken;


    @Override
    public Response intercept(Chain chain) throws IOException {
        String url = chain.request().url().url().toString();
        Log.i(TAG, "url-->" + url);
        if (url.startsWith(URLConst.baseHyUrl())) {
            //判断 服务端返回的 token 是否失效了
            Response response = requestService(chain);
            response = checkTokenExpire(chain, response);
            return response;
        } else {
            return otherRequest(chain);
        }
    }

    public Response otherRequest(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    private Response requestService(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Read on every call, so the resend after a refresh picks up the new token.
        String token = UserInfoUtil.getToken();

        Log.i(TAG, "请求接口token->" + (ObjectUtils.isNotEmpty(token) ? "******" : token));
        if (ObjectUtils.isNotEmpty(token)) {
            builder.addHeader("x-authorize-token",token);
        }

        // header() replaces any value the caller set for these names, while the token above is
        // appended with addHeader.
        builder.header("version", AppUtils.getAppVersionName()); //当前APP版本
        builder.header("deviceType", "0"); //设备类型
        builder.header("Content-Type", "application/json");

        if (request.method().equals("POST")) {  //Post请求
            FormBody body = postParamSignature(request);
            // Null means the body was not a FormBody, such as a JSON body from getRequestBody, so
            // the original body is kept.
            if (body != null) {
                builder.post(body);
            }
        } else if (request.method().equals("GET")) { //Get请求
            HttpUrl httpUrl = getParamSignature(request);
            if (httpUrl != null) {
                builder.url(httpUrl);
            }
        }
        Request mRequest = builder.build();
        Response response = chain.proceed(mRequest);
        return response;
    }

    //*******************************分割线*********************************

    /**
     * 检测 token 是否过期
     */
    public Response checkTokenExpire(Chain chain, Response response) {
        String path = "";
        String bodyStr = "";
        ResultEntity result = null;
        try {
            int code = response.code();
            LogUtil.e(TAG, "response code~~~"+ code);
            path = chain.request().url().url().getPath();
            // peekBody copies up to 1 MiB without consuming the body, so the caller can still read
            // it. A longer body is cut off, the parse usually fails, and the reply is returned as
            // is.
            ResponseBody responseBody = response.peekBody(1024 * 1024);  //默认最多只能处理约1M的数据
            bodyStr = responseBody.string();
            LogUtil.i(TAG, "返回数据" + path + "--->" + bodyStr);
            result = new Gson().fromJson(bodyStr, ResultEntity.class);
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        // An unreadable or unparsable body, or an empty one that Gson maps to null, returns the
        // reply unchanged.
        if (null == result) {
            return response;
        }
        //token 过期了
        if (result.getCode() == 4002){
            LogUtil.e(TAG, "token 过期啦啦~~~");
            //1. 这里加锁，为了防止多个线程同时进入到这里，阻塞其他的业务请求，只让一处执行 rn 通知刷新 token~~~
            synchronized (this) {
                if (!isRefreshToken){
                    isRefreshToken = true;
                    LogUtil.e(TAG, "token 过期  通知RN 刷新 token ~~~");
                    //通知 RN 刷新 token
                    sendTokenExpire();
                }
                //等待 RN 刷新 token 后唤醒
                try {
                    // wait() releases the monitor, so the synchronized signing methods and
                    // tokenRefreshSuccess can still run meanwhile.
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtil.e(TAG, "唤醒线程，重新发起网络请求 ");
                //2. 重新发起网络请求
                try {
                    response.close();
                    response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), bodyStr)).build();
                    // Woken threads resend one at a time because this is still inside the lock.
                    // The new reply is not checked for expiry again, and if sending throws, the
                    // response rebuilt above from the peeked body is returned.
                    response = requestService(chain);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }


    /**
     * 通知 rn 层 token 过期
     */
    public void sendTokenExpire() {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("type", 0);
        HyUtil.sendMsgRN(writableMap);
    }


    /**
     *  RN刷新token成功通知
     */
    public void tokenRefreshSuccess(int success) {
        // The woken threads resume only after this block exits, so clearing the flag after
        // notifyAll still happens first; the next 4002 then starts a new cycle.
        synchronized (this) {
            notifyAll();
            isRefreshToken = false;
            LogUtil.e(TAG, " rn token刷新成功， 通知重新请求数据---");
        }
    }

    //*******************************分割线*********************************

    /**
     * POST请求参数签名处理
     */
    private synchronized FormBody postParamSignature(Request request) {
        mSignMap.clear();
        FormBody.Builder fb = new FormBody.Builder();
        if (request.body() instanceof FormBody) {  //请求消息主体
            FormBody formBody = (FormBody) request.body(); //得到请求参数
            for (int i = 0; i < formBody.size(); i++) {
                String key = formBody.encodedName(i);
                String value = formBody.encodedValue(i);
                mSignMap.put(key, URLUtil.decodeURL(value));  //map 用于计算生成签名
                fb.addEncoded(key, value);  //添加到请求参数中
            }
            String sign = SignUtil.sign(mSignMap);
            fb.add("sign", sign);

            return fb.build();
        }
        return null;
    }

    /**
     * GET请求参数签名处理
     */
    private synchronized HttpUrl getParamSignature(Request request) {
        mSignMap.clear();
        HttpUrl.Builder fb = request.url().newBuilder();  //得到请求url
        HttpUrl httpUrl = fb.build();
        // A repeated name appears once in this set, and only its first value is signed.
        Set<String> nameSet = httpUrl.queryParameterNames();
        if (nameSet == null || nameSet.isEmpty()) {
            return null;
        }
        for (String name : nameSet) {
            String value = httpUrl.queryParameter(name);
            mSignMap.put(name, URLUtil.decodeURL(value));
        }

        String sign = SignUtil.sign(mSignMap);
        fb.addEncodedQueryParameter("sign", sign);

        return fb.build();
    }

}
