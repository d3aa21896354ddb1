/*
 * Drives the moment and circle flows from their JS entry point: each test calls rn2Native, works
 * the screens that open through their real views, and hands child results back with returnTo. It
 * then polls Servers.api().moments() until a moment appears and checks its JSON fields. Answers
 * meant for JS are read from callbacks. The last test skips publishing and checks that the share
 * sheet reports its answer to JS and closes.
 */
package cn.pelvidor.ol.jobs;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.atdata.MentionUser;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.servers.Servers;
import cn.pelvidor.ol.ui.activity.CircleSearchActivity;
import cn.pelvidor.ol.ui.activity.ReleaseChooseHiFriendActivity;
import cn.pelvidor.ol.ui.activity.ReleaseDynamicActivity;
import cn.pelvidor.ol.ui.activity.WhoLookActivity;
import cn.pelvidor.ol.ui.fragment.MyGoodFriendFragment;
import cn.pelvidor.ol.utils.UserInfoUtil;
import cn.pelvidor.ol.widget.CustomRecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static cn.pelvidor.ol.jobs.ScreenTestBase.click;
import static cn.pelvidor.ol.jobs.ScreenTestBase.returnTo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moments and circles against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentTest extends JobTestBase {

    @Test
    public void publishedMomentReachesTheServerWithItsUploadedImages() throws Exception {
        // Type 2 with sub-type 2 is expected to start the publish screen; next builds that started
        // activity and returns it.
        rn2Native(2, 2);
        ReleaseDynamicActivity release = next(ReleaseDynamicActivity.class);
        // Adding a picture first shows a bottom choice dialog, so a choice must be made there
        // before the picker's result listener is used below.
        release.onAddPicClick();
        pickInBottomDialog(1); // 从相册选择
        // the gallery hands back two pictures
        List<LocalMedia> picked = new ArrayList<>();
        // Each pass writes a small temp file whose last byte is the loop index, so the two
        // pictures differ in content. The original and compressed paths both point at that file,
        // so either path the upload reads exists.
        for (int i = 0; i < 2; i++) {
            File file = File.createTempFile("pic", ".png");
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setMimeType("image/png");
            media.setCompressPath(file.getPath());
            picked.add(media);
        }
        // Calls the picker's static result listener directly with the two items, as the gallery
        // does when it returns.
        PictureSelectionConfig.listener.onResult(picked);
        ((EditText) release.findViewById(R.id.release_dynamic_content_et)).setText("sunny");
        // performClick is used here instead of click, so the publish button is not checked for
        // being tappable first.
        release.findViewById(R.id.page_right_tv).performClick();
        // await polls until the supplier stops returning null. The first stored moment is returned
        // once the upload and publish have both reached the server.
        JsonObject moment = await(() -> Servers.api().moments().isEmpty() ? null : Servers.api().moments().get(0));
        assertEquals("sunny", moment.get("content").getAsString());
        assertEquals(1, moment.get("type").getAsInt());
        // Both local files were uploaded: the moment carries two URLs, and the first is a web
        // address rather than a local path.
        assertEquals(2, moment.getAsJsonArray("fileUrl").size());
        assertTrue(moment.getAsJsonArray("fileUrl").get(0).getAsString().startsWith("http"));
        // the publish screen's result goes back through MainActivity to the JS callback
        await(release::isFinishing);
        // Hands the publish screen's result to MainActivity, as Android would; exactly one JS
        // callback must result from it.
        shadowOf(main).receiveResult(release.getIntent(), shadowOf(release).getResultCode(), shadowOf(release).getResultIntent());
        assertEquals(1, callbacks.size());
    }

    @Test
    public void typedAtMentionsAFriendAndTheChosenVisibilityIsPublished() throws Exception {
        String mine = UserInfoUtil.getToken();   // Bob asks me to be friends, I accept
        actAs(BOB, user(BOB, "Bob", 0));
        call(new FriendLoader().addFriend("{\"addWording\":\"hi\",\"hiid\":\"" + ME + "\",\"source\":3}"));
        actAs(ME, mine);
        // Accepting the request from my side makes Bob a friend, so he shows up in the friends tab
        // later on.
        call(new FriendLoader().verifyFriend("{\"hiid\":\"" + BOB + "\"}"));
        rn2Native(2, 2);
        ReleaseDynamicActivity release = next(ReleaseDynamicActivity.class);
        EditText content = release.findViewById(R.id.release_dynamic_content_et);
        // Typing "@" into the content is what opens the friend chooser.
        content.append("@");
        ReleaseChooseHiFriendActivity choose = next(ReleaseChooseHiFriendActivity.class);
        click(choose, R.id.release_choose_friend_hi_rb);   // the friends tab
        // The fragment is attached after the tab click has been handled, so the lookup is retried
        // until it is there.
        MyGoodFriendFragment friends = (MyGoodFriendFragment) await(() -> choose.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof MyGoodFriendFragment).findFirst().orElse(null));
        // Waits for the friend list to load from the server before reading any rows.
        await(() -> !friends.getGoodFriendList().isEmpty());
        RecyclerView list = ((CustomRecyclerView) friends.getView().findViewById(R.id.recycler_view)).getRecyclerView();
        // firstRow returns null until the row is laid out, so await retries until a row can be
        // clicked.
        await(() -> firstRow(list)).performClick();
        returnTo(release, choose);
        // "@Bob " is five characters, so getSpans(0, 5) covers the whole mention. Exactly one
        // MentionUser span shows that the text was inserted as a tagged mention, not as plain
        // text.
        assertEquals("@Bob ", content.getText().toString());
        assertEquals(1, content.getText().getSpans(0, 5, MentionUser.class).length);
        // who may see it: friends only
        click(release, R.id.release_dynamic_permission_rl);
        WhoLookActivity who = next(WhoLookActivity.class);
        RecyclerView options = who.findViewById(R.id.who_look_rv);
        await(() -> options.findViewHolderForAdapterPosition(1)).itemView.findViewById(R.id.item_inform_user_check_box).performClick();
        click(who, R.id.page_right_tv);
        returnTo(release, who);
        click(release, R.id.page_right_tv);
        JsonObject moment = await(() -> Servers.api().moments().isEmpty() ? null : Servers.api().moments().get(0));
        assertEquals("@Bob ", moment.get("content").getAsString());
        assertEquals(1, moment.get("authorize").getAsInt());
    }

    @Test
    public void aCircleCreatedWhilePublishingIsFoundAndPickedForJs() throws Exception {
        rn2Native(2, 2);
        ReleaseDynamicActivity release = next(ReleaseDynamicActivity.class);
        click(release, R.id.release_dynamic_circle_rl);
        CircleSearchActivity search = next(CircleSearchActivity.class);
        EditText input = search.findViewById(R.id.search_title_input_et);
        input.setText("hiking");
        // Sends the IME search action as the keyboard would, so the search runs without any
        // button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The no-data panel shows that no circle of that name exists yet, which makes the create
        // button the path taken.
        await(() -> search.findViewById(R.id.circle_search_no_data_ll).getVisibility() == View.VISIBLE);   // none yet
        click(search, R.id.circle_search_create_tv);
        returnTo(release, search);
        ((EditText) release.findViewById(R.id.release_dynamic_content_et)).setText("up the hill");
        click(release, R.id.page_right_tv);
        JsonObject moment = await(() -> Servers.api().moments().isEmpty() ? null : Servers.api().moments().get(0));
        // The circle created on the search screen is attached to the moment, so its name and cid
        // can be read back here.
        JsonObject circle = moment.getAsJsonArray("circles").get(0).getAsJsonObject();
        assertEquals("hiking", circle.get("name").getAsString());
        // JS asks for a topic: the hot list has the new circle, a search finds it, and JS gets its cid
        rn2Native(2, 9);
        CircleSearchActivity pick = next(CircleSearchActivity.class);
        assertEquals(View.GONE, pick.findViewById(R.id.circle_search_create_tv).getVisibility());
        RecyclerView list = pick.findViewById(R.id.recycler_view);
        // Before any search, the hot list holds exactly one item: the circle created above.
        await(() -> list.getAdapter().getItemCount() == 1);   // hot
        EditText key = pick.findViewById(R.id.search_title_input_et);
        key.setText("hik");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The count view must be shown too, so the click below hits a fully bound row of the
        // search result.
        await(() -> firstRow(list) != null && firstRow(list).findViewById(R.id.item_count_tv).isShown());   // found, with its count
        firstRow(list).performClick();
        returnTo(main, pick);
        // JS gets the cid of the picked circle as its only argument.
        assertArrayEquals(new Object[]{circle.get("cid").getAsInt()}, callbacks.get(0));
    }

    @Test
    public void sharingToWeChatPostsTheShareTaskAndReportsItsAnswer() throws Exception {
        rn2Native(6, 1);   // JS: signed in, the share SDKs start
        rn2Native(2, 8);
        // The share sheet opened by sub-type 8 is the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.dialog_invite_we_chat_tv).performClick();   // no WeChat app here: the SDK sends nothing
        // The callback carries an empty first argument and the success text even though nothing
        // was sent.
        assertArrayEquals(new Object[]{"", "分享成功"}, await(() -> callbacks.isEmpty() ? null : callbacks.get(0)));
        // The sheet closes once its answer has been reported.
        assertFalse(sheet.isShowing());
    }

    /**
     * Returns null until row 0 has a view holder, so callers can use it inside await.
     */
    private static View firstRow(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }
}
