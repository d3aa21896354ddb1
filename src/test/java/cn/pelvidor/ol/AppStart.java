package cn.pelvidor.ol;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvidor.ol.servers.Servers;
import cn.pelvidor.ol.service.AppMessengerService;
import cn.pelvidor.ol.service.GameMessengerService;

import cn.pelvidor.ol.servers.Servers;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in its host, Robolectric, against the server replacements (stubs/server,
 * started here). It builds MainApplication and MainActivity as Android would (permissions granted, the game and app
 * messenger services bound), then plays the JavaScript side's part: it reads a JSON file of calls to the React Native module
 * (-Dcalls=FILE: [{"method": "rn2Native", "args": [type, {map}]}, ...]; an entry {"signIn": [hiid, nickname]} signs a
 * user in on the server as the RN side's login does, and "$token" in later calls stands for its token), sends each through the module that the
 * app's own package registered, as the bridge would (a trailing Callback parameter gets a callback that prints its
 * arguments); an entry {"render": "ConversationView"} makes that native view through the registered package's view
 * manager, as React Native does for a component JS renders, and shows it in MainActivity. After each it prints the
 * events the app emits to JS, the top activity, the visible text of its window, any toast or dialog, and saves a PNG
 * of the top window under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private Activity mTop;
    private int mStep;

    @Test
    public void start() throws Exception {
        Servers.start();
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new TopTracker());
        System.out.println("servers at " + Servers.start());
        // Grants every permission the manifest asks for, so the app's runtime permission checks
        // pass without a prompt.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (Class<? extends Service> type : Arrays.asList(AppMessengerService.class, GameMessengerService.class)) {
            Service service = Robolectric.setupService(type);
            Intent intent = new Intent(app, type);
            // The app's bindService for either service connects to the binder of the instance set
            // up here.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
        }
        // the host's part for sound: Robolectric's player plays only media it is told of (long, so a looping sound is quiet)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext react = MainApplication.getInstance().getReactContext();
        // Every call the app makes to a JS module is printed instead of reaching JS; null stands
        // for a void return.
        react.setJSModuleHandler((proxy, method, args) -> {
            System.out.println("  JS <- " + method.getName() + " " + Arrays.toString(args));
            return null;
        });
        settle();
        report("start");
        String calls = System.getProperty("calls");
        if (calls == null) {
            return;
        }
        JSONArray list = new JSONArray(new String(Files.readAllBytes(Paths.get(calls)), StandardCharsets.UTF_8));
        // Until a signIn entry runs, "$token" is replaced by nothing.
        String token = "";
        for (int i = 0; i < list.length(); i++) {
            JSONObject call = list.getJSONObject(i);
            if (call.has("signIn")) {   // what the RN side's own login does: a user on the server, its token for "$token"
                token = Servers.api().login(call.getJSONArray("signIn").getString(0), call.getJSONArray("signIn").getString(1), 0, null);
                System.out.println("signed in " + call.getJSONArray("signIn") + ", token " + token);
                continue;
            }
            if (call.has("render")) {
                main.setContentView(MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().createView(call.getString("render"), main));
                settle();
                report(call.getString("render"));
                continue;
            }
            // A plain text replace over the whole call, so "$token" is swapped anywhere, keys
            // included; a token holding quotes or backslashes would make the JSON unparsable.
            call = new JSONObject(call.toString().replace("$token", token));
            System.out.println("JS -> " + call);
            // With no "args", every parameter gets null, except a Callback, which is still made.
            invoke(react, call.getString("method"), call.optJSONArray("args"));
            settle();
            report(call.getString("method"));
        }
    }

    private void invoke(ReactContext react, String name, JSONArray args) throws Exception {
        for (NativeModule module : react.getNativeModules()) {
            // The first method with this name in the first module that has one wins; overloads are
            // not told apart.
            for (Method method : module.getClass().getMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        // The argument count comes from the method: missing JSON args become null
                        // and extra ones are ignored.
                        values[i] = convert(types[i], args == null || args.isNull(i) ? null : args.get(i));
                    }
                    method.invoke(module, values);
                    return;
                }
            }
        }
        // A name no registered module has stops the whole run.
        throw new IllegalArgumentException("no @ReactMethod " + name + " in the registered modules");
    }

    private static Object convert(Class<?> type, Object json) throws Exception {
        if (type == Callback.class) {
            return (Callback) values -> System.out.println("  callback " + Arrays.deepToString(values));
        }
        if (type == ReadableMap.class) {
            return json == null ? null : Arguments.makeNativeMap(toJava((JSONObject) json));
        }
        // An int parameter needs a JSON number; null or a string throws here.
        if (type == int.class) {
            return ((Number) json).intValue();
        }
        // Any other type receives the raw org.json value (String, Boolean, Double, JSONArray...).
        return json;
    }

    private static Map<String, Object> toJava(JSONObject object) throws Exception {
        // A TreeMap keeps the keys sorted, so the map's order does not follow JSONObject's
        // iteration order.
        Map<String, Object> map = new TreeMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            map.put(key, value instanceof JSONObject ? toJava((JSONObject) value)
                    : value instanceof JSONArray ? toJava((JSONArray) value) : value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    private static List<Object> toJava(JSONArray array) throws Exception {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            list.add(value instanceof JSONObject ? toJava((JSONObject) value) : value);
        }
        return list;
    }

    /** Runs the main looper and the background work for a while, starting each activity the app asks for. */
    private void settle() throws Exception {
        // 20 rounds of 100 ms on the main looper's clock plus 50 ms real sleep for background
        // threads: 2 s of looper time, about 1 s of wall time.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // At most one started activity is built per round; intents without an explicit
            // component are dropped.
            if (next != null && next.getComponent() != null) {
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            }
            Thread.sleep(50);
        }
    }

    private void report(String name) throws Exception {
        System.out.println("  top activity: " + (mTop == null ? null : mTop.getClass().getName()));
        if (mTop != null) {
            System.out.println("  visible text: " + texts(mTop.getWindow().getDecorView(), new ArrayList<>()));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + dialog.getClass().getName() + " " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {   // the app's ToastUtil (utilcode) puts its text in a view of its own
            System.out.println("  toast: " + (toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                    : ((TextView) toast.getView().findViewById(android.R.id.message)).getText()));
        }
        // A showing dialog is pictured instead of the activity window under it.
        View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : mTop == null ? null : mTop.getWindow().getDecorView();
        if (view != null) {
            // A window never laid out gets 720 x 1280 px, the 360 x 640 dp configuration at
            // xhdpi's factor of 2.
            if (view.getWidth() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, 720, 1280);
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // Pictures are numbered in step order, e.g. 00-start.png, 01-rn2Native.png.
            File file = new File("target/start", String.format("%02d-%s.png", mStep++, name));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + file);
        }
    }

    private static List<String> texts(View view, List<String> out) {
        // isShown also needs every ancestor visible; children of hidden groups are still walked
        // but not collected.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * The top is the last resumed activity; it is not cleared on destroy, so a finished activity
     * stays top until another resumes.
     */
    private class TopTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            mTop = activity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
