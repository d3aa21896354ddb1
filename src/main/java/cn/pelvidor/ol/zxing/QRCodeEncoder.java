package cn.pelvidor.ol.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片 (zxing)
 */
public class QRCodeEncoder {

    /**
     * 同步生成二维码，耗时操作，不要在主线程调用
     *
     * @param content         二维码内容
     * @param size            图片宽高 (px)
     * @param foregroundColor 码点颜色，背景为白色
     * @param logo            画在中间的 logo，可为 null；占二维码宽的 1/5，靠 H 级纠错仍能识别
     * @return 二维码图片，生成失败返回 null
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColor, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H lets roughly 30% of the codewords be lost and still decode, which is what keeps
        // the code readable with a logo over its centre.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module instead of zxing's default of four leaves more of the image
        // to the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The matrix is never smaller than the code's modules, so it can come out larger than
            // size when size is too small; width and height are therefore read back from it.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? foregroundColor : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return logo == null ? bitmap : addLogo(bitmap, logo);
        } catch (Exception e) {
            // Any failure gives null, for example empty content, which QRCodeWriter rejects.
            return null;
        }
    }

    private static Bitmap addLogo(Bitmap qrCode, Bitmap logo) {
        // The logo square is a fifth of the width: at 690 px it is 138 px, with left = top = (690
        // - 138) / 2 = 276.
        int logoSize = qrCode.getWidth() / 5;
        int left = (qrCode.getWidth() - logoSize) / 2;
        int top = (qrCode.getHeight() - logoSize) / 2;
        Canvas canvas = new Canvas(qrCode);
        // A null source rect scales the whole logo into the square; it is drawn onto the code
        // bitmap, and that same bitmap is returned.
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        return qrCode;
    }
}
