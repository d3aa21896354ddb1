/*
 * Screen tests of planet letters built on ScreenTestBase. Each test switches users with actAs,
 * seeds letters through KuoLieLoader, then drives activities with click, started and await. The
 * tests cover: a long press on the planet taking one of today's five matches; a rant written and
 * trimmed, then the history's rules for which rows are selected for deletion; comments and replies
 * on a letter, including how their counts and order change after a delete; and reporting and
 * deleting one's own letter, which empties the history. choose picks an entry of the bottom sheet
 * currently shown.
 */
package cn.pelvidor.ol.jobs;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.ParticleDialog;
import cn.pelvidor.ol.entities.HistoryEntity;
import cn.pelvidor.ol.http.loader.KuoLieLoader;
import cn.pelvidor.ol.ui.activity.planet.HistoryActivity;
import cn.pelvidor.ol.ui.activity.planet.LetterDetailActivity;
import cn.pelvidor.ol.ui.activity.planet.LetterInformActivity;
import cn.pelvidor.ol.ui.activity.planet.RantActivity;
import cn.pelvidor.ol.ui.adapter.HistoryAdapter;
import cn.pelvidor.ol.ui.adapter.LetterDetailAdapter;
import cn.pelvidor.ol.widget.RNMessageLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Planet letters: writing a rant, the rant history, a letter's detail with its comment tree. */
public class PlanetLetterTest extends ScreenTestBase {

