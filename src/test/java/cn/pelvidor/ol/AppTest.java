/*
 * Robolectric tests of the app's start and of the helpers it relies on, using ServerTestBase's
 * module(), map() and idle(). The splash test drives the RN module as JS does and steps the clock
 * to pin when the splash closes. The signing test pushes requests through an OkHttp chain whose
 * last link records the request instead of sending it. The user tests share the DAO's user table
 * and UserInfoUtil's static state, so each clears what it depends on first.
 */
package cn.pelvidor.ol;

import android.app.Dialog;

import cn.pelvidor.ol.consts.URLConst;
import cn.pelvidor.ol.db.DaoHelper;
import cn.pelvidor.ol.dialog.SplashDialog;
import cn.pelvidor.ol.entities.UserInfoEntity;
import cn.pelvidor.ol.http.ServerTestBase;
import cn.pelvidor.ol.http.interceptor.RequestInterceptor;
import cn.pelvidor.ol.utils.SignUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.facebook.react.bridge.Arguments;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The app's start (MainActivity with its splash, closed when RN says so) and the rules the brought-in code rests on:
 * RequestInterceptor's signing, DaoHelper's user table, UserInfoUtil's merge. Token expiry: see http.TokenExpiryTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest extends ServerTestBase {

    @Test
    public void startShowsSplashUntilRnClosesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(MainApplication.getInstance());
        // The static mActivity must point at the activity just built.
        assertSame(activity, MainActivity.mActivity);
        assertTrue(activity.getWindow().getDecorView().isShown());
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        module().rn2Native(6, Arguments.makeNativeMap(map("type", 3)), null);   // as JS calls it: rn2Native(6, {type: 3})
        // Stepping 349ms and then 1ms pins the close delay at exactly 350ms after the call: still
        // shown at 349, gone at 350.
        idle(349);
        assertTrue(splash.isShowing());
        idle(1);
        assertFalse(splash.isShowing());
    }

    @Test
    public void queryAndFormParametersAreSigned() throws Exception {
        // The value of b is percent-encoded in the URL, yet the expected sign is computed from its
        // plain value, so the interceptor must sign decoded parameters.
        Request get = signed(new Request.Builder().url(URLConst.baseHyUrl() + "app/x?b=%E4%B8%AD%20%E6%96%87&a=1").build());
        assertEquals(SignUtil.sign(map("a", "1", "b", "中 文")), get.url().queryParameter("sign"));
        FormBody form = (FormBody) signed(new Request.Builder().url(URLConst.baseHyUrl() + "app/y")
                .post(new FormBody.Builder().add("name", "中 文").add("age", "3").build()).build()).body();
        // The sign field is appended after the two original fields, and its value covers only
        // those two.
        assertEquals("sign", form.name(2));
        assertEquals(SignUtil.sign(map("age", "3", "name", "中 文")), form.value(2));
    }

    @Test
    public void daoHelperStoresAndReadsAUser() {
        UserInfoEntity user = new UserInfoEntity();
        user.setHiid("5001");
        user.setToken("t5001");
        user.setNickname("Ann");
        user.setAge(20);
        user.setLevel("3.0");
        // Cleared first so the table holds only this user, whatever earlier tests stored.
        DaoHelper.getUserInfoDao().deleteAll();
        DaoHelper.getUserInfoDao().insert(user);
        // Reset so the values asserted below have to come from the stored row rather than from a
        // previously held object.
        UserInfoUtil.mUserInfo = null;
        assertEquals("5001", UserInfoUtil.getHiId());
        assertEquals("t5001", UserInfoUtil.getToken());
        assertEquals("Ann", UserInfoUtil.getNickName());
        assertEquals(20, UserInfoUtil.getAge());
        // The level stored as the string 3.0 comes back as the int 3.
        assertEquals(3, UserInfoUtil.getLevel());
    }

    @Test
    public void userInfoUpdateKeepsStoredFieldsAndTakesNewValues() {
        DaoHelper.getUserInfoDao().deleteAll();
        UserInfoUtil.updateUserInfo(Arguments.makeNativeMap(map("data", map("hiid", "5002", "token", "t5002", "nickname", "Bob", "age", 20))));
        // The second update carries no hiid or token; the assertions expect a single row that
        // keeps those from the first update and takes the new fields.
        UserInfoUtil.updateUserInfo(Arguments.makeNativeMap(map("data", map("nickname", "Bobby", "age", 21, "headImg", "http://img/b.png"))));
        assertEquals(1, DaoHelper.getUserInfoDao().count());
        assertEquals("Bobby", UserInfoUtil.getNickName());
        assertEquals(21, UserInfoUtil.getAge());
        assertEquals("http://img/b.png", UserInfoUtil.getAvatar());
        assertEquals("t5002", UserInfoUtil.getToken());
        assertEquals("5002", UserInfoUtil.getHiId());
    }

    /** The request as RequestInterceptor sends it on (a stand-in end of the chain answers an empty envelope). */
    private static Request signed(Request request) throws Exception {
        AtomicReference<Request> sent = new AtomicReference<>();
        // RequestInterceptor runs first; the lambda after it records what it received and answers
        // a canned 200 with an empty JSON object, so nothing reaches the network.
        new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).addInterceptor(chain -> {
            sent.set(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
        }).build().newCall(request).execute().close();
        // Holds the request only once execute has returned; close releases the canned response.
        return sent.get();
    }
}
