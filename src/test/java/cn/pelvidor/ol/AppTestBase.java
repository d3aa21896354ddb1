package cn.pelvidor.ol;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvidor.ol.http.ServerTestBase;

import com.facebook.react.bridge.Arguments;
import com.tencent.imsdk.v2.V2TIMManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it runs: MainActivity up (its React context current, its splash closed by RN), the IM store empty, and the RN
 * module the app's NativePackage registered called as JS calls it.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase extends ServerTestBase {
    protected Activity main;

    @Before
    public void startApp() {
        V2TIMManager.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rn2Native(6, map("type", 3));   // RN is up: it closes the splash
        idle(350);
    }

    /** rn2Native(type, map, callback) as JS sends it; the reference holds the callback's arguments once called. */
    protected AtomicReference<Object[]> rn2Native(int type, Map<String, Object> map) {
        AtomicReference<Object[]> got = new AtomicReference<>();
        module().rn2Native(type, Arguments.makeNativeMap(map), got::set);
        idle(0);
        return got;
    }

    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The callback's arguments, arrays as lists. */
    protected static List<Object> args(AtomicReference<Object[]> got) {
        List<Object> list = new ArrayList<>();
        for (Object o : got.get()) {
            list.add(o instanceof com.facebook.react.bridge.ReadableArray ? ((com.facebook.react.bridge.ReadableArray) o).toArrayList() : o);
        }
        return list;
    }

    /** The unread total last sent to JS (Native2RNNoti type 2). */
    protected int unreadSentToJs() {
        synchronized (rnEvents) {
            for (int i = rnEvents.size() - 1; i >= 0; i--) {
                if (rnEvents.get(i).getInt("type") == 2) {
                    return rnEvents.get(i).getMap("data").getInt("count");
                }
            }
        }
        return -1;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Like await, but lets the app's clock run on (for work that waits, e.g. timeouts), 5 simulated minutes at most. */
    protected static <T> T awaitOnClock(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            idle(500);
            T t = value.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The text of the latest toast (ToastUtils shows its own view in it). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts shown in a view tree, after laying it out on a phone's screen when not yet laid out. */
    protected static List<String> texts(View view) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 720, 1280);
        }
        return collect(view, new ArrayList<>());
    }

    private static List<String> collect(View view, List<String> out) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    protected static List<Object> list(Object... items) {
        return Arrays.asList(items);
    }
}
