package cn.pelvidor.ol.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.pelvidor.ol.MainActivity;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.http.ServerTestBase;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.activity.ImagePreviewActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a signed-in user "1001" (server and IM) with MainActivity up, as after the RN login, so a job
 * can be started where the program starts it: rn2Native as JS calls it, or a click. Started activities are built
 * with next().
 */
public abstract class JobTestBase extends ServerTestBase {
    protected static final String ME = "1001", BOB = "1002";
    protected final List<Object[]> callbacks = new ArrayList<>();
    protected Application app;
    protected MainActivity main;
    private final List<ActivityController<?>> mShown = new ArrayList<>();

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // IM state is reset before each test, so users, groups and messages never carry over from
        // another test.
        V2TIMManager.reset();
        actAs(ME, user(ME, "Ann", 1));
        user(BOB, "Bob", 0);
        // The IM login comes before MainActivity is built, as after the RN login.
        V2TIMManager.getInstance().login(ME, "sig", null);
        main = show(Robolectric.buildActivity(MainActivity.class));
        idle();
    }

    /** rn2Native as JS calls it; the callback's arguments land in callbacks. */
    protected void rn2Native(int type, Map<String, Object> map) {
        // Each call of the callback appends its argument array to callbacks.
        module().rn2Native(type, Arguments.makeNativeMap(map), (Callback) callbacks::add);
        idle();
    }

    /** rn2Native(type, {type: sub, data: {key, value, ...}}) as JS calls it. */
    protected void rn2Native(int type, int sub, Object... data) {
        rn2Native(type, map("type", sub, "data", map(data)));
    }

    /** Opens the chat with Bob as JS does (rn2Native 2/3). */
    protected static ChatActivity openChatWithBob(JobTestBase test) {
        test.rn2Native(2, 3, "hiid", BOB, "title", "Bob");
        return test.next(ChatActivity.class);
    }

    /** Bob sends me a text. */
    protected static void bobSends(String text) {
        V2TIMManager.as(BOB).messageManager.sendMessage(MessageInfoUtil.buildTextMessage(text).getTimMessage(), ME, null, 0, false, null, null);
        idle();
    }

    /** Picks a row of the BottomDialog on screen. */
    protected static void pickInBottomDialog(int position) {
        ((ListView) dialog().findViewById(R.id.dialog_bottom_lv)).performItemClick(null, position, position);
        idle();
    }

    /** Long-press on the image preview, then 保存 in its sheet: the bytes of the file it saved. */
    protected static byte[] saveByLongPress(ImagePreviewActivity preview) throws Exception {
        // Only ACTION_DOWN is sent, and a second passes with no ACTION_UP, so the press counts as
        // a long press.
        long now = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        idle(1000);
        pickInBottomDialog(0); // 保存
        // Waits for the success toast; substring(5) drops its four-character prefix and the space,
        // leaving the saved path.
        String saved = await(() -> toast() != null && toast().startsWith("保存成功 ") ? toast().substring(5) : null);
        return Files.readAllBytes(new File(saved).toPath());
    }

    /** Builds the activity the app started last (it must be of this class) and brings it up. */
    protected <T extends Activity> T next(Class<T> type) {
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Skips earlier started activities of other classes; fails when none of this class is
        // left.
        while (!intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(app).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        }
        T activity = show(Robolectric.buildActivity(type, intent));
        idle();
        return activity;
    }

    private <T extends Activity> T show(ActivityController<T> controller) {
        // Kept in the order shown: rotate() uses the last one, and background() walks them all.
        mShown.add(controller);
        return controller.setup().get();
    }

    /** The screen turns: the screen shown last is recreated, as Android does on a configuration change. */
    protected void rotate() {
        mShown.get(mShown.size() - 1).recreate();
        idle();
    }

    /** The user leaves the app (every screen stops) or comes back to it. */
    protected void background(boolean away) {
        for (ActivityController<?> controller : mShown) {
            if (away) {
                controller.pause().stop();
            } else {
                controller.start().resume();
            }
        }
        idle();
    }
}
