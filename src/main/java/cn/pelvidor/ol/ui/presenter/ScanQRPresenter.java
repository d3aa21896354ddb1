/*
 * Handles QR results for a scanner screen, both live camera scans through the QRCodeView.Delegate
 * callbacks and images picked from the gallery. A picked image arrives through onActivityResult,
 * is decoded on an io thread and delivered on the main thread into the same onScanQRCodeSuccess
 * path as a camera scan. A recognised payload opens a user profile or a group invite and then
 * closes the screen; anything else shows a toast and restarts scanning after one second.
 */
package cn.pelvidor.ol.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.Nullable;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.entities.QRContentEntity;
import cn.pelvidor.ol.http.callback.BaseObserver;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.ui.activity.ProfileActivity;
import cn.pelvidor.ol.ui.iview.IScanQRView;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.zxing.QRCodeDecoder;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.utils.VibrateUtil;
import com.tencent.qcloud.tim.uikit.utils.VoicePlayUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ScanQRPresenter implements QRCodeView.Delegate {

    static String TAG = "ScanQRPresenter";
    private IScanQRView mView;
    private int mEnterActivityFlag;

    public ScanQRPresenter(IScanQRView iView, int mFlag) {
        this.mView = iView;
        this.mEnterActivityFlag = mFlag;
    }

    /**
     * Only request code 1 with RESULT_OK and data is treated as a picked image.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            discernImgQR(data);
        }
    }

    /**
     * 识别图片二维码
     */
    public void discernImgQR(Intent data) {
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Throwable {
                        // The image is read through the content resolver from the returned Uri and
                        // decoded to a bitmap before QR decoding.
                        Uri mUri = data.getData();
                        Bitmap bitmap = BitmapFactory.decodeStream(MainApplication.getInstance()
                                .getContentResolver().openInputStream(mUri));
                        String result = QRCodeDecoder.syncDecodeQRCode(bitmap);
                        // RxJava refuses null, so no code is handed on as an empty result.
                        emitter.onNext(result == null ? "" : result);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(@NonNull String result) {
                        onScanQRCodeSuccess(result);
                    }

                    // Errors opening or decoding the image land here and are swallowed: no toast
                    // is shown and scanning is not restarted.
                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }
                });

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtil.i(TAG, "扫码结果-->" + result);
        // Every result, empty or not, gets the same vibration and sound before it is checked.
        VibrateUtil.vibrate50();
        VoicePlayUtil.scanQRPlay();
        if (ObjectUtils.isEmpty(result)) {
            ToastUtil.show("未能识别二维码");
            postDelayedScan();
        } else {
            // A quick shape check first: the text must start with {, end with } and contain the
            // substring type; anything else is rejected without parsing.
            if (result.startsWith("{") && result.contains("type") && result.endsWith("}")) {
                QRContentEntity qrContentEntity;
                try {
                    qrContentEntity = GsonUtils.fromJson(result, QRContentEntity.class);
                } catch (RuntimeException e) {
                    ToastUtil.show("识别的数据有误");
                    postDelayedScan();
                    return;
                }
                // Type 1 stores the content as mHiId before ProfileActivity opens; type 2 wraps it
                // as a group id for the invite screen.
                if (qrContentEntity.getType() == 1) {
                    BaseReactModule.mHiId = qrContentEntity.getContent();
                    ProfileActivity.startActivity(mView.getActivity());
                } else if (qrContentEntity.getType() == 2) {
                    MessageCustom immsg = new MessageCustom();
                    immsg.groupId = qrContentEntity.getContent();
                    mView.startGroupInviteActivity(immsg);
                }
                // The screen closes after any payload that parsed, including a type other than 1
                // or 2.
                mView.getActivity().finish();
            } else {
                ToastUtil.show("识别的数据有误");
                postDelayedScan();
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    /**
     * Spotting restarts on the view's handler after 1 * 1000 ms rather than at once.
     */
    public void postDelayedScan() {
        mView.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.getZXingView().startSpot();
            }
        }, 1 * 1000);
    }

}
