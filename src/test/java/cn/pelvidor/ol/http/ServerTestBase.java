package cn.pelvidor.ol.http;

import android.os.Looper;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.entities.ResultEntity;
import cn.pelvidor.ol.entities.UserInfoEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.servers.Servers;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import io.reactivex.rxjava3.core.Observable;

import org.junit.Before;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in servers (stubs/server) and points the app at them (setting "ol.server"), signs users in as
 * the RN side would, and collects what the app sends to JS (Native2RNNoti).
 */
public abstract class ServerTestBase {
    protected final List<ReadableMap> rnEvents = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServers() throws Exception {
        Servers.start();
        Servers.reset();
        MainApplication.getInstance().getReactContext().setJSModuleHandler((proxy, method, args) -> rnEvents.add((ReadableMap) args[1]));
    }

    /** The RN2NativeModule that the app's own package registered: what JS calls rn2Native on. */
    protected static cn.pelvidor.ol.rn.module.RN2NativeModule module() {
        for (com.facebook.react.bridge.NativeModule module : MainApplication.getInstance().getReactContext().getNativeModules()) {
            if (module instanceof cn.pelvidor.ol.rn.module.RN2NativeModule) {
                return (cn.pelvidor.ol.rn.module.RN2NativeModule) module;
            }
        }
        throw new AssertionError("RN2NativeModule is not registered");
    }

    /** A user signed in on the server; returns the token. */
    protected static String user(String hiid, String nickname, int sex) {
        return Servers.api().login(hiid, nickname, sex, "138" + hiid);
    }

    /** Makes the app act as this user, as the RN side does after login (rn2Native type 1). */
    protected static void actAs(String hiid, String token) {
        UserInfoEntity info = new UserInfoEntity();
        info.setHiid(hiid);
        info.setToken(token);
        info.setUniqueID("u" + hiid);
        UserInfoUtil.setUserInfoEntity(info);
    }

    /** Runs the main looper (where the app's callbacks land) until the value shows up, 30 s at most (a loaded machine is slow). */
    protected static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(10);
        }
        fail("timed out");
        return null;
    }

    /** Sends one loader call through the app's ResultObserver; result() waits for its outcome. */
    protected static <T> AtomicReference<Object[]> send(Observable<ResultEntity<T>> request) {
        AtomicReference<Object[]> got = new AtomicReference<>();
        request.subscribe(new ResultObserver<T>() {
            @Override
            public void onSuccess(T data) {
                got.set(new Object[]{data});
            }

            @Override
            public void onFailure(int code, String message) {
                got.set(new Object[]{null, code + " " + message});
            }
        });
        return got;
    }

    /** The call's data, or a failure with the server's code and message. */
    @SuppressWarnings("unchecked")
    protected static <T> T result(AtomicReference<Object[]> got) throws InterruptedException {
        Object[] r = await(got::get);
        if (r.length > 1) {
            fail((String) r[1]);
        }
        return (T) r[0];
    }

    protected static <T> T call(Observable<ResultEntity<T>> request) throws InterruptedException {
        return result(send(request));
    }

    protected ReadableMap rnEvent(int type) throws InterruptedException {
        return await(() -> {
            synchronized (rnEvents) {
                return rnEvents.stream().filter(e -> e.getInt("type") == type).findFirst().orElse(null);
            }
        });
    }
}
