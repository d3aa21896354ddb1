/*
 * Base class for the mall item tabs: a grid of MallPackAdapter cells whose entries each subclass
 * supplies through requestData. getInstance maps a tab type to a subclass and stores the entry
 * flag in the fragment's arguments. initView reads that flag, adds the grid spacing, builds the
 * adapter and click listener, and only then calls requestData, so subclasses can count on mAdapter
 * being ready. Tapping any cell opens a MallPackDialog.
 */
package cn.pelvidor.ol.ui.fragment.mall;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.MallPackDialog;
import cn.pelvidor.ol.http.loader.MallPackLoader;
import cn.pelvidor.ol.rvdecorate.decoration.GridSpaceItemDecoration;
import cn.pelvidor.ol.ui.adapter.MallPackAdapter;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseFragment;

import java.util.ArrayList;

public abstract class MallPackFragment extends BaseFragment implements BaseAdapter.OnItemClickListener {
    static String TAG = "BaseMallPackFragment";

    @BindView(R.id.mall_pack_rv)
    RecyclerView mRecyclerView;

    protected MallPackAdapter mAdapter;
    protected MallPackLoader mLoader;

    /**
     * 进入商城商品页面的标识(默认值为1)
     */
    protected int mActivityFlag;

    /**
     * Called exactly once from initView after mAdapter exists; implementations fill the grid
     * through mAdapter.update.
     */
    abstract protected void requestData();

    /**
     * Type 0 gives AllFragment, 1 gives AvatarFrameFragment and 2 gives BubbleFragment; any other
     * value, including a negative one, gives PropFragment. For example, getInstance(5, 2) returns
     * a PropFragment whose arguments hold enterActivityFlag 2.
     */
    public static MallPackFragment getInstance(int type, int activityFlag) {
        Bundle bundle = new Bundle();
        bundle.putInt("enterActivityFlag", activityFlag);
        MallPackFragment fragment;
        if (type == 0) {
            fragment = new AllFragment();
        } else if (type == 1) {
            fragment = new AvatarFrameFragment();
        } else if (type == 2) {
            fragment = new BubbleFragment();
        } else {
            fragment = new PropFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // getArguments() is null unless arguments were set, as getInstance does, so the fragment
        // is expected to be created through it.
        mActivityFlag = getArguments().getInt("enterActivityFlag", 1);
        mLoader = new MallPackLoader();
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(3, 10, false));
        mAdapter = new MallPackAdapter(getActivity(), new ArrayList<>(), mActivityFlag);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        requestData();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The dialog opens the same way for every position; the tapped item is not passed to it.
        new MallPackDialog(getActivity()).display();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_pack;
    }
}
