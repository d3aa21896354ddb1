/*
 * Runs the account jobs JS starts through the RN module, each through rn(type, json) with a
 * JSON-like argument string. Results are checked in the callback arguments, in RN events, in the
 * local database and in MMKV flags. IM traffic is produced by sending from other V2TIMManager
 * users to the logged-in one. The version comparison is tested directly through HyUtil.isUpdateApp
 * with version strings.
 */
package cn.pelvidor.ol.rn;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.HintDialog;
import cn.pelvidor.ol.servers.Servers;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.db.DaoHelper;
import cn.pelvidor.ol.db.optdao.GameListDao;
import cn.pelvidor.ol.entities.UserInfoEntity;
import cn.pelvidor.ol.utils.MMKVUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.imsdk.v2.V2TIMManager;

import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs as JS starts them: IM login and the unread total, saving the user with the startup work, logout,
 * device info, the task-reward banner, the switch to the background and back, the profile data, the login-success hook, the update check, and third-party sign-in and pay, which never pass here.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends RnTestBase {

    @Test
    public void imLoginReportsSuccessAndUnreadReachesJs() throws Exception {
        // A successful login answers with an empty error and 1.
        rn(0, "{hiid:'7001',userSig:'sig7001'}");
        assertEquals("[, 1]", java.util.Arrays.toString(callback()));
        assertEquals("7001", V2TIMManager.getInstance().getLoginUser());
        assertEquals("sig7001", MMKVUtil.getString("login_code"));
        // Clears the events from the login, so only those caused by the incoming message are
        // matched below.
        rnEvents.clear();
        V2TIMManager other = V2TIMManager.as("7002");
        other.messageManager.sendMessage(other.messageManager.createTextMessage("hi"), "7001", null, 0, false, null, null);
        // One text message from user 7002 must raise an event of type 2 with an unread count of 1.
        await(() -> rnEvents.stream().anyMatch(e -> e.getInt("type") == 2 && e.getMap("data").getInt("count") == 1));
    }

    @Test
    public void taskRewardBannerAsksJsToClaim() throws Exception {
        rn(0, "{hiid:'7004',userSig:'sig'}");
        V2TIMManager system = V2TIMManager.as("clj-4444444");
        // The message comes from the system account, with type 7 and holdTime 3.
        system.messageManager.sendMessage(system.messageManager.createCustomMessage(
                "{\"type\":7,\"holdTime\":3,\"taskTitle\":\"每日登录\",\"taskImageUrl\":\"\",\"taskDetailImage\":\"\",\"taskDetailTitle\":\"+10\"}".getBytes()),
                "7004", null, 0, false, null, null);
        // The banner shows on whatever activity is on top, so await retries until its claim button
        // exists.
        await(() -> ActivityUtils.getTopActivity().<View>findViewById(R.id.home_task_at_once_get_btn)).performClick();
        assertEquals(1, rnEvent(4).getMap("data").getInt("type"));
    }

    @Test
    public void backgroundAndForegroundSwitch() throws Exception {
        rn(0, "{hiid:'7005',userSig:'sig'}");
        host.pause().stop();
        // idle(100) gives the app's lifecycle handling time to run before the flag is read.
        idle(100);
        assertTrue(MMKVUtil.getBool("chatAppBackground"));
        host.start().resume();
        idle(100);
        assertFalse(MMKVUtil.getBool("chatAppBackground"));
    }

    @Test
    public void savedUserStartsTheLobbyAndLogoutClearsIt() throws Exception {
        String token = user("7003", "Ann", 1);
        // Type 1 with sub-type '1' saves the user; the data is built from the token created on the
        // line above.
        rn(1, "{type:'1',data:{hiid:'7003',token:'" + token + "',nickname:'Ann',uniqueID:'u7003',level:3}}");
        UserInfoEntity saved = DaoHelper.getUserInfoDao().queryBuilder().unique();
        assertEquals("Ann", saved.getNickname());
        assertEquals(token, saved.getToken());
        // Saving also starts the lobby work: an event of type 3 with a room list arrives, and the
        // game list is stored.
        assertNotNull(rnEvent(3).getMap("data").getArray("roomList"));
        assertFalse(GameListDao.getAll().isEmpty());
        rn(8, "{type:1}");
        assertEquals("7003", ((ReadableMap) callback()[1]).getMap("userInfo").getString("hiid"));
        callbacks.clear();
        // Logs into IM first so that the logout below has a login to end.
        rn(0, "{hiid:'7003',userSig:'sig'}");
        callbacks.clear();
        rn(1, "{type:'2'}");
        // Gives the logout's delayed work time to run before the callback and the cleared state
        // are checked.
        idle(800);
        callback();
        assertTrue(DaoHelper.getUserInfoDao().queryBuilder().list().isEmpty());
        assertNull(V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void deviceInfoGivesChannelModelAndVersion() throws Exception {
        rn(3, "{}");
        Object[] args = callback();
        // The first argument is an empty error; the device map is the second.
        assertEquals("", args[0]);
        ReadableMap info = (ReadableMap) args[1];
        assertEquals("other", info.getString("source"));
        assertEquals(android.os.Build.MODEL, info.getString("x-mobile-model"));
        assertEquals("1.0.0", info.getString("appVersion"));
    }

    @Test
    public void loginSuccessHookStartsTheThirdPartySdks() throws Exception {
        rn(6, "{type:1}");
        assertNull(toast());   // no Umeng failure toast
        // The login hook sets the loginAuth flag and creates both SDK handles.
        assertTrue(MMKVUtil.getBool("loginAuth"));
        assertNotNull(MainApplication.getInstance().getWXAPI());
        assertNotNull(MainApplication.getInstance().getQQAPI());
    }

    @Test
    public void thirdPartySignInAndPayNeverPass() throws Exception {
        rn(9, "{type:1}");
        rn(9, "{type:2}");
        rn(10, "{type:1,data:{appid:'a',partnerid:'p',prepayid:'pp',package:'Sign=WXPay',noncestr:'n',timestamp:'1',sign:'s'}}");
        // Neither sign-in nor WeChat pay answers even after a second of idling; only the Alipay
        // call fails, with exactly one callback.
        idle(1000);
        assertTrue(callbacks.isEmpty());
        rn(10, "{type:2,data:{orderInfo:'subject=vip&total_amount=6'}}");
        assertEquals("支付失败", callback()[0]);
        assertEquals(1, callbacks.size());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        byte[] apk = "apk 1.0.1".getBytes();
        Servers.api().release("1.0.1", apk);
        // Allowing installs lets the app go on to the install intent once the download is done.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        com.blankj.utilcode.util.Utils.init(app); // the app of this test, as utilcode's file provider sets it at start
        rn(6, "{type:2}");
        Dialog offer = await(() -> dialog() instanceof HintDialog ? dialog() : null);
        offer.findViewById(R.id.dialog_confirm_btn).performClick();
        Intent install = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file, read back through the content resolver, must match the released
        // bytes exactly.
        assertArrayEquals(apk, Okio.buffer(Okio.source(app.getContentResolver().openInputStream(install.getData()))).readByteArray());
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersion() {
        assertTrue(HyUtil.isUpdateApp("1.0.1"));
        assertTrue(HyUtil.isUpdateApp("1.1.0"));
        assertTrue(HyUtil.isUpdateApp("2.0"));
        assertTrue(HyUtil.isUpdateApp("1.1"));
        assertFalse(HyUtil.isUpdateApp("1.0"));
        assertFalse(HyUtil.isUpdateApp("1.0.0"));
        assertFalse(HyUtil.isUpdateApp("0.9.9"));
        assertFalse(HyUtil.isUpdateApp("2"));
        assertFalse(HyUtil.isUpdateApp(""));
    }
}
