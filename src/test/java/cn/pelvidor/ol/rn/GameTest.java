/*
 * Drives game flows by calling rn(12, ...) as a signed-in user and checks what lands on disk and
 * on screen: the game's folder with main.js, the JSON written into loginCocos.js, the GameActivity
 * intent, toasts, IM messages, and script strings that reach the Cocos bridge. signIn runs before
 * each test through rn(1, ...), so every test starts as user 6001. started() finds a launched
 * activity by its type, and loginInfo reads loginCocos.js back as JSON so the tests can assert on
 * the values the game receives.
 */
package cn.pelvidor.ol.rn;

import android.app.Activity;
import android.widget.TextView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.db.optdao.GameListDao;
import cn.pelvidor.ol.dialog.InputDialog;
import cn.pelvidor.ol.entities.GameListEntity;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.servers.Servers;
import cn.pelvidor.ol.ui.activity.GameActivity;
import cn.pelvidor.ol.ui.activity.GiftActivity;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Games started from RN (rn2Native 12): the lobby connection, joining a room (with its password), the game package
 * download and unzip, loginCocos.js and GameActivity on the Cocos stand-in, and what the game asks of the app (friends,
 * invites, a gift sent back into the game as script).
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends RnTestBase {

    /**
     * One test also calls this directly to sign in a second time after clearing isInitRequest. The
     * token returned by user() goes back inside the type 1 payload, together with the uniqueID
     * that loginCocos.js must later carry.
     */
    @Before
    public void signIn() throws Exception {
        String token = user("6001", "Ann", 1);
        rn(1, "{type:'1',data:{hiid:'6001',token:'" + token + "',nickname:'Ann',uniqueID:'u6001',uv:'v1',level:3}}");
    }

    private GameActivity game() throws Exception {
        // Tests call this both to keep the started screen and simply to block until the game has
        // launched.
        return started(GameActivity.class);
    }

    /** Bob has an account, and a room of game 26 created from RN has its game screen up. */
    private void inGameWithBob() throws Exception {
        user("6002", "Bob", 0);
        rn(12, "{type:2,data:{gameId:26,gameType:6}}");
        game();
        idle(100);
    }

    private static <T extends Activity> T started(Class<T> type) throws Exception {
        // The lambda returns null when the next activity is of another type, so the wait continues
        // until an activity of the wanted type appears. cast then turns it into T.
        return type.cast(await(() -> {
            Activity a = next();
            return type.isInstance(a) ? a : null;
        }));
    }

    private static JSONObject loginInfo(GameListEntity game) throws Exception {
        String js = new String(Files.readAllBytes(new File(game.getGamePath(), "loginCocos.js").toPath()));
        // The script embeds one JSON object. Cutting from the first '{' through the last '}' drops
        // the script text around it, so x = {"a":1}; yields {"a":1}. A file with no braces makes
        // substring throw.
        return new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
    }

    @Test
    public void createDownloadsUnzipsAndStartsTheGame() throws Exception {
        // The assertions below show how the request maps into the login JSON: gameType 6 becomes
        // area 6, type 2 becomes Type 2, and gameId 1 is written as "g1".
        rn(12, "{type:2,data:{gameId:1,gameType:6}}");
        GameActivity game = game();
        GameListEntity entity = GameListDao.getEntity(1);
        assertTrue(new File(entity.getGamePath(), "main.js").isFile());
        JSONObject info = loginInfo(entity);
        assertEquals("u6001", info.getString("uniqueID"));
        assertEquals("g1", info.getString("gameId"));
        assertEquals(6, info.getInt("area"));
        assertEquals(2, info.getInt("Type"));
        // The intent extra comes back as a deserialized entity, so the two are compared by game
        // path. A missing extra gives null, which fails the assert instead of throwing.
        assertEquals(entity.getGamePath(), game.getIntent().getSerializableExtra("gameListEntity") == null ? null
                : ((GameListEntity) game.getIntent().getSerializableExtra("gameListEntity")).getGamePath());
    }

    @Test
    public void gameAsksTheAppToAddAndInviteFriends() throws Exception {
        inGameWithBob();
        // These static methods are the calls the game script makes, each taking a JSON string.
        // Each step waits for its toast before the next call.
        GameActivity.addFriend("{\"friendId\":\"6002\"}");
        await(() -> "添加成功~".equals(toast()));
        GameActivity.inviteFriend("{\"type\":1,\"friendId\":\"6002\",\"gameId\":26,\"roomId\":1}");
        await(() -> "邀请成功".equals(toast()));
        // The invite is read back from the IM conversation between the two users. roomId 1 in the
        // JSON arrives as the string "1".
        MessageInfo invite = lastMessage("6002", "6001");
        assertEquals("[游戏邀请]", invite.getExtra());
        assertEquals("1", invite.getMsgCustom().getRoomId());
    }

    @Test
    public void eachGameHasItsOwnFolderAndAnUpdateReplacesItsFiles() throws Exception {
        // Both games are installed first, so the later update of game 1 must leave game 26's
        // folder untouched.
        for (int gameId : new int[]{1, 26}) {
            rn(12, "{type:2,data:{gameId:" + gameId + ",gameType:6}}");
            game();
        }
        Servers.api().releaseGame(1, "1.0.2");
        BaseReactModule.isInitRequest = false;   // the app's next start, which fetches the game list
        signIn();
        // Publishing 1.0.2 on the server has no effect until the game list is fetched again. The
        // wait ends once game 1's entity is flagged for update.
        await(() -> GameListDao.getEntity(1).getIsUpdateGame());
        rn(12, "{type:2,data:{gameId:1,gameType:6}}");
        game();
        // Each main.js holds a one-line comment naming its game and version. So these texts show
        // that game 1 was replaced and game 26 is still at 1.0.0.
        assertEquals("// 狼人杀 1.0.2\n", mainJs(1));
        assertEquals("// 谁是卧底 1.0.0\n", mainJs(26));
    }

    private static String mainJs(int gameId) throws Exception {
        return new String(Files.readAllBytes(new File(GameListDao.getEntity(gameId).getGamePath(), "main.js").toPath()));
    }

    @Test
    public void giftChosenInTheGameReachesItsScript() throws Exception {
        inGameWithBob();
        GameActivity.sendGiftToFriend("{\"friendId\":\"6002\",\"friendName\":\"Bob\",\"friendHeadImg\":\"\"}");
        GiftActivity gift = started(GiftActivity.class);
        TextView chosen = gift.findViewById(R.id.gift_describe_tv);
        // The click is held back until the gift panel's description has text.
        await(() -> chosen.length() > 0);
        gift.findViewById(R.id.gift_game_presented_tv).performClick();
        await(gift::isFinishing);
        // The gift goes back to the game as a JS call carrying the friend's id and the gift's
        // toolId 101. The test reads it from the scripts the bridge has recorded.
        String script = "AppCallback.sendGiftToFriendCB('{\"id\":\"6002\",\"toolId\":101}')";
        await(() -> Cocos2dxJavascriptJavaBridge.scripts().contains(script));
    }

    @Test
    public void lockedRoomAsksForItsPassword() throws Exception {
        // Room 1101 of game 1 is created on the lobby with password 4321, so joining it with type
        // 3 must prompt before the game starts.
        Servers.lobby().createRoom(1, 1101, "locked", 1, 6, "4321");
        rn(12, "{type:3,data:{gameId:1,roomId:1101}}");
        InputDialog dialog = (InputDialog) await(() -> dialog() instanceof InputDialog ? dialog() : null);
        // The password typed in the dialog is what ends up as pwd in loginCocos.js. Type is 1 here
        // for joining, against 2 when creating a room.
        dialog.mInputET.setText("4321");
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        game();
        JSONObject info = loginInfo(GameListDao.getEntity(1));
        assertEquals(1101, info.getInt("roomId"));
        assertEquals("4321", info.getString("pwd"));
        assertEquals(1, info.getInt("Type"));
    }

    @Test
    public void searchForAMissingRoomToasts() throws Exception {
        // Two failing searches get different toasts: 99999 is all digits but matches no room,
        // while 12a contains a letter.
        rn(12, "{type:4,data:{roomNumber:'99999'}}");
        await(() -> "未查找到房间".equals(toast()));
        rn(12, "{type:4,data:{roomNumber:'12a'}}");
        await(() -> "请输入正确的房间号".equals(toast()));
    }
}
