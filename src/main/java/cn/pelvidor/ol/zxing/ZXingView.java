package cn.pelvidor.ol.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * 扫码控件：相机预览帧 (NV21) 交给 zxing 识别二维码
 */
public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The crop is the full frame, so data needs at least width * height bytes; false means the
     * frame is not mirrored.
     */
    @Override
    public String processData(byte[] data, int width, int height) {
        // NV21 的前 width * height 字节就是亮度 (Y) 平面
        return QRCodeDecoder.decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }
}
