package cn.pelvidor.ol;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.pelvidor.ol.ui.activity.ChooseLocationActivity;
import cn.pelvidor.ol.zxing.QRCodeDecoder;
import cn.pelvidor.ol.zxing.QRCodeEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The project's QR code encoder and decoder (zxing), and the Amap location helper (GaoMapHelper).
 */
@RunWith(RobolectricTestRunner.class)
public class QrAndLocationTest extends AppTestBase {

    @Test
    public void qrCodeWithALogoDecodesBackToItsContent() {
        // as MyQRActivity makes it: JSON content, the avatar drawn in the middle
        String content = "{\"type\":1,\"hiid\":\"5001\",\"name\":\"小明\"}";
        // The 150 px logo is scaled into a 690 / 5 = 138 px square in the middle.
        Bitmap logo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        Bitmap qr = QRCodeEncoder.syncEncodeQRCode(content, 690, Color.BLACK, logo);
        assertEquals(content, QRCodeDecoder.syncDecodeQRCode(qr));
        // An image with no code decodes to null rather than throwing.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(QRCodeDecoder.syncDecodeQRCode(blank));
    }

    @Test
    public void chooseLocationToastsWhenTheLocationClientReportsAnError() throws Exception {
        // Amap 5.5.0 for real: here it has no location permission and says so through GaoMapHelper's listener
        Robolectric.buildActivity(ChooseLocationActivity.class).setup();
        // Waits up to 500 ms for the toast.
        assertEquals("定位失败", await(500, AppTestBase::toast));
    }
}
