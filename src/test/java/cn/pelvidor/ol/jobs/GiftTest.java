/*
 * Robolectric tests of the gift flows, each started as the app starts it: an rn call with type 2
 * and sub-type 6, or a gift or custom message in the chat. Each test clicks through the gift
 * screen and then reads the server through the loaders to check balances and messages. RN answers
 * are collected in a list that must hold exactly one entry once the gift screen has closed and the
 * main screen is back. The two helpers sign in to IM and open the chat with Bea, or find an entry
 * of the count popup on screen.
 */
package cn.pelvidor.ol.jobs;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.GiftEntity;
import cn.pelvidor.ol.entities.UserBaseInfoEntity;
import cn.pelvidor.ol.http.loader.ChatLoader;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.http.loader.PlazaLoader;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.activity.GiftActivity;
import cn.pelvidor.ol.ui.activity.GiftCallActivity;
import cn.pelvidor.ol.ui.activity.GiftPlayActivity;
import cn.pelvidor.ol.ui.activity.TopUpActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Gifts: the gift panel RN opens, its count choices and the balance the server keeps. */
public class GiftTest extends ScreenTestBase {

    @Test
    public void givingGiftLowersBalanceAndAnswersRn() throws Exception {
        // RN callback arguments are collected here; exactly one answer is expected.
        List<Object[]> answers = new ArrayList<>();
        // Sub-type 6 with only a hiid opens GiftActivity for Bea.
        rn(2, map("type", 6, "data", map("hiid", bea)), answers::add);
        GiftActivity gift = started(GiftActivity.class);
        TextView silver = gift.findViewById(R.id.gift_silver_count_tv);
        // The silver balance starts at 100 on the server.
        await(() -> "100".equals(silver.getText().toString()));

        click(gift, R.id.gift_presented_count_rl);           // count popup: 66 roses at 10 silver are too dear
        // 66 × 10 = 660 silver, more than 100, so a toast appears and the screen stays open.
        countChoice("66").performClick();
        click(gift, R.id.gift_presented_tv);
        await(() -> "余额不足".equals(toast()));
        assertEquals(false, gift.isFinishing());

        click(gift, R.id.gift_presented_count_rl);           // 6 are not
        // 6 × 10 = 60 silver fits within 100.
        countChoice("6").performClick();
        click(gift, R.id.gift_presented_tv);
        await(gift::isFinishing);
        UserBaseInfoEntity me = call(new FriendLoader().userBaseInfo());
        // 100 − 60 = 40 silver, read back from the server rather than from the screen.
        assertEquals(40, me.getSilverBalance());
        // The answer is counted only after main is back.
        returnTo(main, gift);
        assertEquals(1, answers.size());
    }

    @Test
    public void goldPlusOpensTopUpShowingTheServersGoldBalance() throws Exception {
        // The RN answer is ignored here.
        rn(2, map("type", 6, "data", map("hiid", bea)), (Object... a) -> { });
        click(started(GiftActivity.class), R.id.gift_gold_add_ib);
        TextView gold = started(TopUpActivity.class).findViewById(R.id.top_up_gold_tv);
        await(() -> "金币:100".contentEquals(gold.getText()));
    }

    @Test
    public void incomingGiftMessagePlaysItsAnimationOnceThenCloses() throws Exception {
        // The first gift the server offers is used for its animation URL.
        GiftEntity rose = call(new ChatLoader().giveRewardGift()).get(0);
        chatWithBea();
        // A type 6 custom message from Bea to me carries the gift's name and animation URL;
        // receiving it starts GiftPlayActivity.
        V2TIMManager.as(bea).messageManager.sendMessage(V2TIMManager.getMessageManager().createCustomMessage(
                ("{\"type\":6,\"name\":\"玫瑰\",\"animationUrl\":\"" + rose.getAnimationUrl() + "\"}").getBytes()), me, null, 0, false, null, null);
        GiftPlayActivity play = started(GiftPlayActivity.class);
        SVGAImageView player = play.findViewById(R.id.gift_play_svga_iv);
        await(play::isFinishing);                                // played once through, then closed
        // The loaded movie is private to SVGAImageView, so it is read by reflection.
        assertEquals(4, ((SVGAVideoEntity) ReflectionHelpers.getField(player, "mVideoItem")).getFrames());   // the server's movie
    }

    @Test
    public void giftGivenInTheChatReachesTheOtherUser() throws Exception {
        GiftEntity rose = call(new ChatLoader().giveRewardGift()).get(0);
        ChatLayout chat = chatWithBea().findViewById(R.id.chat_layout);
        ((ViewGroup) chat.getInputLayout().getChildAt(1)).getChildAt(3).performClick();   // function 4: gift (flag 1)
        GiftActivity gift = started(GiftActivity.class);
        TextView chosen = gift.findViewById(R.id.gift_describe_tv);
        // A description appears once a gift is preselected, so presenting right away has something
        // to give.
        await(() -> chosen.length() > 0);
        click(gift, R.id.gift_presented_tv);
        await(gift::isFinishing);
        // The last message from me in Bea's chat must be marked as a gift and carry the gift's
        // animation URL.
        MessageInfo got = lastMessage(bea, me);
        assertEquals("[礼物]", got.getExtra());
        assertEquals(rose.getAnimationUrl(), got.getMsgCustom().getAnimationUrl());   // what Bea's chat plays
    }

    /** Signed in to IM (RN 0), the chat with Bea open as JS opens it (RN 2/3). */
    private ChatActivity chatWithBea() {
        // rn 0 signs me in to IM with the signature the server expects.
        rn(0, map("hiid", me, "userSig", "sig" + me), (Object... a) -> { });
        // The chat screen needs these permissions before it builds its input.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Sub-type 3 opens the C2C chat with Bea under the title "Bea".
        rn(2, map("type", 3, "data", map("hiid", bea, "title", "Bea")), (Object... a) -> { });
        return started(ChatActivity.class);
    }

    /** An entry of the count popup on screen. */
    private static View countChoice(String count) {
        // The newest window is the count popup; assertNotNull fails when the count is not offered.
        List<View> roots = windows();
        View found = withText(roots.get(roots.size() - 1), count);
        assertNotNull(found);
        return found;
    }


    @Test
    public void rewardingAMomentFromRnPaysForOneGiftAndAnswersRn() throws Exception {
        // Bea posts a moment as herself, so it has an owner other than me.
        actAs(bea, beaToken);
        Object posted = call(new PlazaLoader().submitDynamic("{\"content\":\"晒太阳\",\"type\":0}"));
        // The moment's id comes from the map that the server returns.
        int mid = ((Number) ((java.util.Map<?, ?>) posted).get("id")).intValue();
        actAs(me, token);
        List<Object[]> answers = new ArrayList<>();
        // With a mid and profile fields, the same call opens GiftCallActivity, which rewards the
        // moment.
        rn(2, map("type", 6, "data", map("mid", mid, "hiid", bea, "nickName", "Bea", "headImage", "")), answers::add);
        GiftCallActivity reward = started(GiftCallActivity.class);
        RecyclerView gifts = await(() -> reward.findViewById(R.id.gift_fragment_rv));
        await(() -> gifts.getChildCount() > 0);
        gifts.getChildAt(0).performClick();                      // one rose, 10 silver
        click(reward, R.id.gift_call_presented_tv);
        await(reward::isFinishing);
        // One rose at 10 silver: 100 − 10 = 90.
        assertEquals(90, ((UserBaseInfoEntity) call(new FriendLoader().userBaseInfo())).getSilverBalance());
        returnTo(main, reward);
        assertEquals(1, answers.size());
    }
}
