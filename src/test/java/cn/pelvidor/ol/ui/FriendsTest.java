package cn.pelvidor.ol.ui;

import android.content.Intent;
import android.view.View;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.http.loader.ChatLoader;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.ui.activity.BlacklistActivity;
import cn.pelvidor.ol.ui.activity.MyGoodFriendActivity;
import cn.pelvidor.ol.ui.activity.NewGoodFriendActivity;
import cn.pelvidor.ol.widget.CustomRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Friends and contacts jobs (F1-F10).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends SocialTestBase {

    private static MyGoodFriendActivity openFriends() {
        return open(MyGoodFriendActivity.class, new Intent(MainApplication.getInstance(), MyGoodFriendActivity.class));
    }

    @Test
    public void friendListShowsFriendsSortedUnderTheirIndexLetters() throws Exception {
        for (String name : new String[]{"张三", "bob", "3哥", "Ann"}) {
            befriend(name);
        }
        MyGoodFriendActivity activity = openFriends();
        View list = activity.findViewById(R.id.content_fl);
        await(() -> texts(list).contains("Ann"));
        assertEquals(Arrays.asList("Ann", "bob", "张三", "3哥"), texts(list).subList(0, 4));
        CustomRecyclerView recycler = list.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("A", "B", "Z", "#"), ReflectionHelpers.getField(recycler.getIndexBarView(), "mNavigators"));
    }

    @Test
    public void acceptingAFriendRequestMovesItIntoTheFriendList() throws Exception {
        requestFriendship(id(), "Bob");
        MyGoodFriendActivity friends = openFriends();
        View badge = friends.findViewById(R.id.my_hi_new_hi_include).findViewById(R.id.item_unread_count_tv);
        assertEquals("1", await(() -> badge.isShown() ? ((android.widget.TextView) badge).getText().toString() : null));
        friends.findViewById(R.id.my_hi_new_hi_include).performClick();
        NewGoodFriendActivity requests = (NewGoodFriendActivity) next();
        View row = await(() -> requests.findViewById(R.id.item_add_tv));
        assertTrue(texts(requests.findViewById(R.id.new_hi_recycler_view)).contains("Bob"));
        row.performClick();
        assertEquals("同意成功", await(SocialTestBase::toast));
        assertFalse(texts(requests.findViewById(R.id.new_hi_recycler_view)).contains("Bob"));
        await(() -> texts(friends.findViewById(R.id.content_fl)).contains("Bob"));
        assertFalse(badge.isShown());
    }

    @Test
    public void aUserRemovedFromTheBlacklistLeavesIt() throws Exception {
        call(new ChatLoader().addBlacklist("{\"hiid\":\"" + befriend("Bob") + "\"}"));
        rn2Native(2, 4, null);
        BlacklistActivity activity = (BlacklistActivity) next();
        View list = activity.findViewById(R.id.blacklist_recycler_view);
        assertEquals(Arrays.asList("Bob"), await(() -> texts(list).isEmpty() ? null : texts(list)));
        ((androidx.recyclerview.widget.RecyclerView) ((CustomRecyclerView) list).getRecyclerView()).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        assertEquals("移除成功", await(SocialTestBase::toast));
        assertFalse(texts(list).contains("Bob"));
    }
}
