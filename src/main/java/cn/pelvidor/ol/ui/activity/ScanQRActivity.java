/*
 * Scans QR codes either live through the camera in ZXingView or from a picture chosen in the
 * album. ScanQRPresenter is both the ZXingView delegate and the receiver of every activity result,
 * and it reaches back through the IScanQRView getters for the activity, the scanner and a
 * main-thread Handler. The presenter reports through setResult or startGroupInviteActivity. The
 * camera starts from the permission callback and from onRestart, and it stops in onStop. The
 * enterActivityFlag extra tells the presenter whether the screen was opened for a result.
 */
package cn.pelvidor.ol.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.permission.PermissionCallback;
import cn.pelvidor.ol.permission.PermissionHelper;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.iview.IScanQRView;
import cn.pelvidor.ol.ui.presenter.ScanQRPresenter;
import cn.pelvidor.ol.zxing.ZXingView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;

/**
 * 扫一扫：相机识别二维码，或从相册选一张图片识别，结果由 ScanQRPresenter 处理
 */
public class ScanQRActivity extends BaseActivity implements IScanQRView {
    @BindView(R.id.scan_qr_zxing_view)
    ZXingView mZXingView;
    @BindView(R.id.page_right_tv)
    TextView mAlbumTV;

    private ScanQRPresenter mPresenter;
    /**
     * Bound to the main looper and handed to the presenter through getHandler; onDestroy clears
     * whatever is still queued on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ScanQRActivity.class);
        // NEW_TASK lets this be started from a non-Activity context such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 以 requestCode 打开，返回的数据经 IScanQRView.setResult 设置
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ScanQRActivity.class);
        // Only this entry sets the flag; the other one leaves it absent, so initView reads the
        // default 1.
        intent.putExtra("enterActivityFlag", 2);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_qr;
    }

    @Override
    public String pageName() {
        return "扫一扫";
    }

    @Override
    protected void initView() {
        mAlbumTV.setText("相册");
        mAlbumTV.setVisibility(View.VISIBLE);
        // The presenter has to exist before it becomes the scanner delegate and before any album
        // result arrives, since onActivityResult forwards to it unconditionally.
        mPresenter = new ScanQRPresenter(this, getIntent().getIntExtra("enterActivityFlag", 1));
        mZXingView.setDelegate(mPresenter);
        // 相机用于扫码，读写权限用于相册图片
        PermissionHelper.readWriteCameraPermission(this, new PermissionCallback() {
            @Override
            public void onSuccess() {
                // Scanning starts only inside this success callback on first launch; onRestart
                // covers later returns.
                mZXingView.startSpot();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop released the camera, so scanning is restarted when the activity comes back;
        // onRestart is not called on first launch.
        mZXingView.startSpot();
    }

    @Override
    protected void onStop() {
        // The camera is released before the superclass stops the activity, so it is not held while
        // the screen is hidden.
        mZXingView.stopCamera();
        super.onStop();
    }

    /**
     * 从相册选择图片，requestCode 1 的结果由 ScanQRPresenter 识别
     */
    @OnClick(R.id.page_right_tv)
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The chosen image comes back through onActivityResult with requestCode 1, where the
        // presenter decodes it.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All results are forwarded whatever their requestCode, so the presenter must filter them
        // itself.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public ScanQRActivity getActivity() {
        return this;
    }

    @Override
    public ZXingView getZXingView() {
        return mZXingView;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void setResult(Intent data) {
        // Adapts the interface's one-argument form to the platform call, always reporting
        // RESULT_OK; finishing is left to the caller.
        setResult(RESULT_OK, data);
    }

    @Override
    public void startGroupInviteActivity(MessageCustom messageCustom) {
        GroupInviteActivity.startActivity(this, messageCustom, 3);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so nothing posted by the
        // presenter runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
