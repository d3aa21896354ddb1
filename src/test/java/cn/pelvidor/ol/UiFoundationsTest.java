/*
 * Drives UI pieces through the paths the app uses. rn2Native calls, made as JS sends them, open
 * dialogs whose buttons feed a callback captured in an AtomicReference. Friendships are built on
 * the test server through FriendLoader before MyGoodFriendActivity's index bar is touched. The IM
 * store is filled with friend applications before NewGoodFriendActivity's list is edited. Between
 * steps, dialog() fetches the showing dialog, texts() reads visible text, and idle() runs pending
 * work so that results are in place before each assertion.
 */
package cn.pelvidor.ol;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelvidor.ol.dialog.InputDialog;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.ui.activity.MyGoodFriendActivity;
import cn.pelvidor.ol.ui.activity.NewGoodFriendActivity;
import cn.pelvidor.ol.ui.adapter.NewGoodFriendAdapter;
import cn.pelvidor.ol.widget.CustomRecyclerView;
import cn.pelvidor.ol.widget.IndexBarView;

import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The dialogs as RN opens them (rn2Native types 11 and 7), the index bar of the friend
 * list, and BaseAdapter's list changes in the new-friend screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UiFoundationsTest extends AppTestBase {

    /**
     * One entry of the btns list; only the title varies, while the subtitle and color are fixed.
     */
    private static Map<String, Object> button(String title) {
        return map("itemTitle", title, "itemSubTitle", "", "itemColor", "#333333");
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Lets the work the click posted run before the caller asserts.
        idle(0);
    }

    /**
     * Keeps only the application wordings and drops any other text the rows show.
     */
    private static List<String> wordings(View rows) {
        return texts(rows).stream().filter(t -> t.startsWith("hi from")).collect(Collectors.toList());
    }

    @Test
    public void hintDialogShowsItsTextAndReportsTheButton() {
        // rn2Native type 11 with inner type 1 and a btns list opens a centered hint dialog.
        AtomicReference<Object[]> got = rn2Native(11, map("type", 1, "data", map("title", "Leave room",
                "message", "Leave the voice room?", "btns", list(button("Stay"), button("Leave")))));
        Dialog dialog = dialog();
        assertEquals(list("Leave room", "Leave the voice room?", "Stay", "Leave"), texts(dialog.getWindow().getDecorView()));
        click(dialog, R.id.dialog_confirm_btn);
        // The callback gets 1, the chosen button's title and an empty list of inputs.
        assertEquals(list(1, "Leave", list()), args(got));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogReportsTheTypedTextAndShakesWhenEmpty() {
        Map<String, Object> data = map("title", "Remark", "inputPlaceHolders", list("Your remark"));
        // The same request with inputPlaceHolders instead of btns opens an InputDialog.
        AtomicReference<Object[]> got = rn2Native(11, map("type", 1, "data", data));
        InputDialog dialog = (InputDialog) dialog();
        assertEquals("Your remark", dialog.mInputET.getHint().toString());
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        assertNotNull(dialog.mInputLLayout.getAnimation());   // the empty field shakes
        // With no btns given, the confirm reports the dialog's built-in confirm label and no
        // inputs.
        assertEquals(list(1, "确定", list()), args(got));
        // A fresh request opens a new dialog and gets a new reference for its callback.
        got = rn2Native(11, map("type", 1, "data", data));
        dialog = (InputDialog) dialog();
        dialog.mInputET.setText("Bob");
        click(dialog, R.id.dialog_cancel_btn);
        // Cancel reports 0, the built-in cancel label and the typed text as the only input.
        assertEquals(list(0, "取消", list("Bob")), args(got));
    }

    @Test
    public void bottomDialogReportsTheChosenItemButNotCancel() {
        Map<String, Object> request = map("type", 2, "data", map("title", "Sex", "btns", list(button("Male"), button("Female"))));
        AtomicReference<Object[]> got = rn2Native(11, request);
        Dialog dialog = dialog();
        // The bottom dialog adds its own cancel row after the given items.
        assertEquals(list("Sex", "Male", "Female", "取消"), texts(dialog.getWindow().getDecorView()));
        ListView items = dialog.findViewById(R.id.dialog_bottom_lv);
        // Position 1 is the second item, so the callback gets 1 and that item's title.
        items.performItemClick(items.getChildAt(1), 1, 0);
        assertEquals(list(1, "Female", list()), args(got));
        got = rn2Native(11, request);
        items = dialog().findViewById(R.id.dialog_bottom_lv);
        texts(items);
        // Position 2 is the added cancel row: it closes the dialog without calling back, so the
        // reference stays empty and no dialog remains.
        items.performItemClick(items.getChildAt(2), 2, 0);
        assertNull(got.get());
        assertNull(dialog());
    }

    @Test
    public void loadingDialogShowsAndCancels() {
        // Type 7 with inner type 1 shows the loading dialog with data as its text; inner type 3
        // below hides it.
        rn2Native(7, map("type", 1, "data", "Saving"));
        Dialog dialog = dialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Saving"));
        rn2Native(7, map("type", 3, "data", ""));
        assertFalse(dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the bar measures its letters: no font metrics without it
    public void indexBarReportsTheLetterUnderTheFinger() throws Exception {
        // In the loop, 6001 sends each other user a request and that user accepts it, with actAs
        // switching identity before each call.
        String me = user("6001", "Me", 1);
        for (String[] friend : new String[][]{{"6002", "Amy"}, {"6003", "Bob"}, {"6004", "Cid"}}) {
            String token = user(friend[0], friend[1], 0);
            actAs("6001", me);
            call(new FriendLoader().addFriend("{\"addWording\":\"hi\",\"hiid\":\"" + friend[0] + "\",\"source\":3}"));
            actAs(friend[0], token);
            call(new FriendLoader().verifyFriend("{\"hiid\":\"6001\"}"));
        }
        actAs("6001", me);
        FragmentActivity activity = Robolectric.buildActivity(MyGoodFriendActivity.class).setup().get();
        View list = activity.getSupportFragmentManager().findFragmentById(R.id.content_fl).getView();
        IndexBarView bar = list.findViewById(R.id.index_bar_view);
        // Waits up to 500ms for a laid-out bar, since the touches below are placed at fractions of
        // its height.
        await(500, () -> bar.getHeight() > 0 ? bar : null);
        TextView letter = list.findViewById(R.id.letter_hint_tv);
        long now = SystemClock.uptimeMillis();
        // With friends whose names start with A, B and C, the test expects half the height to
        // select B and nine tenths to select C.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 0.5f, 0));
        assertEquals("B", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, bar.getHeight() * 0.9f, 0));
        assertEquals("C", letter.getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, bar.getHeight() * 0.9f, 0));
        assertEquals(View.GONE, letter.getVisibility());
    }

    @Test
    public void newFriendListKeepsRowsAndPositionsThroughRemovesAndAdds() {
        V2TIMManager.getInstance().login("6001", "sig", null);
        // Each of three other users sends 6001 a friend application through its own manager in the
        // IM store.
        for (String from : new String[]{"Amy", "Bob", "Cid"}) {
            V2TIMFriendAddApplication application = new V2TIMFriendAddApplication("6001");
            application.setAddWording("hi from " + from);
            V2TIMManager.as(from).friendshipManager.addFriend(application, null);
        }
        NewGoodFriendActivity activity = Robolectric.buildActivity(NewGoodFriendActivity.class).setup().get();
        CustomRecyclerView view = activity.findViewById(R.id.new_hi_recycler_view);
        RecyclerView rows = view.getRecyclerView();
        // Gives the activity time to load the applications and lay out the rows.
        idle(1000);
        assertEquals(list("hi from Amy", "hi from Bob", "hi from Cid"), wordings(rows));
        // Bob's application is kept so it can be added back after it is deleted.
        V2TIMFriendApplication bob = ((NewGoodFriendAdapter) rows.getAdapter()).get(1);
        // delete row 1, then the row that moved up into place 1
        for (int i = 0; i < 2; i++) {
            // A long click opens a confirm dialog, and confirming deletes the row. The first pass
            // deletes Bob; the second deletes Cid, which has moved up into position 1.
            rows.getChildAt(1).performLongClick();
            click(dialog(), R.id.dialog_confirm_btn);
            idle(1000);
        }
        assertEquals(list("hi from Amy"), wordings(rows));
        ((NewGoodFriendAdapter) rows.getAdapter()).addItem(bob);
        idle(1000);
        // addItem has appended Bob after Amy.
        assertEquals(list("hi from Amy", "hi from Bob"), wordings(rows));
        rows.getChildAt(0).performLongClick();
        click(dialog(), R.id.dialog_confirm_btn);
        idle(1000);
        // Deleting row 0 leaves only Bob, which holds only if the adapter's positions stayed in
        // step with the rows through the removes and the add.
        assertEquals(list("hi from Bob"), wordings(rows));
    }
}
