package cn.pelvidor.ol.jobs;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.activity.InformPersonInfoActivity;
import cn.pelvidor.ol.ui.activity.InformUserActivity;
import cn.pelvidor.ol.ui.activity.NewMessageRemindActivity;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat settings and reports (C10-C16).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest extends JobTestBase {

    @Test
    public void turningNotificationsOffStopsTheBackgroundNotification() {
        rn2Native(2, 7);
        CheckBox notice = next(NewMessageRemindActivity.class).findViewById(R.id.new_message_notify_include).findViewById(R.id.item_switch_cb);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        background(true);
        bobSends("one");
        assertEquals(1, shadowOf(manager).size());
        background(false);
        notice.performClick();
        background(true);
        bobSends("two");
        assertEquals(1, shadowOf(manager).size());
    }

    private static void bobSends(String text) {
        V2TIMManager.as(BOB).messageManager.sendMessage(MessageInfoUtil.buildTextMessage(text).getTimMessage(), ME, null, 0, false, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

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
