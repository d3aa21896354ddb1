/*
 * Sets up the app before each test and lets subclasses call the RN module directly. startApp
 * resets shared static state, grants permissions and registers both messenger services for
 * binding, all before MainActivity is built. rn() turns a JSON literal into a React native map,
 * calls rn2Native and stores the arguments of each callback invocation in callbacks, which
 * callback() waits on.
 */
package cn.pelvidor.ol.rn;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import cn.pelvidor.ol.MainActivity;
import cn.pelvidor.ol.dialog.SplashDialog;
import cn.pelvidor.ol.http.ServerTestBase;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.rn.module.RN2NativeModule;
import cn.pelvidor.ol.service.AppMessengerService;
import cn.pelvidor.ol.service.GameMessengerService;

import com.facebook.react.bridge.Arguments;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the JS side sees it: MainActivity started with the servers up, the permissions granted, the game and
 * app messenger services bound, and rn() calling the registered RN2NativeTool module as the bridge would.
 */
public abstract class RnTestBase extends ServerTestBase {
    /**
     * Each entry is the argument array of one callback invocation, in call order. The list is
     * synchronized so that adds from a callback and reads from the test do not race.
     */
    protected final List<Object[]> callbacks = Collections.synchronizedList(new ArrayList<>());
    protected Application app;
    protected ActivityController<MainActivity> host;
    protected MainActivity main;
    protected RN2NativeModule module;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // isInitRequest, the IM manager and the splash loading state are all static. Without this
        // reset, values left by an earlier test would carry into this one.
        BaseReactModule.isInitRequest = false;
        V2TIMManager.reset();
        SplashDialog.cancelLoading();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());   // every sound plays
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        bind(AppMessengerService.class);
        bind(GameMessengerService.class);
        // setup() drives the activity through create, start and resume until it is visible.
        host = Robolectric.buildActivity(MainActivity.class).setup();
        main = host.get();
        module = module();
    }

    private void bind(Class<? extends Service> type) {
        Service service = Robolectric.setupService(type);
        Intent intent = new Intent(app, type);
        // Robolectric answers a bindService for this intent with this service's own binder, so the
        // app's bind reaches the service object created here.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
    }

    /** rn2Native(type, map) as JS calls it, with the map written as JSON; the callback's calls land in callbacks. */
    protected void rn(int type, String json) throws Exception {
        // The JSON is converted into Java maps and lists first because makeNativeMap takes a Java
        // map. idle(100) then lets work posted by the module run before the test checks anything.
        module.rn2Native(type, Arguments.makeNativeMap(toMap(new JSONObject(json))), args -> callbacks.add(args));
        idle(100);
    }

    /** The callback's arguments once it has been called. */
    protected Object[] callback() throws InterruptedException {
        // Returns the first invocation, not the latest. Tests clear callbacks between calls when
        // they need a later answer.
        return await(() -> callbacks.isEmpty() ? null : callbacks.get(0));
    }

    /**
     * Recurses through value(), so nested objects become maps and arrays become lists. For
     * example, {a:[1,{b:2}]} becomes a=[1, {b=2}].
     */
    private static Map<String, Object> toMap(JSONObject o) throws Exception {
        Map<String, Object> m = new HashMap<>();
        for (Iterator<String> k = o.keys(); k.hasNext(); ) {
            String key = k.next();
            m.put(key, value(o.get(key)));
        }
        return m;
    }

    private static Object value(Object v) throws Exception {
        if (v instanceof JSONObject) {
            return toMap((JSONObject) v);
        }
        if (v instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                l.add(value(((JSONArray) v).get(i)));
            }
            return l;
        }
        // Other values are kept as org.json returns them, so a JSON null stays JSONObject.NULL.
        return v;
    }
}
