/*
 * Exercises the friend and upload endpoints through the app's own loaders, switching the signed-in
 * user with actAs between calls. Each call blocks on the main looper until the request settles,
 * and it fails the test with the server's code and message if the request fails.
 */
package cn.pelvidor.ol.http;

import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.http.loader.CommonLoader;
import cn.pelvidor.ol.http.loader.FriendLoader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The app's HTTP API through its own loaders, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest extends ServerTestBase {

    @Test
    public void acceptedFriendRequestShowsInTheFriendList() throws Exception {
        String ann = user("1001", "Ann", 1), bob = user("1002", "Bob", 0);
        actAs("1001", ann);
        // Ann's request names Bob by hiid; it only becomes a friendship once Bob, signed in as
        // himself, verifies it.
        call(new FriendLoader().addFriend("{\"addWording\":\"hi\",\"hiid\":\"1002\",\"source\":3}"));
        actAs("1002", bob);
        call(new FriendLoader().verifyFriend("{\"hiid\":\"1001\"}"));
        // This is read as Bob, so the single entry must be Ann with the nickname she signed in
        // with.
        List<MyGoodFriendEntity> friends = call(new FriendLoader().myGoodFriendList());
        assertEquals(1, friends.size());
        assertEquals("1001", friends.get(0).getHiid());
        assertEquals("Ann", friends.get(0).getNickname());
    }

    @Test
    public void uploadedImageIsServedBack() throws Exception {
        actAs("1003", user("1003", "Cid", 0));
        File file = File.createTempFile("photo", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        Files.write(file.toPath(), bytes);
        List<String> urls = call(new CommonLoader().uploadMoreImg(Collections.singletonList(file.getPath())));
        AtomicReference<byte[]> got = new AtomicReference<>();
        // onFailure sets nothing, so a failed download leaves got null and await ends the test
        // with "timed out" rather than an error.
        HttpHelper.getInstance().downloadFile(urls.get(0), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                got.set(response.body().bytes());
            }
        });
        // A byte-for-byte comparison: what was uploaded must be exactly what the first returned
        // URL serves.
        assertArrayEquals(bytes, await(got::get));
    }
}
