package cn.pelvidor.ol.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.entities.ResultEntity;
import cn.pelvidor.ol.entities.UserInfoEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.servers.Servers;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import io.reactivex.rxjava3.core.Observable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in servers (stubs/server) and points the app at them (setting "ol.server"), signs users in as
 * the RN side would, and collects what the app sends to JS (Native2RNNoti).
 */
public abstract class ServerTestBase {
    /**
     * JS events are added from other threads. Streaming over the list needs the explicit lock
     * taken in rnEvent.
     */
    protected final List<ReadableMap> rnEvents = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServers() throws Exception {
        // The servers persist across tests. reset() clears their state so each test starts empty.
        Servers.start();
        Servers.reset();
        // Every call to a JS module lands here. Its second argument is taken to be the event map.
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
        // The phone number is "138" plus the hiid, e.g. "1001" gives "1381001", so it is unique
        // per user.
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
        return await(0, value);
    }

    /** Like await, but lets the main looper's clock run on by step ms each time (animations, delayed posts, timeouts). */
    protected static <T> T await(long step, Supplier<T> value) throws InterruptedException {
        // 3000 rounds of 10 ms sleep, plus the looper time, come to roughly 30 s.
        for (int i = 0; i < 3000; i++) {
            idle(step);
            T t = value.get();
            // Both null and Boolean.FALSE mean "not yet", so boolean suppliers such as isFinishing
            // work here.
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(10);
        }
        fail("timed out");
        // fail() throws, so this line is never reached.
        return null;
    }

    protected static void idle() {
        // Runs the tasks that are already due, without moving the clock. idle(millis) advances it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Arguments are alternating key and value. An odd count throws. Insertion order is kept,
        // and a repeated key keeps its first position with the later value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The text of the latest toast, null before any (ToastUtil's toasts carry their own view with the message). */
    protected static String toast() {
        // Toasts are posted to the main looper, so it is run first.
        idle();
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        // Falls back to Robolectric's text for toasts made without their own view.
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The latest dialog if it is showing. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog gives null, so tests can assert that it closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Builds the activity the app asked for last, as Android would, or returns null. */
    protected static Activity next() {
        // Taking the intent consumes it. Each call returns the next activity started after that.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            // Passing the intent lets the activity read the extras the app put in.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts shown in a view tree, in layout order, after laying it out on a phone's screen when not yet laid out. */
    protected static List<String> texts(View view) {
        // A width of 0 means the tree was never laid out. Views that are already laid out keep
        // their size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 720, 1280);
        }
        return collect(view, new ArrayList<>());
    }

    private static List<String> collect(View view, List<String> out) {
        // Hidden views, or views under a hidden parent, and empty texts are skipped. Order is
        // depth-first, parent before children.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Sends one loader call through the app's ResultObserver; result() waits for its outcome. */
    protected static <T> AtomicReference<Object[]> send(Observable<ResultEntity<T>> request) {
        AtomicReference<Object[]> got = new AtomicReference<>();
        request.subscribe(new ResultObserver<T>() {
            @Override
            public void onSuccess(T data) {
                // A one-element array even when data is null. A failure uses two elements, so the
                // length tells them apart.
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
                // Returns the first event of that type. Events are never cleared within a test, so
                // an earlier one wins.
                return rnEvents.stream().filter(e -> e.getInt("type") == type).findFirst().orElse(null);
            }
        });
    }

    /** The newest message in user's chat with peer (a user or a group) as the chat shows it, once there is one. */
    protected static MessageInfo lastMessage(String user, String peer) throws InterruptedException {
        AtomicReference<V2TIMMessage> got = new AtomicReference<>();
        await(() -> {
            // The lookup is repeated each round until a last message exists. Replies from earlier
            // rounds may still set got.
            V2TIMManager.as(user).conversationManager.getConversation(peer, new V2TIMValueCallback<V2TIMConversation>() {
                @Override
                public void onSuccess(V2TIMConversation conversation) {
                    got.set(conversation == null ? null : conversation.getLastMessage());
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
            return got.get();
        });
        return MessageInfoUtil.createMessageInfo(got.get());
    }

    /** The first view under view (itself included) that shows exactly this text. */
    protected static View withText(View view, String text) {
        // contentEquals compares against any CharSequence, styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A content provider of the device that the app only queries: writes change nothing unless overridden. */
    public abstract static class DeviceProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true lets the provider load. The write methods below change nothing and
            // return null or 0.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
