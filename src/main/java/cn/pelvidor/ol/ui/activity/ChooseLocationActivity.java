/*
 * Asks the shared map helper for a location, turns the result into a short list of place names and
 * returns the checked one to the caller as a JSON string. initView registers the callback and
 * starts location behind a loading dialog; the callback stores the fix in mLocation, fills the
 * adapter and checks the first row. Row taps move the check, and the send text builds the result
 * from the checked row plus mLocation's coordinates.
 */
package cn.pelvidor.ol.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.LocationEntity;
import cn.pelvidor.ol.gaomap.GaoMapHelper;
import cn.pelvidor.ol.gaomap.OnLocationListener;
import cn.pelvidor.ol.ui.adapter.ChooseLocationAdapter;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择位置：高德定位一次，列出当前位置的地点，选中后以 chatLocationMsg 返回
 * chatLocationMsg 为 JSON：{name, address, latLng:"纬度,经度"}
 */
public class ChooseLocationActivity extends BaseActivity implements BaseAdapter.OnItemClickListener {
    static String TAG = "ChooseLocationActivity";
    @BindView(R.id.page_right_tv)
    TextView mSendTV;
    @BindView(R.id.choose_location_rv)
    RecyclerView mRecyclerView;

    private ChooseLocationAdapter mAdapter;
    /**
     * Null until a successful callback; send can only reach it after that, because rows exist only
     * once that callback has set it.
     */
    private AMapLocation mLocation;

    /**
     * The caller gets the JSON in the chatLocationMsg extra together with RESULT_OK.
     */
    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChooseLocationActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_location;
    }

    @Override
    public String pageName() {
        return "位置";
    }

    @Override
    protected void initView() {
        mSendTV.setText("发送");
        mSendTV.setVisibility(View.VISIBLE);
        mAdapter = new ChooseLocationAdapter(new ArrayList<>());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        showLoading();
        GaoMapHelper.getInstance().setLocationListener(new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation location) {
                cancelLoading();
                // A null fix or any nonzero error code counts as failure: the list stays empty, so
                // send only prompts the user to choose.
                if (location == null || location.getErrorCode() != 0) {
                    LogUtil.e(TAG, "定位失败-->" + (location == null ? "" : location.getErrorInfo()));
                    ToastUtil.show("定位失败");
                    return;
                }
                mLocation = location;
                // 当前位置的 POI、AOI 和街道，与当前位置的距离都为 0
                Set<String> names = new LinkedHashSet<>(Arrays.asList(location.getPoiName(),
                        location.getAoiName(), location.getStreet(), location.getAddress()));
                // The LinkedHashSet keeps the POI, AOI, street, address order and merges repeats,
                // e.g. equal POI and AOI names give one row; null or empty names are then skipped,
                // so there are at most four rows, each with the full address and distance 0.
                List<LocationEntity> list = new ArrayList<>();
                for (String name : names) {
                    if (!TextUtils.isEmpty(name)) {
                        list.add(new LocationEntity(name, location.getAddress(), 0));
                    }
                }
                mAdapter.update(list);
                mAdapter.checkedItem(0);
            }
        }).start();
    }

    @Override
    public void onItemClick(View view, int position) {
        mAdapter.checkedItem(position);
    }

    @OnClick(R.id.page_right_tv)
    public void onClick(View view) {
        // The first checked row wins, and none checked falls through to the prompt. A fix at
        // latitude 31.2, longitude 121.4 gives latLng "31.2,121.4".
        for (LocationEntity entity : mAdapter.getDataList()) {
            if (entity.isChecked()) {
                try {
                    JSONObject json = new JSONObject()
                            .put("name", entity.getPlaceName())
                            .put("address", entity.getAddress())
                            .put("latLng", mLocation.getLatitude() + "," + mLocation.getLongitude());
                    Intent data = new Intent();
                    data.putExtra("chatLocationMsg", json.toString());
                    setResult(RESULT_OK, data);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns even when building the JSON failed, so the prompt is skipped in that
                // case too.
                return;
            }
        }
        ToastUtil.show("请选择位置");
    }

    @Override
    protected void onDestroy() {
        // Calls the helper's destroyLocation before the base teardown, pairing with the start() in
        // initView.
        GaoMapHelper.getInstance().destroyLocation();
        super.onDestroy();
    }
}
