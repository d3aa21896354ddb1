/*
 * Add-friend screen that shows the user's ID and fills two included rows, scan QR and phone
 * contacts, which share one item layout. Clicks on the search bar, the my-QR text and the two rows
 * open other screens. The fields and the click handler are wired by the ButterKnife binding. The
 * scan screen is started with request code 1, and onActivityResult reads its "scanResult" extra
 * only for that code with RESULT_OK.
 */
package cn.pelvidor.ol.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.presenter.AddressBookPresenter;
import cn.pelvidor.ol.ui.presenter.SearchPresenter;
import cn.pelvidor.ol.utils.UserInfoUtil;

/**
 * 添加朋友主页
 */
public class AddFriendActivity extends BaseActivity {
    @BindView(R.id.search_shape_ll)
    LinearLayout mSearchShapeLLayout;
    @BindView(R.id.search_shape_icon_iv)
    ImageView mSearchIconIV;
    @BindView(R.id.search_shape_hint_tv)
    TextView mSearchHintTV;
    @BindView(R.id.add_friend_my_qr_tv)
    TextView mMyQrTV;

    @BindView(R.id.add_friend_scan_qr_include)
    View mScanQRIncluded;
    @BindView(R.id.add_friend_contact_include)
    View mContactIncluded;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context such as an
     * application context.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        // Both includes inflate the same item layout, so their ids repeat. Each lookup is scoped
        // to its own included root to get the right row.
        ImageView scanQRIV = mScanQRIncluded.findViewById(R.id.item_avatar_iv);
        TextView scanQRTitleTV = mScanQRIncluded.findViewById(R.id.item_name_tv);
        TextView scanQRHintTV = mScanQRIncluded.findViewById(R.id.item_hint_tv);
        ImageView contactIV = mContactIncluded.findViewById(R.id.item_avatar_iv);
        TextView contactTitleTV = mContactIncluded.findViewById(R.id.item_name_tv);
        TextView contactHintTV = mContactIncluded.findViewById(R.id.item_hint_tv);

        mMyQrTV.setText("我的ID:" + UserInfoUtil.getHiId());

        scanQRIV.setImageResource(R.mipmap.ic_add_friend_scan_qr);
        scanQRTitleTV.setText("扫一扫");
        scanQRHintTV.setText("扫描二维码");

        contactIV.setImageResource(R.mipmap.ic_add_friend_contact);
        contactTitleTV.setText("手机联系人");
        contactHintTV.setText("添加通讯录中的朋友");
    }

    @Override
    public String pageName() {
        return "添加朋友";
    }

    @OnClick({R.id.search_shape_ll, R.id.add_friend_my_qr_tv, R.id.add_friend_scan_qr_include,
            R.id.add_friend_contact_include})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_shape_ll:  // 搜索
                // Passes the search bar's container, icon and hint views along with the activity.
                SearchPresenter.startActivity(this, mSearchShapeLLayout, mSearchIconIV, mSearchHintTV);
                break;

            case R.id.add_friend_my_qr_tv:  // 我的二维码
                MyQRActivity.startActivity(this);
                break;

            case R.id.add_friend_scan_qr_include:   // 扫描二维码
                // Request code 1 must match the check in onActivityResult.
                ScanQRActivity.startActivity(this, 1);
                break;

            case R.id.add_friend_contact_include:   // 从通讯录添加
                AddressBookPresenter.startActivity(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is only read when the scan screen returned RESULT_OK for request 1.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("scanResult");
        }
    }
}
