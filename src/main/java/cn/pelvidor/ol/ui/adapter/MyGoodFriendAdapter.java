/*
 * Lists friends, and can add one footer row that shows how many friends there are. getItemCount
 * and getItemViewType agree that the footer sits at index size, and onCreateViewHolder and
 * onBindViewHolder route view type 2 to FooterHolder and everything else to MyHiFriendHolder. In
 * multi-select mode each row shows a CheckBox. Clicking it writes the new state into the entity
 * and passes it to the page through OnCheckBoxClickListener.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.HyUtil;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 我的好友
 */
public class MyGoodFriendAdapter extends BaseAdapter<MyGoodFriendEntity> {
    /**
     * 多选的时候，头像右侧会有checkBox
     */
    private boolean isMoreCheck;
    /**
     * 是否显示数量
     */
    private boolean isShowCount;

    /**
     * With no listener set, CheckBox clicks neither store their state on the entity nor report it.
     */
    private OnCheckBoxClickListener mCheckBoxClickListener;

    public MyGoodFriendAdapter(List<MyGoodFriendEntity> entityList) {
        super(entityList);
    }

    /**
     * Only stores the flag; rows already on screen show the change after the caller refreshes the
     * adapter.
     */
    public void setMoreCheck(boolean moreCheck) {
        isMoreCheck = moreCheck;
    }

    public void setShowCount(boolean showCount) {
        isShowCount = showCount;
    }

    @Override
    public int getItemCount() {
        //如果需要显示底部一行文字的话
        if (isShowCount && getDataList().size() != 0) {
            return getDataList().size() + 1;
        }
        return getDataList().size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 2 is the footer type returned by getItemViewType.
        if (viewType == 2) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_friend_count, parent, false);
            return new FooterHolder(headerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_good_friend, parent, false);
        return new MyHiFriendHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull BaseViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder headerHolder = (FooterHolder) holder;
            headerHolder.onBindView(position);
        } else {
            MyHiFriendHolder myHiFriendHolder = (MyHiFriendHolder) holder;
            myHiFriendHolder.onBindView(position);
            // Only friend rows get the item click from BaseAdapter; the footer is not clickable.
            itemClick(holder, position);//条目点击事件，该事件在BaseAdapter中
        }
    }

    @Override
    public int getItemViewType(int position) {
        //如果需要显示底部一行文字，且当前的 position 就是最后一个，则isFooter == true
        boolean isFooter = isShowCount && position == getDataList().size();
        if (isFooter)
            return 2;

        return super.getItemViewType(position);
    }

    /**
     * item
     */
    class MyHiFriendHolder extends BaseViewHolder {
        @BindView(R.id.check_box)
        CheckBox mCheckBox;
        @BindView(R.id.item_avatar_iv)
        ImageView mAvatarIV;
        @BindView(R.id.item_name_tv)
        TextView mNameTV;
        private int mAvatarSize;

        public MyHiFriendHolder(@NonNull View itemView) {
            super(itemView);
            mAvatarSize = SizeUtils.dp2px(50);
        }

        @Override
        public void onBindView(int position) {
            // Only called for positions below the data size, because the footer index goes to
            // FooterHolder instead.
            MyGoodFriendEntity entity = get(position);
            mNameTV.setText(entity.getNickname());

            //显示用户头像
            String imgUrl = HyUtil.getImgUrl(entity.getHeadImg(), mAvatarSize);
            GlideUtil.displayUserAvatar(imgUrl, mAvatarIV);

            // The checked state comes from the entity and not from the view, so a recycled
            // CheckBox shows the right state for its new row.
            if (isMoreCheck) {//多选模式下显示checkBox
                mCheckBox.setChecked(entity.isChecked());//动态设置选中状态
                mCheckBox.setVisibility(View.VISIBLE);
                mCheckBox.setEnabled(true);
                // The row position is kept in the tag, so the one shared click listener knows
                // which entity to update.
                mCheckBox.setTag(position);
                mCheckBox.setOnClickListener(onCheckedClick);
            } else {//隐藏checkBox
                mCheckBox.setVisibility(View.GONE);
            }
        }

        //checkBox的点击事件，tag中保存条目的position
        private View.OnClickListener onCheckedClick = clickedView->{
            final int position = (int) clickedView.getTag();
            final CheckBox checkBox = (CheckBox) clickedView;
            if (mCheckBoxClickListener != null) {
                //把checkbox点击后的状态保存
                MyGoodFriendEntity dataEntity = get(position);
                // The CheckBox has already toggled itself when the click arrives, so isChecked()
                // is the new state that gets stored.
                dataEntity.setChecked(checkBox.isChecked());
                //将事件接口回调
                mCheckBoxClickListener.onCheckBoxClick(checkBox.isChecked(), position, get(position));
            }
        };

    }

    /**
     * 底部布局ViewHolder
     */
    class FooterHolder extends BaseViewHolder{
        private TextView mCountTV;

        public FooterHolder(@NonNull @NotNull View headerView) {
            super(headerView);
            mCountTV = (TextView) headerView;
        }

        @Override
        public void onBindView(int position) {
            // The footer layout's root view is the TextView itself. With 5 friends it reads
            // "5个好友".
            mCountTV.setText(getDataList().size() + "个好友");
        }
    }

    /**
     * CheckBox被点击后，将接口回调给页面
     */
    public interface OnCheckBoxClickListener {
        /**
         * @param isCheck  当前条目的check状态
         * @param position 当前条目的position
         * @param dataBean 当前条目所指向的数据
         */
        void onCheckBoxClick(boolean isCheck, int position, MyGoodFriendEntity dataBean);
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener clickListener) {
        mCheckBoxClickListener = clickListener;
    }

}
