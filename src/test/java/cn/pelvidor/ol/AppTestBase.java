package cn.pelvidor.ol;

import android.app.Activity;

import cn.pelvidor.ol.http.ServerTestBase;

import com.facebook.react.bridge.Arguments;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The app as it runs: MainActivity up (its React context current, its splash closed by RN), the IM store empty, and the RN
 * module the app's NativePackage registered called as JS calls it.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase extends ServerTestBase {
    protected Activity main;

    @Before
    public void startApp() {
        // Clears the IM store, so logins, messages and friend applications do not carry over
        // between tests.
        V2TIMManager.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rn2Native(6, map("type", 3));   // RN is up: it closes the splash
        // The splash closes 350 ms after that call.
        idle(350);
    }

    /** rn2Native(type, map, callback) as JS sends it; the reference holds the callback's arguments once called. */
    protected AtomicReference<Object[]> rn2Native(int type, Map<String, Object> map) {
        AtomicReference<Object[]> got = new AtomicReference<>();
        module().rn2Native(type, Arguments.makeNativeMap(map), got::set);
        // idle(0) runs only what is due now; the reference stays empty if the callback has not
        // fired by then.
        idle(0);
        return got;
    }

    /** The callback's arguments, arrays as lists. */
    protected static List<Object> args(AtomicReference<Object[]> got) {
        List<Object> list = new ArrayList<>();
        for (Object o : got.get()) {
            // ReadableArray arguments become lists, so they compare equal to list(...).
            list.add(o instanceof com.facebook.react.bridge.ReadableArray ? ((com.facebook.react.bridge.ReadableArray) o).toArrayList() : o);
        }
        return list;
    }

    /** The unread total last sent to JS (Native2RNNoti type 2). */
    protected int unreadSentToJs() {
        synchronized (rnEvents) {
            // Scans newest first, so the latest total wins; -1 means no type 2 event was sent yet.
            for (int i = rnEvents.size() - 1; i >= 0; i--) {
                if (rnEvents.get(i).getInt("type") == 2) {
                    return rnEvents.get(i).getMap("data").getInt("count");
                }
            }
        }
        return -1;
    }

    protected static List<Object> list(Object... items) {
        return Arrays.asList(items);
    }
}
