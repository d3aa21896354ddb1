/*
 * Lays out shop and backpack entries as fixed-width cards, three to a row, with the mode picked by
 * the flag passed to the constructor. The constructor computes one item width, and
 * onCreateViewHolder and each holder both apply it, so the card stays square inside its item. The
 * holder looks up only the views for its mode. onBindView then sends each position to mall or
 * pack, which show or hide the corner labels by position alone.
 */
package cn.pelvidor.ol.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.MallPackEntity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MallPackAdapter extends BaseAdapter<MallPackEntity> {

    private Context mContext;
    /**
     * 1 selects the shop layout and 2 the backpack layout; any other value looks up no
     * mode-specific views, and binding then changes nothing.
     */
    private int mActivityFlag;
    /**
     * item的宽是屏幕宽度减去50dp后的三分之一
     */
    private int mItemWidth;

    public MallPackAdapter(Context context, List<MallPackEntity> entityList, int activityFlag) {
        super(entityList);
        mContext = context;
        mActivityFlag = activityFlag;
        // Integer division drops the remainder. For example, on a 1080px-wide screen at density 3,
        // 50dp is 150px, so (1080 - 150) / 3 = 310px per item.
        mItemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(50)) / 3;
    }

    @NonNull
    @NotNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View itemView = getItemView(parent, R.layout.item_mall_pack);
        //重新定义View的宽高
        ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
        // Only the width is fixed; the height wraps, so the square card plus the text below it
        // decides how tall the item is. This relies on the view returned by getItemView already
        // having layout params.
        itemLayoutParams.width = mItemWidth;
        itemLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(itemLayoutParams);
        return new MallPackHolder(itemView);
    }

    class MallPackHolder extends BaseViewHolder {
        private CardView mCardView;
        private ImageView mAvatarIV;
        private TextView mNameTV;
        /**
         * 商城特有
         */
        private TextView mActiveTV;
        private TextView mGoldTV;
        /**
         * 背包特有
         */
        private TextView mGameTV;
        private TextView mUseTV;
        private TextView mGameCountTV;
        private LinearLayout mTitleLLayout;
        private TextView mTitleTV;
        private TextView mExpireTimeTV;

        public MallPackHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            mCardView = itemView.findViewById(R.id.item_mall_pack_cv);
            mAvatarIV = itemView.findViewById(R.id.item_mall_pack_avatar_iv);
            mNameTV = itemView.findViewById(R.id.item_mall_pack_name_tv);

            // Fields for the other mode stay null, which is why mall and pack must only run under
            // the same flag check that filled their fields.
            if (mActivityFlag == 1) {//商城
                mActiveTV = itemView.findViewById(R.id.item_mall_pack_active_tv);
                mGoldTV = itemView.findViewById(R.id.item_mall_pack_gold_tv);
            } else if (mActivityFlag == 2) {//背包
                mGameTV = itemView.findViewById(R.id.item_mall_pack_game_tv);
                mUseTV = itemView.findViewById(R.id.item_mall_pack_use_tv);
                mGameCountTV = itemView.findViewById(R.id.item_mall_pack_game_count_tv);
                mTitleLLayout = itemView.findViewById(R.id.item_mall_pack_title_ll);
                mTitleTV = itemView.findViewById(R.id.item_mall_pack_title_tv);
                mExpireTimeTV = itemView.findViewById(R.id.item_mall_pack_expire_time_tv);
            }
            //将CardView修改为正方形
            LinearLayout.LayoutParams cardViewLayoutParams = (LinearLayout.LayoutParams) mCardView.getLayoutParams();
            cardViewLayoutParams.width = mItemWidth;
            cardViewLayoutParams.height = mItemWidth;
            mCardView.setLayoutParams(cardViewLayoutParams);
        }

        @Override
        public void onBindView(int position) {
            // The flag is the adapter's, fixed at construction, so every holder takes the same
            // branch as the lookups in its constructor.
            if (mActivityFlag == 1) {//商城
                mall(position);
            } else if (mActivityFlag == 2) {//背包
                pack(position);
            }
        }

        /**
         * 商城条目
         */
        private void mall(int position) {
            // Each label is set both ways because holders are recycled, so a view bound earlier at
            // another position may still show it. In shop mode position 0 gets the active label
            // and position 2 the gold label.
            if (position == 0) {
                mActiveTV.setVisibility(View.VISIBLE);
            } else {
                mActiveTV.setVisibility(View.GONE);
            }
            if (position == 2) {
                mGoldTV.setVisibility(View.VISIBLE);
            } else {
                mGoldTV.setVisibility(View.GONE);
            }
        }

        /**
         * 背包条目
         */
        private void pack(int position) {
            mTitleLLayout.setVisibility(View.VISIBLE);
            mGameCountTV.setVisibility(View.VISIBLE);
            mTitleTV.setText("气泡");
            // 30 is passed as the format argument of the mall_pack_expire_time string.
            String expireTime = mContext.getString(R.string.mall_pack_expire_time, 30);
            mExpireTimeTV.setText(expireTime);

            // Position 1 shows its expiry text in orange and every other position in gray. The
            // game label shows only at position 0 and the use label only at position 2.
            if (position == 1) {
                mExpireTimeTV.setTextColor(ContextCompat.getColor(mContext, R.color.orange_color));
            } else {
                mExpireTimeTV.setTextColor(ContextCompat.getColor(mContext, R.color.gray1_color));
            }

            if (position == 0) {
                mGameTV.setVisibility(View.VISIBLE);
            } else {
                mGameTV.setVisibility(View.GONE);
            }
            if (position == 2) {
                mUseTV.setVisibility(View.VISIBLE);
            } else {
                mUseTV.setVisibility(View.GONE);
            }

        }

    }

}
