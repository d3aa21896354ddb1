package cn.pelvidor.ol.jobs;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.HistoryEntity;
import cn.pelvidor.ol.entities.LetterDetailEntity;
import cn.pelvidor.ol.http.loader.KuoLieLoader;
import cn.pelvidor.ol.ui.activity.planet.HistoryActivity;
import cn.pelvidor.ol.ui.activity.planet.LetterDetailActivity;
import cn.pelvidor.ol.ui.activity.planet.RantActivity;
import cn.pelvidor.ol.ui.adapter.HistoryAdapter;
import cn.pelvidor.ol.ui.adapter.LetterDetailAdapter;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Planet letters: writing a rant, the rant history, a letter's detail with its comment tree. */
public class PlanetLetterTest extends JobTestBase {

    @Test
    public void writtenRantAppearsInHistoryAndCanBeDeleted() throws Exception {
        RantActivity.startActivity(main);
        RantActivity rant = started(RantActivity.class);
        ((EditText) rant.findViewById(R.id.rant_content_et)).setText("  今天好累  ");
        click(rant, R.id.rant_complete_btn);
        await(rant::isFinishing);
        assertEquals("提交成功", toast());

        click(rant, R.id.page_right_tv);
        HistoryActivity history = started(HistoryActivity.class);
        HistoryAdapter adapter = (HistoryAdapter) ((RecyclerView) history.findViewById(R.id.recycler_view)).getAdapter();
        List<HistoryEntity> rows = await(() -> adapter.getItemCount() > 0 ? adapter.getDataList() : null);
        assertEquals("今天好累", rows.get(0).getContent());

        click(history, R.id.page_right_tv);                  // 编辑
        click(history, R.id.history_select_all_item_cb);
        click(history, R.id.history_del_item_btn);
        await(() -> adapter.getItemCount() == 0);
        assertTrue(call(new KuoLieLoader().historyList("{\"page\":1}")).isEmpty());
    }

    @Test
    public void commentOnLetterRaisesItsCountAndRepliesHangUnderTheComment() throws Exception {
        actAs("5002", user("5002", "Bea", 1));
        int mid = Integer.parseInt(call(new KuoLieLoader().submitRant("{\"content\":\"有人吗\"}")));
        actAs("5001", token);

        rn(2, map("type", 10, "data", map("mid", mid, "hiid", "5002")), null);
        LetterDetailActivity detail = started(LetterDetailActivity.class);
        LetterDetailAdapter adapter = (LetterDetailAdapter) ((RecyclerView) detail.findViewById(R.id.letter_detail_rv)).getAdapter();
        await(() -> adapter.getItemCount() == 1);
        click(detail, R.id.letter_detail_reply_btn);
        ((EditText) detail.findViewById(R.id.letter_detail_input_content_et)).setText("我在");
        click(detail, R.id.letter_detail_send_btn);
        await(() -> adapter.getItemCount() == 2);
        assertEquals(1, adapter.get(0).getCommentCount());

        detail.onItemClick(null, 1);                           // reply to the comment, then to that reply
        ((EditText) detail.findViewById(R.id.letter_detail_input_content_et)).setText("你好");
        click(detail, R.id.letter_detail_send_btn);
        await(() -> adapter.getItemCount() == 3);
        detail.onItemClick(null, 2);
        ((EditText) detail.findViewById(R.id.letter_detail_input_content_et)).setText("再见");
        click(detail, R.id.letter_detail_send_btn);
        await(() -> adapter.getItemCount() == 4);
        assertEquals(3, adapter.get(0).getCommentCount());
        assertEquals(2, adapter.get(1).getChildCount());
        assertEquals("再见", adapter.get(3).getContent());
    }
}
