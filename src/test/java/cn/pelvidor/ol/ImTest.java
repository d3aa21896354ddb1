/*
 * Robolectric tests that log in to IM through rn2Native type 0, then check what the app reports to
 * JS and shows on the message page. sendText sends a message through the manager returned by
 * V2TIMManager.as(from), so it arrives as if from another account. login asserts the success
 * reply. The tests cover the unread total, a login with an empty signature, a message appearing in
 * the conversation list, and the friend-application badge, which updates only while the page is
 * attached.
 */
package cn.pelvidor.ol;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * IM login from RN (rn2Native type 0), unread totals to JS, the conversation list of the
 * message page and the friend application count.
 */
@RunWith(RobolectricTestRunner.class)
public class ImTest extends AppTestBase {

    private static void sendText(String from, String to, String text) {
        // The message goes through another account's manager, not through the logged-in user's.
        V2TIMManager other = V2TIMManager.as(from);
        V2TIMMessage message = other.messageManager.createTextMessage(text);
        other.messageManager.sendMessage(message, to, null, 0, false, null, null);
    }

    private void login(String hiid) {
        // A successful login must answer exactly ["", "1"]. The failure test below expects "0" in
        // the second slot.
        assertEquals(list("", "1"), args(rn2Native(0, map("hiid", hiid, "userSig", "sig-" + hiid))));
    }

    /** The message page (RNMessageLayout) as JS renders it: made by the app's ConversationViewManager. */
    private View messagePage() {
        // The page is set as content so that it is attached to the window. The last test shows
        // that the badge updates only while the page is attached.
        View page = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().createView("ConversationView", main);
        main.setContentView(page);
        return page;
    }

    @Test
    public void imLoginFromRnSendsTheUnreadTotalToJs() {
        login("4001");
        assertEquals("4001", V2TIMManager.getInstance().getLoginUser());
        // Nothing is unread before the first message. Two texts from another account raise the
        // total to 2.
        assertEquals(0, unreadSentToJs());
        sendText("4002", "4001", "hello");
        sendText("4002", "4001", "again");
        assertEquals(2, unreadSentToJs());
    }

    @Test
    public void imLoginWithoutSigReportsFailure() {
        // An empty userSig fails the login, and no user is left logged in.
        assertEquals("0", args(rn2Native(0, map("hiid", "4001", "userSig", ""))).get(1));
        assertEquals(null, V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void messageFromAnotherUserShowsInTheMessagePage() throws Exception {
        actAs("4001", user("4001", "Ann", 1));   // signed in on the server too: the page's banner lists who is online
        user("4006", "Dan", 0);
        login("4001");
        View page = messagePage();
        idle(2000);
        ViewGroup bannerDots = page.findViewById(R.id.conversation_banner_indicator_ll);
        // The banner's indicator dots show that the page has loaded, so the message is sent only
        // after the list exists.
        await(() -> bannerDots.getChildCount() > 0);
        sendText("4003", "4001", "see you at eight");
        idle(500);
        // The page must show the sender's id, the text and the unread count. The page's texts are
        // printed if the check fails.
        assertTrue(texts(page).toString(), texts(page).containsAll(list("4003", "see you at eight", "1")));
        assertEquals(1, unreadSentToJs());
    }

    @Test
    public void friendApplicationsThatCameInAreCounted() {
        login("4001");
        View page = messagePage();
        // This application is sent by the logged-in user, so it must not be counted. Only the one
        // from 4004 that comes in counts toward the total of 1.
        V2TIMManager.getFriendshipManager().addFriend(new V2TIMFriendAddApplication("4005"), null);
        V2TIMManager.as("4004").friendshipManager.addFriend(new V2TIMFriendAddApplication("4001"), null);
        idle(0);
        assertEquals(1, unreadSentToJs());
        TextView badge = page.findViewById(R.id.page_unread_tv);
        assertEquals("1", badge.getText().toString());
        main.setContentView(new View(main));                  // the page is taken off the screen: the count no longer holds it
        V2TIMManager.as("4006").friendshipManager.addFriend(new V2TIMFriendAddApplication("4001"), null);
        idle(0);
        // While the page is off screen, the third application leaves the badge unchanged.
        // Reattaching the page brings it to 2.
        assertEquals("1", badge.getText().toString());
        main.setContentView(page);                            // and back: it counts again
        idle(0);
        assertEquals("2", badge.getText().toString());
    }
}
