/*
 * Calls rn2Native from the test as JS would, then checks the native result of each call: the
 * activity or dialog opened, the current page finishing, dialogs and toasts, callback arguments,
 * views of the message tab, media player state, vibration time and permission requests. The tests
 * use the MainActivity, app and callbacks list prepared by RnTestBase. The message-tab tests first
 * mount the ConversationView into MainActivity through messagePage and then drive its views
 * directly.
 */
package cn.pelvidor.ol.rn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager2.widget.ViewPager2;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.BottomDialog;
import cn.pelvidor.ol.dialog.HintDialog;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.dialog.ShareQQWeiChatDialog;
import cn.pelvidor.ol.ui.activity.BlacklistActivity;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.activity.CircleSearchActivity;
import cn.pelvidor.ol.ui.activity.GiftActivity;
import cn.pelvidor.ol.ui.activity.GiftCallActivity;
import cn.pelvidor.ol.ui.activity.ImagePreviewActivity;
import cn.pelvidor.ol.ui.activity.InformUserActivity;
import cn.pelvidor.ol.ui.activity.MyQRActivity;
import cn.pelvidor.ol.ui.activity.NewMessageRemindActivity;
import cn.pelvidor.ol.ui.activity.ReleaseDynamicActivity;
import cn.pelvidor.ol.ui.activity.ScanQRActivity;
import cn.pelvidor.ol.ui.activity.VideoPreviewActivity;
import cn.pelvidor.ol.ui.activity.planet.LetterDetailActivity;

