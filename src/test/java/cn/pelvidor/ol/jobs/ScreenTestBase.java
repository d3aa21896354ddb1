package cn.pelvidor.ol.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.pelvidor.ol.MainActivity;
import cn.pelvidor.ol.http.ServerTestBase;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;

import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs started where the program starts them: the RN module as JS calls it on top of MainActivity, or the click on
 * a screen; the activities the app asks for are built by Robolectric as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ScreenTestBase extends ServerTestBase {
    protected MainActivity main;
    protected String token, bea, beaToken;
    /** Users of one test, new in every test (the server replacement keeps its state for the whole run): Ann is me. */
    protected String me;
    /**
     * The counter is static, so ids keep growing across tests in one run. The first test gets 5001
     * for me and 5002 for Bea.
     */
    private static int sNextHiid = 5001;

    @Before
    public void openMain() {
        // The host plays any sound the app asks for (Robolectric's MediaPlayer needs to be told the media exists).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        me = String.valueOf(sNextHiid++);
        bea = String.valueOf(sNextHiid++);
        token = user(me, "Ann", 0);
        beaToken = user(bea, "Bea", 1);
        actAs(me, token);
        // Main is tracked in OPENED, so closeScreens destroys it after the test.
        main = opened(Robolectric.buildActivity(MainActivity.class).setup()).get();
        // The splash dialog is dismissed so that taps reach main's own views.
        main.dismissSplashDialog();
    }

    /**
     * Every activity built through opened() is kept here until closeScreens, including ones the
     * app has already finished.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPENED = new java.util.ArrayList<>();

    private static <T extends org.robolectric.android.controller.ActivityController<?>> T opened(T controller) {
        OPENED.add(controller);
        return controller;
    }

    /** Closes the screens a test opened (the app keeps app-wide lists of them), newest first. */
    @org.junit.After
    public void closeScreens() {
        // Screens are closed newest first, so a screen goes before the one that started it.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the app
            }
        }
        OPENED.clear();
        // The socket is stopped after every test, since it is app-wide and outlives the screens.
        cn.pelvidor.ol.http.websocket.TreeHoleWSHelper.getInstance().stopConnect();   // the app-wide tree-hole socket
        idle();
    }

    /** Destroys the screens that have finished, as Android does. */
    protected static void destroyFinished() {
        for (org.robolectric.android.controller.ActivityController<?> controller : OPENED) {
            // Destroyed ones are skipped: running the lifecycle chain again on them throws.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    /** The root views of the windows on screen (activities, dialogs, popups, overlays), oldest first. */
    protected static java.util.List<View> windows() {
        // This reads the private mViews of WindowManagerGlobal by reflection.
        return org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.callStaticMethod(
                android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
    }

    /** rn2Native as JS calls it. */
    protected static void rn(int type, Map<String, Object> map, Callback callback) {
        // The Map is converted as the RN bridge passes arguments to native code.
        module().rn2Native(type, Arguments.makeNativeMap(map), callback);
        idle();
    }

    /** Builds the activity the app started last, which must be of this class. */
    protected static <T extends Activity> T started(Class<T> type) {
        idle();
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // started activities in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return opened(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /** Runs the service of this class that the app started last, as Android would. */
    protected static <T extends android.app.Service> T startedService(Class<T> type) {
        Intent intent, found = null;
        // The whole queue is drained. The last matching intent wins, and the other services'
        // intents are dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        assertNotNull("service not started", found);
        T service = Robolectric.buildService(type, found).create().startCommand(0, 1).get();
        idle();
        return service;
    }

    /** Hands the finished activity's result to the one that started it for a result. */
    protected static void returnTo(Activity caller, Activity finished) {
        // The finished screen's result code and data go back, keyed by the Intent it was started
        // with.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view", view);
        android.graphics.Rect rect = new android.graphics.Rect();      // as a finger taps: shown, with a size, its centre on the window
        View decor = activity.getWindow().getDecorView();
        // With w360dp-h640dp-xhdpi, the decor view is 720 by 1280 pixels, and the view's visible
        // centre must fall inside it.
        assertTrue("can't be tapped: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(rect)
                && new android.graphics.Rect(0, 0, decor.getWidth(), decor.getHeight()).contains(rect.centerX(), rect.centerY()));
        view.performClick();
        idle();
    }

    /** Like ServerTestBase.await, but lets the main looper's clock run too (animations, delayed posts). */
    protected static <T> T await(java.util.function.Supplier<T> value) throws InterruptedException {
        return await(20, value);
    }

    /** The first view of this type under the root. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // The search is depth first and checks the root itself before its children. It returns
        // null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
