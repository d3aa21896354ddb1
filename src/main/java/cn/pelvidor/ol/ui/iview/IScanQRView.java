/*
 * Contract for a QR scanning screen: it exposes the activity, a ZXingView and a Handler, returns a
 * result as an Intent, and opens a group invite built from a MessageCustom payload.
 */
package cn.pelvidor.ol.ui.iview;

import android.content.Intent;
import android.os.Handler;

import cn.pelvidor.ol.ui.activity.ScanQRActivity;
import cn.pelvidor.ol.zxing.ZXingView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;

public interface IScanQRView {
    ScanQRActivity getActivity();

    ZXingView getZXingView();

    Handler getHandler();

    void setResult(Intent data);

    void startGroupInviteActivity(MessageCustom messageCustom);
}
