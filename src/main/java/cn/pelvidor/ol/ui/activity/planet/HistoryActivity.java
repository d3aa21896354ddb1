/*
 * Shows a paged list of history entries loaded through KuoLieLoader, with an edit mode for ticking
 * entries and deleting them. Pull-to-refresh and load-more both call requestHistoryList with the
 * base class's page index, and the isRefresh flag decides whether the result replaces the
 * adapter's list or extends it. mIdList holds the ticked mids as strings. The select-all box and
 * the per-item callback fill it, and requestHistoryDel reads it. An EventBus event with id 6
 * reloads the list; the registration made in initView is undone in onDestroy.
 */
package cn.pelvidor.ol.ui.activity.planet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.entities.HistoryEntity;
import cn.pelvidor.ol.entities.MsgEventEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.KuoLieLoader;
import cn.pelvidor.ol.ui.adapter.HistoryAdapter;
import cn.pelvidor.ol.ui.base.BaseRefreshActivity;
import cn.pelvidor.ol.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends BaseRefreshActivity implements HistoryAdapter.OnSelectItemListener {
    @BindView(R.id.page_right_tv)
    TextView mEditCancelTV;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.history_no_data_tv)
    TextView mNoDataTV;
    @BindView(R.id.history_bottom_rl)
    RelativeLayout mBottomRLayout;
    @BindView(R.id.history_select_all_item_cb)
    CheckBox mSelectAllItemCB;
    @BindView(R.id.history_del_item_btn)
    Button mDelItemBtn;
    @BindView(R.id.history_main_ll)
    LinearLayout mMainLLayout;
    private HistoryAdapter mAdapter;
    private KuoLieLoader mKuoLieLoader;
    /**
     * Ticked entry mids as decimal strings. Because they are strings, remove(Object) matches by
     * equality rather than treating the value as an index.
     */
    private List<String> mIdList = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isDark() {
        return false;
    }

    @Override
    public int statusBarColor() {
        return R.color.transparent_color;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public String pageName() {
        return "历史";
    }

    @OnClick({R.id.page_right_tv, R.id.history_select_all_item_cb, R.id.history_del_item_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.history_select_all_item_cb:
                selectCheckBox(((CheckBox) view).isChecked());
                break;
            case R.id.page_right_tv:
                editCancel();
                break;
            // 删除历史记录
            case R.id.history_del_item_btn:
                // The button is disabled before the request, so repeated taps cannot start a
                // second delete. It is re-enabled below on a thrown exception, or in either
                // network callback.
                mDelItemBtn.setEnabled(false);
                try {
                    requestHistoryDel();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(e.getMessage());
                    mDelItemBtn.setEnabled(true);
                }
                break;
        }
    }

    @Override
    protected void initView() {
        setStatusBarHeight(mMainLLayout);
        EventBus.getDefault().register(this);
        mTitleMainRLayout.setBackgroundColor(Color.TRANSPARENT);
        mBackIB.setImageResource(R.mipmap.ic_back_light);
        mTitleTV.setTextColor(Color.WHITE);
        mEditCancelTV.setTextColor(Color.WHITE);
        mEditCancelTV.setText("编辑");

        mKuoLieLoader = new KuoLieLoader();
        mAdapter = new HistoryAdapter(this, new ArrayList<>());
        mAdapter.setOnSelectItemListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Starts the first page load through the refresh layout instead of calling the request
        // directly.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected boolean isEnableLoadMore() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEventEntity entity) {
        // Only events with id 6 reload the list; all other ids are ignored.
        if (entity.getEventId() == 6) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRefresh() {
        requestHistoryList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        requestHistoryList();
    }

    /**
     * Checking makes mIdList every loaded mid, once each; unchecking clears the whole list.
     */
    private void selectCheckBox(boolean isSelect) {
        mIdList.clear();
        for (HistoryEntity entity : mAdapter.getDataList()) {
            entity.setChecked(isSelect);
            if (isSelect) mIdList.add(entity.getMid() + "");
        }
        // Redraws every row, so each checkbox shows its entity's new checked flag.
        mAdapter.notifyDataSetChanged();
    }

    private void editCancel() {
        // With no loaded entries the label does nothing, so edit mode cannot be entered on an
        // empty list.
        if (mAdapter.getDataList().size() == 0) return;
        // The label text itself is the mode flag: "编辑" means edit mode is off. The text, the
        // adapter's multi-select mode and the bottom bar must change together.
        if (TextUtils.equals(mEditCancelTV.getText().toString(), "编辑")) {
            mEditCancelTV.setText("取消");
            mAdapter.setMoreSelect(true);
            mBottomRLayout.setVisibility(View.VISIBLE);
        } else {
            mEditCancelTV.setText("编辑");
            mAdapter.setMoreSelect(false);
            mBottomRLayout.setVisibility(View.GONE);
            // Leaving edit mode unticks every entry, so the next edit session starts with nothing
            // selected.
            if (mIdList.size() > 0) {
                mIdList.clear();
                selectCheckBox(false);
            }
        }
    }

    @Override
    public void onSelectItem(boolean isSelect, HistoryEntity entity) {
        if (isSelect) {
            mIdList.add(entity.getMid() + "");
        } else {
            mIdList.remove(entity.getMid() + "");
        }
    }

    private void requestHistoryList() {
        JSONObject object = new JSONObject();
        try {
            // The request body is {"page": n}, where n is the base class's current page index.
            object.put("page", mPageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        mKuoLieLoader.historyList(object.toString()).subscribe(new ResultObserver<List<HistoryEntity>>() {
            @Override
            public void onSuccess(List<HistoryEntity> list) {
                // A refresh replaces every entry, so the old selection is dropped. A page shorter
                // than PAGE_SIZE ends paging. A page of exactly PAGE_SIZE leaves load-more on,
                // even if the next page then comes back empty.
                if (isRefresh) {
                    mIdList.clear();
                    mAdapter.update(list);
                    if (list.size() < PAGE_SIZE)
                        mRefreshLayout.finishRefreshWithNoMoreData();
                    else
                        mRefreshLayout.finishRefresh();
                } else {
                    mAdapter.addAllItems(list);
                    if (list.size() < PAGE_SIZE)
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    else
                        mRefreshLayout.finishLoadMore();
                }
                // The empty-state text is updated only on refresh. Load-more pages never change
                // it.
                if (isRefresh) {
                    if (list.size() > 0) {
                        mNoDataTV.setVisibility(View.GONE);
                        mEditCancelTV.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTV.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(msg);
                if (!isRefresh) {
                    // Rolls the page index back by one after a failed load-more, so the next
                    // attempt asks for the same page again.
                    mPageIndex--;
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }

    private void requestHistoryDel() throws Exception {
        // Each mid is parsed back to an int for the body; for example, mIdList ["12","7"] becomes
        // {"mids":[12,7]}. The loading dialog is shown only after the empty check has passed.
        if (mIdList.size() == 0) throw new Exception("选择数据");
        LoadingDialog.showLoading(this);
        JSONArray array = new JSONArray();
        for (String str : mIdList) {
            array.put(Integer.parseInt(str));
        }
        JSONObject object = new JSONObject();
        object.put("mids", array);
        mKuoLieLoader.historyListDel(object.toString()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String result) {
                // The label is "取消" at this point, so editCancel switches back to normal mode and
                // clears the selection before the list reloads.
                LoadingDialog.cancelLoading();
                mDelItemBtn.setEnabled(true);
                mAdapter.setMoreSelect(false);
                editCancel();
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure, edit mode and the current selection stay as they were, so the user
                // can tap delete again.
                mDelItemBtn.setEnabled(true);
                LoadingDialog.cancelLoading();
                ToastUtil.show("删除失败");
            }
        });
    }
}
