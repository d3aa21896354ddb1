/*
 * Shows one page of gifts as a grid and reports taps to an outside listener. A Bundle built
 * through getInstance supplies the gift list, a flag that picks the column count and a backpack
 * option. initView reads them and builds GiftAdapter with GiftHolder rows. A tap on an unchecked
 * gift is only reported through onUpdateItem. The checked state is then set by updateAdapter,
 * which checks one entity and clears all others, while a tap on a checked gift clears it at once
 * and calls cancelChecked.
 */
package cn.pelvidor.ol.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.GiftEntity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseFragment;
import cn.pelvidor.ol.ui.base.BaseViewHolder;
import cn.pelvidor.ol.utils.GlideUtil;

import java.util.List;

/**
 * 礼物列表 Fragment，加载一个 RecyclerView
 */

public class GiftFragment extends BaseFragment implements BaseAdapter.OnItemClickListener {

    /**
     * mEnterActivityFlag = 2 时每行 3 个，否则每行 4 个
     */
    private int mEnterActivityFlag;

    @BindView(R.id.gift_fragment_rv)
    RecyclerView mRecyclerView;
    /**
     * Created only in initView and only when arguments exist; it stays null otherwise, which
     * updateAdapter checks.
     */
    private GiftAdapter mAdapter;
    // 数据源
    private List<GiftEntity> mDataList;
    // 礼物点击监听
    private OnItemClickListener mClickListener;
    /**
     * 是否为背包礼物（仅 mEnterActivityFlag = 1 时读取）
     */
    private boolean isBackpackGift;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift;
    }

    /**
     * initView reads the keys enterActivityFlag, giveRewardGiftList and backpackGift from this
     * bundle.
     */
    public static GiftFragment getInstance(Bundle bundle) {
        GiftFragment fragment = new GiftFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing flag defaults to 1, which gives four columns and reads backpackGift.
            mEnterActivityFlag = bundle.getInt("enterActivityFlag", 1);
            // The adapter is built on this same list object, and updateAdapter changes the checked
            // flags of its elements.
            mDataList = (List<GiftEntity>) bundle.getSerializable("giveRewardGiftList");
            // Examples: flag 2 gives 3 columns; flag 1 gives 4 columns and reads backpackGift;
            // flag 3 gives 4 columns and leaves isBackpackGift false.
            int spanCount = 4;
            if (mEnterActivityFlag == 2) {
                spanCount = 3;
            } else if (mEnterActivityFlag == 1) {
                isBackpackGift = bundle.getBoolean("backpackGift", false);
            }
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            mRecyclerView.setAdapter(mAdapter = new GiftAdapter(mDataList));
            mAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The gift is read back from the adapter by position, so the entity passed to the listener
        // is the same object that updateAdapter compares.
        GiftEntity entity = mAdapter.get(position);
        if (entity.isChecked()) {
            // 取消选中
            if (mClickListener != null) {
                mClickListener.cancelChecked();
            }
            // The listener is told before the flag is cleared and only this row is redrawn.
            entity.setChecked(false);
            mAdapter.notifyItemChanged(position);
        } else {
            // 选中
            if (mClickListener != null) {
                mClickListener.onUpdateItem(entity);
            }
        }
    }

    /**
     * 更新UI
     */
    public void updateAdapter(GiftEntity giftEntity) {
        if (mDataList != null) {
            for (GiftEntity entity : mDataList) {
                // Identity comparison: only the very same object is checked, so passing an equal
                // but distinct GiftEntity clears every gift.
                if (giftEntity == entity) {
                    entity.setChecked(true);
                } else {
                    entity.setChecked(false);
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the field is reassigned; the adapter is not rebuilt, given this list or notified here.
     */
    public void setDataList(List<GiftEntity> dataList) {
        this.mDataList = dataList;
    }

    public List<GiftEntity> getDataList() {
        return mDataList;
    }

    /**
     * Inner class so that binding can read mAdapter, isBackpackGift and the fragment's context.
     */
    class GiftHolder extends BaseViewHolder {
        private ImageView mGiftImgIV;
        private TextView mGiftNameTV;
        private TextView mGoldTV;
        private TextView mSilverTV;
        private TextView mBackpackExpireDayTV;
        private TextView mBackpackGiftCountTV;

        public GiftHolder(@NonNull View itemView) {
            super(itemView);
            mGiftImgIV = itemView.findViewById(R.id.item_gift_img_iv);
            mGiftNameTV = itemView.findViewById(R.id.item_gift_name_tv);
            mGoldTV = itemView.findViewById(R.id.item_gold_tv);
            mSilverTV = itemView.findViewById(R.id.item_silver_tv);
            mBackpackExpireDayTV = itemView.findViewById(R.id.item_gift_backpack_expire_day_tv);
            mBackpackGiftCountTV = itemView.findViewById(R.id.item_gift_backpack_count_tv);
        }

        @Override
        public void onBindView(int position) {
            GiftEntity entity = mAdapter.get(position);

            // The background is set in both branches because holders are reused, and a reused view
            // would otherwise keep the checked look.
            if (entity.isChecked()) {
                itemView.setBackgroundResource(R.drawable.shape_gift_checked_bg);
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black1_color));
            }

            GlideUtil.displayUserAvatar(entity.getPropImg(), mGiftImgIV);
            mGiftNameTV.setText(entity.getName());

            // A backpack gift shows its count, such as "x3" for num 3, and hides both prices;
            // otherwise both price texts are filled and goldSilverVisible decides which of them
            // are shown.
            if (isBackpackGift) {
                mBackpackGiftCountTV.setText("x" + entity.getNum());
                mBackpackGiftCountTV.setVisibility(View.VISIBLE);
                mGoldTV.setVisibility(View.GONE);
                mSilverTV.setVisibility(View.GONE);
            } else {
                mGoldTV.setText(entity.getGoldBalance() + "");
                mSilverTV.setText(entity.getSilverBalance() + "");
                mBackpackGiftCountTV.setVisibility(View.GONE);
                goldSilverVisible(entity);
            }
        }

        /**
         * 金币、银币布局显示
         */
        public void goldSilverVisible(GiftEntity giftEntity) {
            int buyType = giftEntity.getBuyType();
            if (buyType == 1) {
                // 1=金币
                mGoldTV.setVisibility(View.VISIBLE);
                mSilverTV.setVisibility(View.GONE);
            } else if (buyType == 2) {
                // 2=银币
                mGoldTV.setVisibility(View.GONE);
                mSilverTV.setVisibility(View.VISIBLE);
            } else if (buyType == 3) {
                // 3=金币+银币
                mGoldTV.setVisibility(View.VISIBLE);
                mSilverTV.setVisibility(View.VISIBLE);
            } else {
                // 其他：都不显示
                mGoldTV.setVisibility(View.GONE);
                mSilverTV.setVisibility(View.GONE);
            }
        }
    }

    class GiftAdapter extends BaseAdapter<GiftEntity> {

        public GiftAdapter(List<GiftEntity> dataList) {
            super(dataList);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
            // Every view type gets the same item_gift layout and a GiftHolder.
            return new GiftHolder(view);
        }
    }

    /**
     * 礼物点击监听
     */
    public interface OnItemClickListener {

        /**
         * Called when an unchecked gift is tapped, with the entity taken from the adapter.
         */
        void onUpdateItem(GiftEntity entity);

        /**
         * Called when a checked gift is tapped, just before that gift is unchecked locally.
         */
        void cancelChecked();
    }

    /**
     * 设置监听
     */
    public void setOnClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }
}
