package cn.pelvidor.ol.ui;

import android.app.Activity;
import android.content.Intent;

import cn.pelvidor.ol.http.ServerTestBase;

import com.facebook.react.bridge.Arguments;
import cn.pelvidor.ol.http.loader.FriendLoader;

import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.Map;

/**
 * Friends, groups and QR screens: the app acts as user "me" on the stand-in servers and the IM stand-in.
 */
public abstract class SocialTestBase extends ServerTestBase {
    private static int sLastId = 100000000 + (int) (System.nanoTime() % 100000) * 1000;
    /** The user the app acts as; the servers live on between tests, so every test has fresh users. */
    protected String me;

    @Before
    public void signIn() {
        V2TIMManager.reset();
        me = id();
        actAs(me, user(me, "Me", 1));
        V2TIMManager.getInstance().login(me, "sig", null);
    }

    protected static String id() {
        return String.valueOf(++sLastId);
    }

    /** A user who asked me to be friends, through the app's own friend request. */
    protected void requestFriendship(String hiid, String nickname) throws InterruptedException {
        String mine = cn.pelvidor.ol.utils.UserInfoUtil.getToken();
        actAs(hiid, user(hiid, nickname, 0));
        call(new FriendLoader().addFriend("{\"addWording\":\"hi\",\"hiid\":\"" + me + "\",\"source\":3}"));
        actAs(me, mine);
    }

    /** Makes a new user (signed in with that nickname) a friend of mine through the app's own friend requests. */
    protected String befriend(String nickname) throws InterruptedException {
        String hiid = id();
        requestFriendship(hiid, nickname);
        call(new FriendLoader().verifyFriend("{\"hiid\":\"" + hiid + "\"}"));
        return hiid;
    }

    /** Calls the RN module as JS does: rn2Native(type, {type: sub, data: {...}}), with a callback that keeps its arguments. */
    protected static Object[] rn2Native(int type, int sub, Map<String, Object> data) {
        Object[] got = new Object[1];
        module().rn2Native(type, Arguments.makeNativeMap(map("type", sub, "data", data)), args -> got[0] = args);
        return got;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
