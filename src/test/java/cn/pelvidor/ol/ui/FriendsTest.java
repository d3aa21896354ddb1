/*
 * Robolectric tests of the friend and contact screens, built on SocialTestBase. Each test seeds
 * users, friendships, groups or contacts through helpers and loaders, opens or starts an activity,
 * and then uses await to wait for rows, badges, toasts or started intents before asserting on
 * them. The cases are: the indexed friend list; accepting a request; leaving the blacklist;
 * search; matching phone contacts through the Contacts provider below; sending a contact card to a
 * friend and to a group; the online-user banner; and a chat that closes when the friend removes
 * the user.
 */
package cn.pelvidor.ol.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelvidor.ol.MainActivity;
import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.AddressBookEntity;
import cn.pelvidor.ol.http.loader.ChatLoader;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.rn.reactpackage.NativePackage;
import cn.pelvidor.ol.ui.activity.AddFriendActivity;
import cn.pelvidor.ol.ui.activity.AddressBookActivity;
import cn.pelvidor.ol.ui.activity.BlacklistActivity;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.activity.CommendChooseGoodFriendActivity;
import cn.pelvidor.ol.ui.activity.MyGoodFriendActivity;
import cn.pelvidor.ol.ui.activity.NewGoodFriendActivity;
import cn.pelvidor.ol.ui.activity.ProfileActivity;
import cn.pelvidor.ol.ui.activity.SearchActivity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.fragment.MyGroupFragment;
import cn.pelvidor.ol.widget.CustomRecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends and contacts jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends SocialTestBase {

    private static MyGoodFriendActivity openFriends() {
        // The activity is opened with an explicit intent built on the application context.
        return open(MyGoodFriendActivity.class, new Intent(MainApplication.getInstance(), MyGoodFriendActivity.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void friendListShowsFriendsSortedUnderTheirIndexLetters() throws Exception {
        // The names cover a Chinese name, lower and upper case Latin, and a name that starts with
        // a digit.
        for (String name : new String[]{"张三", "bob", "3哥", "Ann"}) {
            befriend(name);
        }
        MyGoodFriendActivity activity = openFriends();
        View list = activity.findViewById(R.id.content_fl);
        await(() -> texts(list).contains("Ann"));
        CustomRecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The adapter's data is read instead of the child views, so rows below the screen are
        // included too.
        List<String> names = new ArrayList<>();   // the rows, also those scrolled below the screen
        ((BaseAdapter<cn.pelvidor.ol.entities.MyGoodFriendEntity>) recycler.getRecyclerView().getAdapter()).getDataList().forEach(f -> names.add(f.getNickname()));
        // The order follows the index letters A, B, Z, and the digit-led name comes last under
        // "#".
        assertEquals(Arrays.asList("Ann", "bob", "张三", "3哥"), names);
        // The index bar's private mNavigators holds one entry per group, in display order. It is
        // read by reflection.
        assertEquals(Arrays.asList("A", "B", "Z", "#"), ReflectionHelpers.getField(recycler.getIndexBarView(), "mNavigators"));
    }

    @Test
    public void acceptingAFriendRequestMovesItIntoTheFriendList() throws Exception {
        // The request is addressed to the current user, which should make the new-friend badge
        // read 1.
        requestFriendship(id(), "Bob");
        MyGoodFriendActivity friends = openFriends();
        View badge = friends.findViewById(R.id.my_hi_new_hi_include).findViewById(R.id.item_unread_count_tv);
        // The lambda returns null until the badge is visible, so await keeps polling.
        assertEquals("1", await(() -> badge.isShown() ? ((android.widget.TextView) badge).getText().toString() : null));
        friends.findViewById(R.id.my_hi_new_hi_include).performClick();
        NewGoodFriendActivity requests = (NewGoodFriendActivity) next();
        View row = await(() -> requests.findViewById(R.id.item_add_tv));
        assertTrue(texts(requests.findViewById(R.id.new_hi_recycler_view)).contains("Bob"));
        row.performClick();
        assertEquals("同意成功", await(SocialTestBase::toast));
        // Accepting removes the request from the list. The friend list, which is still open, then
        // shows the name, and the badge hides.
        assertFalse(texts(requests.findViewById(R.id.new_hi_recycler_view)).contains("Bob"));
        await(() -> texts(friends.findViewById(R.id.content_fl)).contains("Bob"));
        assertFalse(badge.isShown());
    }

    @Test
    public void aUserRemovedFromTheBlacklistLeavesIt() throws Exception {
        // befriend returns the new friend's id, and that id is put into the blacklist request.
        call(new ChatLoader().addBlacklist("{\"hiid\":\"" + befriend("Bob") + "\"}"));
        // rn2Native type 2 with 4 opens the blacklist screen, which next() returns.
        rn2Native(2, 4, null);
        BlacklistActivity activity = (BlacklistActivity) next();
        View list = activity.findViewById(R.id.blacklist_recycler_view);
        assertEquals(Arrays.asList("Bob"), await(() -> texts(list).isEmpty() ? null : texts(list)));
        ((androidx.recyclerview.widget.RecyclerView) ((CustomRecyclerView) list).getRecyclerView()).getChildAt(0).performLongClick();
        dialog().findViewById(R.id.dialog_confirm_btn).performClick();
        assertEquals("移除成功", await(SocialTestBase::toast));
        assertFalse(texts(list).contains("Bob"));
    }

    @Test
    public void searchOpensTheFoundUsersProfile() throws Exception {
        String ann = id();
        user(ann, "Ann", 0);
        AddFriendActivity.startActivity(MainApplication.getInstance());
        next().findViewById(R.id.search_shape_ll).performClick();
        SearchActivity search = (SearchActivity) next();
        EditText input = search.findViewById(R.id.search_input_et);
        // A term that matches no user shows the "no user found" toast and opens nothing.
        input.setText("nobody");
        search.findViewById(R.id.search_hint_tv).performClick();
        assertEquals("没搜索到用户", await(SocialTestBase::toast));
        input.setText(ann);
        search.findViewById(R.id.search_hint_tv).performClick();
        assertEquals(ProfileActivity.class.getName(), await(() -> shadowOf(search).getNextStartedActivity()).getComponent().getClassName());
        // The found user's id is left in BaseReactModule.mHiId for the profile to read.
        assertEquals(ann, BaseReactModule.mHiId);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void phoneContactsAreMatchedToUsersRegisteredFirstUnderTheirLetters() throws Exception {
        String wang = id(), li = id();
        user(wang, "w", 0);
        user(li, "l", 0);
        // Phone numbers are written with spaces, a +86 prefix and a dash. The two registered
        // users' ids follow the 138 prefix. The first number belongs to no user.
        Contacts.rows = new String[][]{{"Zed", "139 0000 0000"}, {"王五", "+86 138" + wang}, {"李四", "138-" + li}};
        // The provider is registered under the contacts authority, so the app's contact query
        // reaches Contacts.query.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(MainApplication.getInstance()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddFriendActivity.startActivity(MainApplication.getInstance());
        next().findViewById(R.id.add_friend_contact_include).performClick();
        AddressBookActivity book = (AddressBookActivity) next();
        RecyclerView list = ((CustomRecyclerView) book.findViewById(R.id.recycler_view)).getRecyclerView();
        BaseAdapter<AddressBookEntity> rows = (BaseAdapter<AddressBookEntity>) list.getAdapter();
        await(() -> rows.getItemCount() == 3);
        List<String> names = new ArrayList<>();
        rows.getDataList().forEach(e -> names.add(e.getInitial() + e.getName() + e.isRegisterFlag()));
        // Each entry reads as initial + name + registered flag. The two registered contacts come
        // first, then the unregistered one.
        assertEquals(Arrays.asList("L李四true", "W王五true", "ZZedfalse"), names);
        await(() -> list.getChildCount() > 0);
        // The first row shows the nickname of the matched user, not the contact's name.
        assertEquals("昵称：l", ((TextView) list.getChildAt(0).findViewById(R.id.item_nickname_tv)).getText().toString());
    }

    @Test
    public void aContactCardGoesToAFriendButNotToItsOwnUserAndToEachMemberOfAGroup() throws Exception {
        String ann = befriend("Ann");
        String bob = befriend("Bob");
        // hikers returns the id of a new group that holds both friends.
        String group = hikers(V2TIMManager.getInstance(), V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY, ann, bob);
        Activity choose = open(CommendChooseGoodFriendActivity.class, new Intent(MainApplication.getInstance(), CommendChooseGoodFriendActivity.class)
                .putStringArrayListExtra("chatInfo", new ArrayList<>(Arrays.asList(bob, "", "Bob"))));
        RecyclerView rows = ((CustomRecyclerView) choose.findViewById(R.id.recycler_view)).getRecyclerView();
        await(() -> rows.getChildCount() >= 2);
        rows.getChildAt(1).performClick();
        assertEquals("相同用户不能推荐", await(SocialTestBase::toast));
        rows.getChildAt(0).performClick();
        dialog().findViewById(R.id.dialog_confirm_btn).performClick();
        await(() -> "名片发送成功".equals(toast()));
        // The last message in the first friend's chat with the current user must be a card whose
        // hiid is the recommended friend.
        com.tencent.qcloud.tim.uikit.modules.message.MessageInfo card = lastMessage(ann, me);
        assertEquals("[个人名片]", card.getExtra());
        assertEquals(bob, card.getMsgCustom().hiid);

        // Resetting toasts means the next wait for the success toast cannot be met by the first
        // send's toast.
        org.robolectric.shadows.ShadowToast.reset();
        choose.findViewById(R.id.release_choose_friend_hi_rb).performClick();   // 群组
        // The group tab's fragment may not have a view yet. The lambda yields null until
        // MyGroupFragment's list exists.
        RecyclerView groups = await(() -> {
            for (Fragment page : ((FragmentActivity) choose).getSupportFragmentManager().getFragments()) {
                if (page instanceof MyGroupFragment && page.getView() != null) {
                    return ((CustomRecyclerView) page.getView().findViewById(R.id.recycler_view)).getRecyclerView();
                }
            }
            return null;
        });
        await(() -> groups.getChildCount() == 1);
        groups.getChildAt(0).performClick();
        dialog().findViewById(R.id.dialog_confirm_btn).performClick();
        await(() -> "名片发送成功".equals(toast()));
        // The card must reach the group conversation, whose id is prefixed with "group_", of every
        // member.
        for (String member : new String[]{ann, bob}) {   // in the group's chat of each member
            card = lastMessage(member, "group_" + group);
            assertEquals("[个人名片]", card.getExtra());
            assertEquals(bob, card.getMsgCustom().hiid);
        }
        V2TIMConversation[] talk = new V2TIMConversation[1];   // and no one-to-one chat with a "user" named after the group
        // The group id used as a one-to-one partner must find no conversation, so talk[0] stays
        // null.
        V2TIMManager.getInstance().conversationManager.getConversation("c2c_" + group, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation conversation) {
                talk[0] = conversation;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        assertEquals(null, talk[0]);
    }

    @Test
    public void theOnlineUserBannerOpensATappedUsersProfile() throws Exception {
        java.util.Map<String, String> ids = new java.util.HashMap<>();
        for (String name : Arrays.asList("Ann", "Bo", "Cy", "Di", "Ed")) {
            ids.put(name, id());
            // Each user created by user() counts as online, so all five can appear in the banner.
            user(ids.get(name), name, 0); // signed in, so online
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the message tab, as React Native embeds it through the app's view manager
        main.addContentView(NativePackage.getInstance().getConversationViewManager().createView(new ThemedReactContext(
                (ReactApplicationContext) MainApplication.getInstance().getReactContext(), main)), new ViewGroup.LayoutParams(-1, -1));
        Banner banner = await(() -> main.<Banner>findViewById(R.id.conversation_banner));
        List<String> firstPage = texts(await(() -> {
            idle(100); // the pull-to-refresh animation, then the banner turning to its first page
            // Yields the item at position 1 of the ViewPager2's inner RecyclerView, but only once
            // the banner's current item is 1.
            return banner.getCurrentItem() != 1 ? null : ((RecyclerView) banner.getViewPager2().getChildAt(0)).getLayoutManager().findViewByPosition(1);
        }));
        assertEquals(4, firstPage.size()); // a page holds four of the five
        // The first name shown on the page is mapped back to that user's id.
        String ann = ids.get(firstPage.get(0));
        ((View) withText(banner, firstPage.get(0)).getParent()).performClick();
        Intent shown = shadowOf(MainApplication.getInstance()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(ann, BaseReactModule.mHiId);
        ProfileActivity profile = open(ProfileActivity.class, shown);
        // rn2Native type 2 with 3, given a hiid and title, must finish the profile and start the
        // chat.
        rn2Native(2, 3, map("hiid", ann, "title", firstPage.get(0)));   // the profile page's chat button
        assertTrue(profile.isFinishing());
        assertEquals(ChatActivity.class.getName(), shadowOf(MainApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }


    @Test
    public void theChatWithAFriendWhoRemovesMeCloses() throws Exception {
        String bob = befriend("Bob");
        com.blankj.utilcode.util.Utils.init(MainApplication.getInstance()); // the app of this test, for ActivityUtils.getTopActivity
        shadowOf(MainApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The permissions are granted before the chat starts.
        ChatActivity.startActivity(MainApplication.getInstance(), ChatActivity.getC2CInfo(bob, "Bob"));
        Activity chat = next();
        // The current token is saved so that the test can act as the friend and then switch back.
        String mine = cn.pelvidor.ol.utils.UserInfoUtil.getToken();
        actAs(bob, user(bob, "Bob", 0));
        // The friend deletes the friendship with the current user. The chat that is open must then
        // finish.
        call(new FriendLoader().deleteFriend("{\"hiid\":\"" + me + "\"}"));
        actAs(me, mine);
        await(chat::isFinishing);
    }

    /** The phone's contacts. */
    public static class Contacts extends DeviceProvider {
        /**
         * Set by the test before the provider is built and queried.
         */
        static String[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }
    }
}
