package cn.pelvidor.ol.http;

import cn.pelvidor.ol.entities.UserBaseInfoEntity;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.servers.Servers;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.facebook.react.bridge.Arguments;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * RequestInterceptor's token handshake: 4002 tells JS (type 0) and holds the request until JS hands over a new
 * token (rn2Native type 4), then retries; 4001 (signed in elsewhere) logs out (type 1).
 */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest extends ServerTestBase {

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() throws Exception {
        String token = user("2001", "Ann", 1);
        actAs("2001", token);
        // Returns a new token. The old one is now answered with 4002.
        String fresh = Servers.api().expire(token);
        AtomicReference<Object[]> got = send(new FriendLoader().userBaseInfo());
        // The request is held after the type 0 event, so it has no outcome yet.
        rnEvent(0);
        assertNull(got.get());
        // The retry reads the token from the user info, so it must be set before type 4 is sent.
        UserInfoUtil.getUserInfo().setToken(fresh);   // what JS does, then rn2Native type 4
        module().rn2Native(4, Arguments.makeNativeMap(Collections.singletonMap("code", (Object) 1)), null);
        UserBaseInfoEntity info = result(got);
        assertEquals("2001", info.getHiid());
        assertEquals("Ann", info.getNickname());
    }

    @Test
    public void signInElsewhereLogsOut() throws Exception {
        actAs("2002", user("2002", "Bob", 0));
        // Signing 2002 in again makes the first token answer 4001.
        user("2002", "Bob", 0);
        AtomicReference<Object[]> got = send(new FriendLoader().myGoodFriendList());
        rnEvent(1);
        assertNull(got.get());
    }
}
