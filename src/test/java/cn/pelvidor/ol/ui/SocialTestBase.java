package cn.pelvidor.ol.ui;

import android.app.Activity;
import android.content.Intent;

import cn.pelvidor.ol.http.ServerTestBase;

import com.facebook.react.bridge.Arguments;
import cn.pelvidor.ol.http.loader.FriendLoader;

import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Friends, groups and QR screens: the app acts as user "me" on the stand-in servers and the IM stand-in.
 */
public abstract class SocialTestBase extends ServerTestBase {
    /**
     * IDs count up by one from 100000000 plus the nanoTime remainder times 1000, so a remainder of
     * 42 starts at 100042000. No two calls in one run give the same ID.
     */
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
        // Keeps my token so the app can switch back to me after acting as the requester.
        String mine = cn.pelvidor.ol.utils.UserInfoUtil.getToken();
        actAs(hiid, user(hiid, nickname, 0));
        // Sent while acting as hiid, naming me as the user to befriend.
        call(new FriendLoader().addFriend("{\"addWording\":\"hi\",\"hiid\":\"" + me + "\",\"source\":3}"));
        actAs(me, mine);
    }

    /** Makes a new user (signed in with that nickname) a friend of mine through the app's own friend requests. */
    protected String befriend(String nickname) throws InterruptedException {
        String hiid = id();
        requestFriendship(hiid, nickname);
        // Accepted while acting as me. This only works after requestFriendship, which leaves the
        // app acting as me again.
        call(new FriendLoader().verifyFriend("{\"hiid\":\"" + hiid + "\"}"));
        return hiid;
    }

    /** Calls the RN module as JS does: rn2Native(type, {type: sub, data: {...}}), with a callback that keeps its arguments. */
    protected static Object[] rn2Native(int type, int sub, Map<String, Object> data) {
        // The one-element holder lets the lambda write the result. got[0] stays null if the module
        // has not called back before rn2Native returns.
        Object[] got = new Object[1];
        module().rn2Native(type, Arguments.makeNativeMap(map("type", sub, "data", data)), args -> got[0] = args);
        return got;
    }

    /** A public group "Hikers" of this owner's with this join option (V2TIM_GROUP_ADD_*) and these members; returns its ID. */
    protected static String hikers(V2TIMManager owner, int addOpt, String... memberIds) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType("Public");
        info.setGroupName("Hikers");
        info.setGroupAddOpt(addOpt);
        List<V2TIMCreateGroupMemberInfo> members = new ArrayList<>();
        for (String id : memberIds) {
            V2TIMCreateGroupMemberInfo member = new V2TIMCreateGroupMemberInfo();
            member.setUserID(id);
            members.add(member);
        }
        // Stays null if creation fails, since onError keeps nothing, or if the callback runs only
        // after createGroup returns.
        String[] group = new String[1];
        owner.groupManager.createGroup(info, members, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String id) {
                group[0] = id;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return group[0];
    }

    /**
     * setup takes the activity through create, start and resume, so it is ready on screen.
     */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
