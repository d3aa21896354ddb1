/*
 * Shows a place sent in a location chat message and offers navigation to it. initView parses the
 * chatLocationMsg JSON into the name and address texts and keeps latLng for the navigation click,
 * which passes it to MapNavigation.selectNavigationMap.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.gaomap.MapNavigation;
import cn.pelvidor.ol.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置消息详情：显示地点和地址，可选择地图 app 导航
 * chatLocationMsg 的格式见 ChooseLocationActivity
 */
public class LocationDetailActivity extends BaseActivity {
    @BindView(R.id.location_detail_name_tv)
    TextView mNameTV;
    @BindView(R.id.location_detail_address_tv)
    TextView mAddressTV;

    private String mLatLng;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_detail;
    }

    @Override
    public String pageName() {
        return "位置";
    }

    @Override
    protected void initView() {
        String msg = getIntent().getStringExtra("chatLocationMsg");
        // Without the extra, or when parsing fails, the texts stay as laid out and mLatLng stays
        // null; a missing key instead yields an empty string from optString.
        if (msg == null) return;
        try {
            JSONObject json = new JSONObject(msg);
            mNameTV.setText(json.optString("name"));
            mAddressTV.setText(json.optString("address"));
            mLatLng = json.optString("latLng");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.location_detail_navigation_tv)
    public void onClick(View view) {
        MapNavigation.selectNavigationMap(this, mLatLng);
    }
}
