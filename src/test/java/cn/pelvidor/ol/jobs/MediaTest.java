/*
 * Robolectric tests of chat media: locations, album and camera photos, and videos sent from the
 * chat's function buttons, and the screens that open when their messages are tapped. Sending is
 * checked by reading the last message of Bob's first conversation. Previews are checked by saving
 * through a long press and comparing the bytes. DeviceMedia stands in for the device's media store
 * under the "media" authority: a query lists one picture, and an insert returns a new item. Each
 * item is backed by a temp file through ShadowContentResolver stream suppliers, so the gallery
 * reads known bytes and the camera's writes land in a real file.
 */
package cn.pelvidor.ol.jobs;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.activity.ChooseLocationActivity;
import cn.pelvidor.ol.ui.activity.ImagePreviewActivity;
import cn.pelvidor.ol.ui.activity.LocationDetailActivity;
import cn.pelvidor.ol.ui.activity.VideoPreviewActivity;

import com.luck.picture.lib.PictureCustomCameraActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat media: locations, photos and videos sent from the chat's function buttons, and their previews.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest extends JobTestBase {
    /**
     * Known bytes, written to temp files and compared after each round trip.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 1};

    @Test
    public void locationIsSentAndOpensItsDetail() throws Exception {
        ChatActivity chat = openChatWithBob(this);
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        // Function 1 starts the location chooser for a result.
        function(layout, 1);
        // Amap's fix needs its cloud, out of reach here: the chooser's answer is handed back as it returns it
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ChooseLocationActivity.class.getName(), chooser.getComponent().getClassName());
        String place = "{\"name\":\"West Lake\",\"address\":\"Hangzhou\",\"latLng\":\"30.25,120.14\"}";
        // The chooser's JSON reply is handed back under the chatLocationMsg extra.
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("chatLocationMsg", place));
        // The location message's custom data wraps the chooser's JSON unchanged in its "data"
        // field.
        assertEquals(place, new JSONObject(new String(bobsLastMessage().getCustomElem().getData(), StandardCharsets.UTF_8)).getString("data"));
        idle();
        // A sent row has its content at child 0, before the avatar.
        messageView(layout, 0, 0).performClick();
        assertEquals("West Lake", ((TextView) next(LocationDetailActivity.class).findViewById(R.id.location_detail_name_tv)).getText().toString());
    }

    @Test
    public void albumAndCameraPhotosReachTheOtherUser() throws Exception {
        // The provider is registered under the "media" authority, where the gallery's query goes.
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        ChatLayout chat = openChat();
        function(chat, 3);
        PictureSelectorActivity gallery = next(PictureSelectorActivity.class);
        // The grid fills only after the media query finishes, so await polls until it has items.
        RecyclerView grid = await(() -> {
            RecyclerView rv = gallery.findViewById(com.luck.picture.lib.R.id.picture_recycler);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 ? rv : null;
        });
        // Ticking the first picture and pressing OK sends it.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        gallery.findViewById(com.luck.picture.lib.R.id.picture_tv_ok).performClick();
        // await polls until Bob has a last message.
        V2TIMMessage fromAlbum = await(() -> bobsLastMessage());
        assertArrayEquals(PNG, Files.readAllBytes(new File(fromAlbum.getImageElem().getPath()).toPath()));
        Thread.sleep(800); // PictureSelector ignores a second open within 800 ms of the clock, as a double tap
        // Function 5 opens the custom camera.
        function(chat, 5);
        ViewGroup capture = next(PictureCustomCameraActivity.class).findViewById(com.luck.picture.lib.R.id.capture_layout);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart on child 0 make a short tap on the capture button.
        capture.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        capture.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        capture.getChildAt(3).performClick(); // confirm the shot
        // Messages are compared by reference: the camera shot is the first last message that is
        // not the album one.
        V2TIMMessage fromCamera = await(() -> bobsLastMessage() != fromAlbum ? bobsLastMessage() : null);
        // The camera's file must hold data; the insert made it empty.
        assertTrue(new File(fromCamera.getImageElem().getPath()).length() > 0);
    }

    @Test
    public void chatPhotoAndVideoOpenTheirPreviews() throws Exception {
        File photo = file(".png", PNG), video = file(".mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Bob sends an image, then a video, so they sit at positions 0 and 1.
        bobSendsMessage(MessageInfoUtil.createMessageInfo(V2TIMManager.getMessageManager().createImageMessage(photo.getPath())));
        bobSendsMessage(InputLayout.buildVideoMessage(video.getPath()));
        ChatLayout chat = openChat();
        // Received rows have their content at child 1, after the avatar.
        messageView(chat, 0, 1).performClick();
        ImagePreviewActivity preview = next(ImagePreviewActivity.class);
        assertArrayEquals(PNG, saveByLongPress(preview));
        messageView(chat, 1, 1).performClick();
        VideoView player = next(VideoPreviewActivity.class).findViewById(R.id.video_preview_vv);
        // The player is given the video's file Uri.
        assertEquals(Uri.fromFile(video).toString(), shadowOf(player).getVideoURIString());
        // Old toasts are cleared, so null after cancelling means nothing was shown.
        org.robolectric.shadows.ShadowToast.reset();
        player.performLongClick();
        pickInBottomDialog(1); // 取消
        assertNull(toast());   // neither saved nor failed
        player.performLongClick();
        pickInBottomDialog(0); // 保存
        // Saving toasts the prefix and the path; substring(5) drops the five-character prefix
        // including its space.
        String saved = await(() -> toast() != null && toast().startsWith("保存成功 ") ? toast().substring(5) : null);
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(saved).toPath()));
    }

    private ChatLayout openChat() {
        return openChatWithBob(this).findViewById(R.id.chat_layout);
    }

    /** Taps the chat's "+" function button with this index (1 location ... 5 camera). */
    private static void function(ChatLayout chat, int index) {
        ((ViewGroup) chat.getInputLayout().getChildAt(1)).getChildAt(index - 1).performClick();
        // idle() lets the started screen or activity request be recorded before the test reads it.
        idle();
    }

    /** A view of a message's row: its content is child 1 of a received one, child 0 of a sent one (before the avatar). */
    private static android.view.View messageView(ChatLayout chat, int position, int child) {
        // The caller picks child 1 for received rows and 0 for sent rows.
        return ((ViewGroup) chat.getMessageLayout().findViewHolderForAdapterPosition(position).itemView).getChildAt(child);
    }

    private static void bobSendsMessage(MessageInfo info) {
        // No idle: the chat is opened afterwards.
        V2TIMManager.as(BOB).messageManager.sendMessage(info.getTimMessage(), ME, null, 0, false, null, null);
    }

    /** The last message of Bob's conversation with me, if any. */
    private static V2TIMMessage bobsLastMessage() {
        AtomicReference<V2TIMMessage> got = new AtomicReference<>();
        V2TIMManager.as(BOB).conversationManager.getConversationList(0, 10, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                // null when Bob has no conversation; the result is read right after the call, so
                // onSuccess must have run by then.
                got.set(result.getConversationList().isEmpty() ? null : result.getConversationList().get(0).getLastMessage());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return got.get();
    }

    private static File file(String suffix, byte[] bytes) throws Exception {
        File file = File.createTempFile("media", suffix);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The device's media store: one picture for the gallery, and what the camera saves into it. */
    public static class DeviceMedia extends DeviceProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns that the picture selector reads from a media query.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "mime_type", "width", "height", "duration",
                    "_size", "bucket_display_name", "_display_name", "bucket_id", "date_added", "media_type"});
            File file = item(Uri.parse("content://media/external/file/1"), PNG);
            // One 100×100 PNG with id 1, media_type 1, and a size equal to the file's length.
            cursor.addRow(new Object[]{1L, file.getPath(), "image/png", 100, 100, 0L, (long) PNG.length, "Camera", file.getName(), 1L, 0L, 1});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert returns a new item "2" under the given Uri, backed by an empty file the
            // camera writes into.
            Uri item = Uri.withAppendedPath(uri, "2");
            item(item, new byte[0]);
            return item;
        }

        /** A file that the app reads and writes as this content Uri. */
        private File item(Uri uri, byte[] bytes) {
            try {
                File file = file(".media", bytes);
                // Each open makes a new stream on the same file, so reads see what earlier writes
                // left.
                shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(uri, () -> open(() -> new FileInputStream(file)));
                shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(uri, () -> open(() -> new FileOutputStream(file)));
                return file;
            } catch (Exception e) {
                // Wraps the checked exception, since query and insert cannot throw it.
                throw new IllegalStateException(e);
            }
        }

        private static <T> T open(Callable<T> stream) {
            try {
                return stream.call();
            } catch (Exception e) {
                // Wraps the checked exception, because the stream suppliers cannot throw it.
                throw new IllegalStateException(e);
            }
        }
    }
}
