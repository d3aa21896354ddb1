/*
 * Shows a QR card for either the signed-in user (flag 1) or a group (any other flag), with avatar,
 * name and an id or scan hint. initView fills the card from user info or from the launch extras
 * and builds the QR content as JSON from the flag and an id. createMyQRTask draws the avatar
 * inside a white ring on an IO thread, encodes the content with that ring as the logo, and shows
 * the result on the main thread. The more button offers to save the whole card as a JPEG in the
 * picture directory once storage permissions are granted.
 */
package cn.pelvidor.ol.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.BottomDialog;
import cn.pelvidor.ol.entities.BottomDialogEntity;
import cn.pelvidor.ol.entities.QRContentEntity;
import cn.pelvidor.ol.http.callback.BaseObserver;
import cn.pelvidor.ol.permission.PermissionCallback;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.utils.BitmapUtil;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.IntentUtil;
import cn.pelvidor.ol.utils.ScreenUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;
import cn.pelvidor.ol.utils.file.FileDirUtil;
import cn.pelvidor.ol.utils.file.FileUtil;
import cn.pelvidor.ol.zxing.QRCodeEncoder;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.permissionx.guolindev.PermissionX;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的二维码 页面
 */
public class MyQRActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 子控件
     */
    @BindView(R.id.my_ar_main_ll)
    LinearLayout mMainLLayout;
    @BindView(R.id.page_title_main_rl)
    RelativeLayout mTitleMainRLayout;
    @BindView(R.id.page_right_ib)
    ImageButton mMoreIB;
    @BindView(R.id.my_qr_rl)
    RelativeLayout mMyQrRLayout;
    @BindView(R.id.my_qr_iv)
    ImageView mMyQrIV;
    @BindView(R.id.my_qr_scan_hint_tv)
    TextView mScanHintTV;
    @BindView(R.id.my_qr_avatar_iv)
    ConversationIconView mAvatarIV;
    @BindView(R.id.my_qr_name_tv)
    TextView mNameTV;
    @BindView(R.id.my_qr_area_tv)
    TextView mAreaTV;
    @BindView(R.id.my_qr_id_tv)
    TextView mQrIdTV;
    /**
     * 数据
     */
    private String mQRContent;
    /**
     * Set only in the user branch; when it is empty, the QR logo is taken from the rendered avatar
     * view instead.
     */
    private String mAvatarUrl;
    /**
     * 1 means the user's own code; any other value means a group code.
     */
    private int mEnterActivityFlag;
    /**
     * Group id read from the "qrContent" extra; it is the id encoded into the group QR.
     */
    private String mGroupId;

    /**
     * @param context 页面跳转
     */
    public static void startActivity(Context context) {
        startActivity(context, null, 1);
    }

    /**
     * @param context      页面跳转
     * @param bundle       请求数据
     * @param enterFlag    入口页面请求值 用于判断
     */
    public static void startActivity(Context context, Bundle bundle, int enterFlag) {
        Intent intent = new Intent(context, MyQRActivity.class);
        // setFlags replaces any existing flags with NEW_TASK alone, which lets a non-activity
        // context start this page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("enterActivityFlag", enterFlag);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public String pageName() {
        // The title follows the entry flag: 1 gives the personal title, anything else the group
        // title.
        return mEnterActivityFlag == 1 ? "我的二维码" : "群二维码";
    }

    @Override
    protected void initView() {
        setStatusBarHeight(mMainLLayout);
        // Read before getQRContent runs, because the flag is part of the encoded JSON.
        mEnterActivityFlag = getIntent().getIntExtra("enterActivityFlag", 1);
        mTitleMainRLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mMoreIB.setVisibility(View.VISIBLE);
        mMoreIB.setImageResource(R.mipmap.ic_more);
        mMoreIB.setOnClickListener(this);
        if (mEnterActivityFlag == 1) {
            String hiId = UserInfoUtil.getHiId();
            mQRContent = getQRContent(hiId);
            mAvatarUrl = UserInfoUtil.getAvatar();
            List mAvatarUrls = new ArrayList();
            mAvatarUrls.add(mAvatarUrl);
            mAvatarIV.setIconUrls(mAvatarUrls);
            mNameTV.setText(UserInfoUtil.getNickName());
            mNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, HyUtil.getSexRes(), 0);
            mAreaTV.setText(UserInfoUtil.getAddress());
            mQrIdTV.setText("ID：" + hiId);
            // The personal logo is loaded from mAvatarUrl, not from the view, so the QR can be
            // built right away.
            createMyQRTask();
        } else {
            Bundle intentExtras = getIntent().getExtras();
            // The group branch expects the extras bundle passed through startActivity, carrying
            // qrContent, groupName and groupFace.
            mGroupId = intentExtras.getString("qrContent");
            String mGroupName = intentExtras.getString("groupName");
            ArrayList mGroupFace = intentExtras.getStringArrayList("groupFace");
            mNameTV.setText(mGroupName);
            mQRContent = getQRContent(mGroupId);
            mScanHintTV.setText("扫一扫二维码，加入群聊");
            // The QR is built only after the group face icons load, because with no avatar URL the
            // logo is a snapshot of this view.
            mAvatarIV.setIconUrls(mGroupFace, bitmap -> createMyQRTask());
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_qr;
    }

    @OnClick({
            R.id.page_right_ib
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.page_right_ib:
                List<BottomDialogEntity> dataList = new ArrayList<>();
                dataList.add(new BottomDialogEntity("保存二维码"));
                BottomDialog.get(this)
                        .setDataList(dataList)
                        .setOnItemClickListener((dialog, position) -> {
                            // The dialog has one entry, so position 0 is the only one acted on.
                            if (position == 0) {
                                saveMyQr();
                            }
                        }).display();
                break;
        }
    }


    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public int statusBarColor() {
        return R.color.transparent_color;
    }

    /**
     * 创建二维码
     */
    public void createMyQRTask() {
        Observable.<Bitmap>create(emitter -> {
                    //头像处理，并创建二维码
                    final int avatarWidth = ScreenUtil.dip2px(50);
                    Bitmap avatarBitmap = null;
                    if (!TextUtils.isEmpty(mAvatarUrl)) {
                        // Glide's submit().get() blocks until the image is ready, which is why
                        // this runs on the IO scheduler; it yields a circle avatarWidth across.
                        avatarBitmap = Glide.with(this)
                                .asBitmap()
                                .load(mAvatarUrl)
                                .centerCrop()
                                .circleCrop()
                                .submit(avatarWidth, avatarWidth)
                                .get();
                    } else {
                        // With no URL (the group case), the logo is a snapshot of the avatar view
                        // as currently drawn.
                        avatarBitmap = BitmapUtil.createViewBitmap(mAvatarIV);
                    }
                    final int strokeWidth = 3;
                    // The ring leaves room on every side: if avatarWidth is 150 px, diameter is
                    // 162 and center is 81, and the 6 px stroke around radius 78 covers radii 75
                    // to 81, touching the bitmap edge.
                    final int diameter = avatarWidth + 4 * strokeWidth;
                    int center = diameter / 2;
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(strokeWidth * 2);
                    paint.setColor(Color.parseColor("#ffffff"));
                    Bitmap roundBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(roundBitmap);
                    canvas.drawCircle(center, center, center - strokeWidth, paint);
                    // The avatar is drawn 6 px in from the top and left, so a 150 px avatar spans
                    // 6 to 156 and its circle meets the ring's inner edge at radius 75.
                    canvas.drawBitmap(avatarBitmap, strokeWidth * 2, strokeWidth * 2, paint);
                    // The QR is encoded with the ring-framed roundBitmap as its logo.
                    emitter.onNext(QRCodeEncoder.syncEncodeQRCode(mQRContent, BGAQRCodeUtil.dp2px(this, 230),
                            Color.parseColor("#000000"), roundBitmap));
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Bitmap>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.show("创建二维码失败");
                    }

                    @Override
                    public void onNext(@NonNull Bitmap bitmap) {
                        // Runs on the main thread per observeOn and shows the finished QR.
                        mMyQrIV.setImageBitmap(bitmap);
                    }
                });

    }


    private void saveMyQr() {
        // Saving runs only in onSuccess, after both storage permissions are granted.
        PermissionX.init(this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            // 1、获取 view关联的Bitmap
                            Bitmap viewBitmap = BitmapUtil.createViewBitmap(mMyQrRLayout);
                            // 2、构建路径
                            String mFileName = System.currentTimeMillis() + ".jpg";
                            // The millisecond timestamp gives each save a new file name unless two
                            // saves fall in the same millisecond.
                            String fileLocalPath = FileUtil.create(FileDirUtil.getPictureDir() + mFileName);
                            // An empty path from FileUtil.create ends the save with no toast.
                            if (TextUtils.isEmpty(fileLocalPath)) {
                                return;
                            }
                            // 3、转换
                            File file = new File(fileLocalPath);
                            FileOutputStream outputStream = new FileOutputStream(file);
                            // 4、将 view关联的Bitmap 写入到手机文件中
                            viewBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                            // The card is written as JPEG at quality 90, then flushed and closed
                            // before the album refresh uses the file.
                            outputStream.flush();
                            outputStream.close();
                            // 5、刷新相册显示
                            IntentUtil.updateAlbum(MyQRActivity.this, file);
                            // 6、提示保存成功

                            ToastUtil.show("保存成功：" + FileDirUtil.getPictureDir() + mFileName);
                        } catch (FileNotFoundException e) {
                            // Both failure kinds are only logged; the user sees no message.
                            e.printStackTrace();
                            Log.e("TAG", "保存失败");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e("TAG", "保存失败");
                        }
                    }
                });
    }


    public String getQRContent(String hiId) {
        // Builds the content from mEnterActivityFlag together with the given id, so the flag must
        // be set before this is called.
        return GsonUtils.toJson(new QRContentEntity(mEnterActivityFlag, hiId));
    }
}
