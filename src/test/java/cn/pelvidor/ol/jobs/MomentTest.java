package cn.pelvidor.ol.jobs;

import android.widget.EditText;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.servers.Servers;
import cn.pelvidor.ol.ui.activity.ReleaseDynamicActivity;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moments and circles (M1-M4) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentTest extends JobTestBase {

    @Test
    public void publishedMomentReachesTheServerWithItsUploadedImages() throws Exception {
        rn2Native(2, 2);
        ReleaseDynamicActivity release = next(ReleaseDynamicActivity.class);
        release.onAddPicClick();
        pickInBottomDialog(1); // 从相册选择
        // the gallery hands back two pictures
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = File.createTempFile("pic", ".png");
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setMimeType("image/png");
            media.setCompressPath(file.getPath());
            picked.add(media);
        }
        PictureSelectionConfig.listener.onResult(picked);
        ((EditText) release.findViewById(R.id.release_dynamic_content_et)).setText("sunny");
        release.findViewById(R.id.page_right_tv).performClick();
        JsonObject moment = await(() -> Servers.api().moments().isEmpty() ? null : Servers.api().moments().get(0));
        assertEquals("sunny", moment.get("content").getAsString());
        assertEquals(1, moment.get("type").getAsInt());
        assertEquals(2, moment.getAsJsonArray("fileUrl").size());
        assertTrue(moment.getAsJsonArray("fileUrl").get(0).getAsString().startsWith("http"));
        // the publish screen's result goes back through MainActivity to the JS callback
        await(release::isFinishing);
        shadowOf(main).receiveResult(release.getIntent(), shadowOf(release).getResultCode(), shadowOf(release).getResultIntent());
        assertEquals(1, callbacks.size());
    }
}