import com.tencent.imsdk.v2.V2TIMManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native screens and UI helpers that JS opens through rn2Native: the page routes (type 2), closing a page (5),
 * loading and toasts (7), dialogs (11), the header buttons (6/0: message tab, refresh), the message sound and vibration (13) and the game permission set (1000).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeUiTest extends RnTestBase {

    @Test
    public void everyRouteOpensItsScreen() throws Exception {
        // Signs in as 8001. The routes that need another user pass 8002.
        actAs("8001", user("8001", "Ann", 1));
        // Each row holds the route type, the data map as JSON and the expected class. Types 6 and
        // 999 appear twice. For 6, adding mid, nickName and headImage gives GiftCallActivity
        // instead of GiftActivity. For 999, a list of images opens the image preview, while an
        // .mp4 opens the video preview.
        Object[][] routes = {
                {0, "{}", MyQRActivity.class}, {1, "{}", ScanQRActivity.class}, {2, "{}", ReleaseDynamicActivity.class},
                {3, "{hiid:'8002',title:'Bob'}", ChatActivity.class}, {4, "{}", BlacklistActivity.class},
                {5, "{hiid:'8002'}", InformUserActivity.class}, {6, "{hiid:'8002'}", GiftActivity.class},
                {6, "{hiid:'8002',mid:3,nickName:'Bob',headImage:''}", GiftCallActivity.class},
                {7, "{}", NewMessageRemindActivity.class}, {8, "{}", ShareQQWeiChatDialog.class},
                {9, "{}", CircleSearchActivity.class}, {10, "{mid:1,hiid:'8002'}", LetterDetailActivity.class},
                {999, "{position:1,data:['http://localhost/a.png','http://localhost/b.png']}", ImagePreviewActivity.class},
                {999, "{position:0,data:['http://localhost/a.mp4']}", VideoPreviewActivity.class},
        };
        for (Object[] route : routes) {
            rn(2, "{type:" + route[0] + ",data:" + route[1] + "}");
            // A dialog is not an activity, so dialog routes are checked through Robolectric's
            // latest dialog, and the others take the next started activity. The row is printed as
            // the assert message, which names the route that failed.
            Object opened = Dialog.class.isAssignableFrom((Class<?>) route[2]) ? ShadowDialog.getLatestDialog() : next();
            assertEquals(Arrays.toString(route), route[2], opened.getClass());
        }
    }

    @Test
    public void closePageFinishesTheCurrentActivity() throws Exception {
        rn(5, "{}");
        // Type 5 finishes MainActivity, because that is the current activity here.
        assertTrue(main.isFinishing());
    }

    @Test
    public void loadingAndToastFromJs() throws Exception {
        rn(7, "{type:1,data:'上传中'}");
        assertTrue(dialog() instanceof LoadingDialog);
        rn(7, "{type:3}");
        // Type 1 shows the loading dialog and type 3 hides it. No other dialog was shown in
        // between, so the latest dialog is still that loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        rn(7, "{type:2,data:'已保存'}");
        assertEquals("已保存", toast());
        // The callback is not called right after the toast. After idle(2000), the test waits for
        // it to be called with no arguments.
        assertTrue(callbacks.isEmpty());
        idle(2000);
        assertEquals(0, callback().length);
    }

    @Test
    public void dialogsAnswerWithTheChosenButton() throws Exception {
        rn(11, "{type:1,data:{title:'删除',message:'确定删除吗',btns:[{itemTitle:'取消',itemColor:'#999999'},{itemTitle:'删除',itemColor:'#ff0000'}]}}");
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof HintDialog);
        hint.findViewById(R.id.dialog_confirm_btn).performClick();
        // Buttons are indexed in the order given, so confirm answers with index 1, that button's
        // title and an empty array. The JSON quotes are stripped before the printed arguments are
        // compared.
        assertEquals("[1, 删除, []]", Arrays.deepToString(callback()).replace("\"", ""));
        // Cleared so that callback(), which returns the first entry, reads the bottom dialog's
        // answer instead of the hint dialog's.
        callbacks.clear();
        rn(11, "{type:2,data:{title:'性别',btns:[{itemTitle:'男',itemSubTitle:'',itemColor:'#000000'},{itemTitle:'女',itemSubTitle:'',itemColor:'#000000'}]}}");
        BottomDialog bottom = (BottomDialog) ShadowDialog.getLatestDialog();
        ListView list = bottom.findViewById(R.id.dialog_bottom_lv);
        // Tapping row 1 of the bottom dialog answers in the same shape as the hint dialog: index,
        // title, empty array.
        shadowOf(list).performItemClick(1);
        assertEquals("[1, 女, []]", Arrays.deepToString(callback()).replace("\"", ""));
    }

    /** The message tab as RN shows it: the ConversationView from the app's view manager, laid out in MainActivity. */
    private View messagePage() throws Exception {
        View page = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().createView("ConversationView", main);
        main.setContentView(page);
        // A positive height shows that layout has run, so the tab's views can be found and
        // clicked.
        await(() -> page.getHeight() > 0);
        return page;
    }

    @Test
    public void headerButtonHidesThePlanetAndShowsTheMessageTab() throws Exception {
        View page = messagePage();
        ViewPager2 pager = page.findViewById(R.id.view_pager);
        // Opening the planet section first gives the header button something to hide. Type 6 with
        // data 1 should then hide it and put the pager back on item 0.
        page.findViewById(R.id.message_kuo_lie_rb).performClick();
        View planet = await(() -> page.findViewById(R.id.kuo_lie_star_sv));
        rn(6, "{type:0,data:1}");
        idle(400);
        assertEquals(View.GONE, planet.getVisibility());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void headerRefreshShowsConversationsThatCameBeforeImLogin() throws Exception {
        View page = messagePage();
        SwipeRecyclerView list = await(() -> page.findViewById(R.id.conversation_rv));
        idle(1000);                                          // the tab's first load, not yet signed in to IM
        // A second IM user sends a text to 8101 before 8101 logs in with type 0. The conversation
        // therefore exists, but the list loaded earlier is still empty.
        V2TIMManager other = V2TIMManager.as("8102");
        other.messageManager.sendMessage(other.messageManager.createTextMessage("hi"), "8101", null, 0, false, null, null);
        rn(0, "{hiid:'8101',userSig:'sig'}");
        assertEquals(0, list.getOriginAdapter().getItemCount());
        // Type 6 with data 2 is the header refresh, which must reload the list so the one
        // conversation shows up.
        rn(6, "{type:0,data:2}");
        await(() -> list.getOriginAdapter().getItemCount() == 1);
    }

    @Test
    public void newMessageSoundPlays() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener collects every MediaPlayer that is created. Because the base makes every
        // source playable, the first player is expected to reach STARTED.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        rn(13, "{type:1,data:1}");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void vibrateAndGamePermissions() throws Exception {
        rn(13, "{type:2}");
        // Type 13 with type 2 vibrates for 50 ms.
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The base grants RECORD_AUDIO, so it is denied here, leaving the game permission set
        // (type 1000) a missing permission to request.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        rn(1000, "{}");
        idle(100);
        String[] asked = shadowOf((Activity) main).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.RECORD_AUDIO));
    }
}