    @Test
    public void longPressOnThePlanetReceivesALetterAndUsesOneOfTodaysMatches() throws Exception {
        // Another account writes a rant first, so the server has someone else's letter to hand
        // out. The test then switches back to the main user.
        actAs(bea, beaToken);
        call(new KuoLieLoader().submitRant("{\"content\":\"有人吗\"}"));
        actAs(me, token);
        RNMessageLayout layout = new RNMessageLayout(main);           // the message page RN shows (ConversationView)
        main.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        await(() -> layout.getHeight() > 0);                          // laid out before the user can tap
        click(main, R.id.message_kuo_lie_rb);
        TextView count = await(() -> main.findViewById(R.id.kuo_lie_mate_count_tv));
        // The format arguments are (left, total). All 5 of 5 matches remain before any long press.
        await(() -> main.getString(R.string.kuo_lie_mate_count, 5, 5).contentEquals(count.getText()));

        View planet = main.findViewById(R.id.kuo_lie_star_sv);
        AtomicBoolean posted = new AtomicBoolean();
        count.postDelayed(() -> posted.set(true), 500);             // a tap on the planet leaves the window's other work alone
        // A short tap: down at 0 ms, up at 100 ms, at the same point.
        planet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        planet.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 100, 0));
        idle(1000);
        assertTrue(posted.get());
        planet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));   // a drag that ends still is no long press
        // The finger moves 50 px and stays down for over a second. No ParticleDialog may appear,
        // so a moved touch is not treated as a long press.
        planet.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 150, 100, 0));
        planet.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, 150, 100, 0));
        idle(1000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ParticleDialog);
        planet.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 150, 100, 0));

        planet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The finger is held still for 1000 ms, then released at the same point. This counts as a
        // long press and uses one match, leaving 4 of 5.
        idle(1000);
        planet.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 100, 100, 0));
        await(() -> main.getString(R.string.kuo_lie_mate_count, 4, 5).contentEquals(count.getText()));
        assertTrue(started(LetterDetailActivity.class).getIntent().getIntExtra("letterId", 0) > 0);   // someone else's letter (the server picks one)
    }

    @Test
    public void writtenRantAppearsInHistoryAndCanBeDeleted() throws Exception {
        RNMessageLayout layout = new RNMessageLayout(main);
        main.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        await(() -> layout.getHeight() > 0);
        // The rant button is hidden until the 扩列 tab is selected.
        assertFalse(main.findViewById(R.id.message_rant_btn).isShown());
        click(main, R.id.message_kuo_lie_rb);                // 吐槽 shows on the 扩列 tab
        click(main, R.id.message_rant_btn);
        RantActivity rant = started(RantActivity.class);
        ((EditText) rant.findViewById(R.id.rant_content_et)).setText("  今天好累  ");
        click(rant, R.id.rant_complete_btn);
        // Submitting finishes the activity and shows the success toast.
        await(rant::isFinishing);
        assertEquals("提交成功", toast());

        click(rant, R.id.page_right_tv);
        HistoryActivity history = started(HistoryActivity.class);
        HistoryAdapter adapter = (HistoryAdapter) ((RecyclerView) history.findViewById(R.id.recycler_view)).getAdapter();
        // The lambda yields null until the adapter has rows, then returns its data list. That same
        // list is checked again later.
        List<HistoryEntity> rows = await(() -> adapter.getItemCount() > 0 ? adapter.getDataList() : null);
        assertEquals("今天好累", rows.get(0).getContent());

        click(history, R.id.page_right_tv);                  // 编辑
        // Check, select all, then uncheck leaves nothing selected. Delete then shows the "select
        // data" toast, and the one row stays.
        click(history, R.id.item_select_item_cb);            // check the letter, 全选, uncheck it: nothing is chosen
        click(history, R.id.history_select_all_item_cb);
        click(history, R.id.item_select_item_cb);
        click(history, R.id.history_del_item_btn);
        assertEquals("选择数据", toast());
        assertEquals(1, adapter.getItemCount());
        click(history, R.id.item_select_item_cb);            // checked, then pulled down: the reloaded row is not chosen
        // The row shown now is kept, so the wait below can tell when the refresh has put a new
        // object in its place.
        HistoryEntity shown = rows.get(0);
        ((SmartRefreshLayout) history.findViewById(R.id.refresh_layout)).autoRefresh();
        await(() -> rows.get(0) != shown);
        // Resetting toasts means toast() reads the message caused by this delete, not the earlier
        // one.
        ShadowToast.reset();
        click(history, R.id.history_del_item_btn);
        assertEquals("选择数据", toast());
        click(history, R.id.item_select_item_cb);
        // With the reloaded row checked, the delete goes through. The server's history is then
        // empty too.
        click(history, R.id.history_del_item_btn);
        await(() -> adapter.getItemCount() == 0);
        assertTrue(call(new KuoLieLoader().historyList("{\"page\":1}")).isEmpty());
    }

    @Test
    public void commentOnLetterRaisesItsCountAndRepliesHangUnderTheComment() throws Exception {
        actAs(bea, beaToken);
        // submitRant's result is the new letter's id as a string.
        int mid = Integer.parseInt(call(new KuoLieLoader().submitRant("{\"content\":\"有人吗\"}")));
        actAs(me, token);

        // rn message type 2 carrying data type 10 opens the detail of letter mid, written by the
        // other account.
        rn(2, map("type", 10, "data", map("mid", mid, "hiid", bea)), null);
        LetterDetailActivity detail = started(LetterDetailActivity.class);
        LetterDetailAdapter adapter = (LetterDetailAdapter) ((RecyclerView) detail.findViewById(R.id.letter_detail_rv)).getAdapter();
        // Only the letter itself is listed before any comment.
        await(() -> adapter.getItemCount() == 1);
        click(detail, R.id.item_inform_tv);                    // the letter's own 举报
        assertEquals(mid, started(LetterInformActivity.class).getIntent().getIntExtra("letterId", 0));
        click(detail, R.id.letter_detail_reply_btn);
        ((EditText) detail.findViewById(R.id.letter_detail_input_content_et)).setText("我在");
        click(detail, R.id.letter_detail_send_btn);
        await(() -> adapter.getItemCount() == 2);
        // Row 0 is the letter. Its count includes the new comment.
        assertEquals(1, adapter.get(0).getCommentCount());

        // Position 1 is the comment, so this reply goes under it. Position 2 is then that reply.
        detail.onItemClick(null, 1);                           // reply to the comment, then to that reply
        ((EditText) detail.findViewById(R.id.letter_detail_input_content_et)).setText("你好");
        click(detail, R.id.letter_detail_send_btn);
        await(() -> adapter.getItemCount() == 3);
        detail.onItemClick(null, 2);
        ((EditText) detail.findViewById(R.id.letter_detail_input_content_et)).setText("再见");
        click(detail, R.id.letter_detail_send_btn);
        await(() -> adapter.getItemCount() == 4);
        // The letter counts all three comments at every level. The first comment holds two
        // children, and the reply to the reply comes last, at index 4 − 1.
        assertEquals(3, adapter.get(0).getCommentCount());
        assertEquals(2, adapter.get(1).getChildCount());
        assertEquals("再见", adapter.get(3).getContent());

        RecyclerView rows = detail.findViewById(R.id.letter_detail_rv);
        rows.findViewHolderForAdapterPosition(2).itemView.performLongClick();   // delete "你好": "再见" moves up
        // The third entry of the sheet is taken here as delete.
        choose(2);
        await(() -> adapter.getItemCount() == 3);
        idle();
        // Each view holder must be rebound to its own data after the removal, so no row keeps the
        // text of the deleted one.
        for (int i = 0; i < 3; i++) {                          // after the refresh each row shows its own comment
            TextView content = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_content_tv);
            assertEquals(adapter.get(i).getContent(), content.getText().toString());
        }
        assertEquals("再见", adapter.get(2).getContent());
    }

    @Test
    public void ownLetterOpenedFromHistoryIsReportedThenDeleted() throws Exception {
        // The letter is the current user's own, so history lists it and the detail offers delete.
        call(new KuoLieLoader().submitRant("{\"content\":\"没人懂我\"}"));
        HistoryActivity.startActivity(main);
        HistoryActivity history = started(HistoryActivity.class);
        // The lambda waits for a row's detail button, which shows the history has loaded.
        await(() -> history.findViewById(R.id.item_detail_tv));
        click(history, R.id.item_detail_tv);
        LetterDetailActivity detail = started(LetterDetailActivity.class);
        LetterDetailAdapter adapter = (LetterDetailAdapter) ((RecyclerView) detail.findViewById(R.id.letter_detail_rv)).getAdapter();
        await(() -> adapter.getItemCount() == 1);

        click(detail, R.id.page_right_ib);                      // more → 举报
        choose(0);
        LetterInformActivity inform = started(LetterInformActivity.class);
        RecyclerView reasons = await(() -> inform.findViewById(R.id.recycler_view));
        // More than two reason rows are needed before the third one is tapped.
        await(() -> reasons.getChildCount() > 2);
        reasons.getChildAt(2).performClick();
        click(inform, R.id.page_right_tv);
        await(inform::isFinishing);
        // Sending the report finishes the form and shows the success toast.
        assertEquals("举报成功", toast());

        click(detail, R.id.page_right_ib);                      // more → 删除: the history hears of it
        // The second entry deletes the letter. The detail finishes, and the history that is still
        // open empties without being reloaded.
        choose(1);
        await(detail::isFinishing);
        HistoryAdapter rows = (HistoryAdapter) ((RecyclerView) history.findViewById(R.id.recycler_view)).getAdapter();
        await(() -> rows.getItemCount() == 0);
    }

    /** Picks an entry of the bottom sheet on screen. */
    private static void choose(int position) {
        // The ListView is looked up in the decor view of the most recent dialog, so this needs a
        // sheet to be showing.
        android.widget.ListView list = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        shadowOf(list).performItemClick(position);
        // Runs the looper so the work started by the click finishes before the test goes on.
        idle();
    }
}
