package cn.pelvidor.ol.jobs;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.activity.InformPersonInfoActivity;
import cn.pelvidor.ol.ui.activity.InformUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Chat settings and reports (C10-C16).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest extends JobTestBase {

    @Test
    public void reportWithNoReasonIsRefused() {
        rn2Native(2, 5, "hiid", BOB);
        next(InformUserActivity.class).findViewById(R.id.inform_user_chat_tv).performClick();
        InformPersonInfoActivity inform = next(InformPersonInfoActivity.class);
        inform.findViewById(R.id.inform_person_submit_btn).performClick();
        assertEquals("请选择举报原因", toast());
        assertFalse(inform.isFinishing());
    }
}
