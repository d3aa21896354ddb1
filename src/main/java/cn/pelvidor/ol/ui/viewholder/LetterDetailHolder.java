/*
 * Binds one entry of a letter thread. Position 0 is shown as the letter itself with a report
 * button, and later positions as replies with avatar and name. The static mLinePosition is shared
 * by all holders: each top-level entry (parentId 0) sets it to its position plus its child count,
 * and the row at that position shows a divider. The value therefore comes from the most recently
 * bound top-level entry. Praise clicks flip the entity's like flag and count in place and call the
 * adapter's requestParse or requestParseCancel. Replies are indented by 25dp.
 */
package cn.pelvidor.ol.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.LetterDetailEntity;
import cn.pelvidor.ol.ui.activity.planet.LetterInformActivity;
import cn.pelvidor.ol.ui.adapter.LetterDetailAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;
import cn.pelvidor.ol.utils.GlideUtil;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LetterDetailHolder extends BaseViewHolder {

    /**
     * Example: a top-level entry at position 3 with 2 children sets it to 5, so the divider
     * appears on position 5, its last reply; with no children it appears on the entry itself.
     */
    static int mLinePosition;

    private List<LetterDetailEntity> mDataList;

    private LetterDetailAdapter mAdapter;

    //正文区域
    private LinearLayout mContentAreaLLayout;

    //头像、昵称区域
    private LinearLayout mAvatarNameLLayout;

    //头像
    private ImageView mAvatarIV;

    //昵称
    private TextView mNameTV;

    //内容
    private TextView mContentTV;

    //时间区域
    private RelativeLayout mTimeRLayout;

    //时间
    private TextView mTimeTV;

    //点赞
    private ImageView mPraiseIV;

    //点赞数量
    private TextView mPraiseCountTV;

    //举报
    private TextView mInformTV;

    //分割线
    private View mDividerLineView;

    public LetterDetailHolder(@NonNull @NotNull View itemView, LetterDetailAdapter adapter, List<LetterDetailEntity> dataList) {
        super(itemView);
        mAdapter = adapter;
        mDataList = dataList;
        mContentAreaLLayout = itemView.findViewById(R.id.item_content_area_ll);
        mAvatarNameLLayout = itemView.findViewById(R.id.item_avatar_name_ll);
        mAvatarIV = itemView.findViewById(R.id.item_avatar_iv);
        mNameTV = itemView.findViewById(R.id.item_name_tv);
        mContentTV = itemView.findViewById(R.id.item_content_tv);
        mTimeRLayout = itemView.findViewById(R.id.item_item_rl);
        mTimeTV = itemView.findViewById(R.id.item_time_tv);
        mPraiseIV = itemView.findViewById(R.id.item_praise_iv);
        mPraiseCountTV = itemView.findViewById(R.id.item_praise_count_iv);
        mInformTV = itemView.findViewById(R.id.item_inform_tv);
        mDividerLineView = itemView.findViewById(R.id.item_divider_line_view);
    }

    @Override
    public void onBindView(int position) {
        LetterDetailEntity entity = mDataList.get(position);
        // The first entry hides the avatar row, shows the report button with 15dp bottom padding
        // under the time row, and carries the entity as the button's tag. Later entries use 8dp
        // padding and hide the report button.
        if (position == 0) {
            mAvatarNameLLayout.setVisibility(View.GONE);
            mInformTV.setVisibility(View.VISIBLE);
            mInformTV.setTag(entity);
            mInformTV.setOnClickListener(mInformClick);
            int paddingOld = SizeUtils.dp2px(15);
            mTimeRLayout.setPadding(0, 0, 0, paddingOld);
        } else {
            int paddingNew = SizeUtils.dp2px(8);
            mTimeRLayout.setPadding(0, 0, 0, paddingNew);
            mAvatarNameLLayout.setVisibility(View.VISIBLE);
            mInformTV.setVisibility(View.GONE);
            mNameTV.setText(entity.getNickname());
            GlideUtil.displayUserAvatar(entity.getHeadImg(), mAvatarIV);
        }

        if (entity.getParentId() == 0) {
            mLinePosition = entity.getChildCount() + position;
        }

        if (mLinePosition == position) {
            mDividerLineView.setVisibility(View.VISIBLE);
        } else {
            mDividerLineView.setVisibility(View.GONE);
        }
        mContentTV.setText(entity.getContent());
        mTimeTV.setText(entity.getCreateTime());
        mPraiseIV.setTag(entity);
        mPraiseIV.setOnClickListener(mPraiseClick);
        mPraiseIV.setImageResource(entity.isLikeCountFlag() ? R.mipmap.ic_praise_checked : R.mipmap.ic_praise);
        mPraiseCountTV.setText(entity.getLikeCount() + "");
        // Padding is reset on every bind, so a recycled row does not keep another row's indent.
        setItemViewPadding(entity);
    }


    /**
     * 点赞
     */
    private View.OnClickListener mPraiseClick = v -> {
        // The flag is flipped before anything else, so the icon, the request and the count all
        // follow the new state. For example, an unliked entry with count 4 becomes liked,
        // requestParse is called, and 5 is shown. The entity is changed in place, so a later
        // rebind shows the same state.
        LetterDetailEntity entity = (LetterDetailEntity) v.getTag();
        entity.setLikeCountFlag(!entity.isLikeCountFlag());
        mPraiseIV.setImageResource(entity.isLikeCountFlag() ? R.mipmap.ic_praise_checked : R.mipmap.ic_praise);
        if (entity.isLikeCountFlag()) {
            mAdapter.requestParse(entity);
            entity.setLikeCount(entity.getLikeCount() + 1);
        } else {
            mAdapter.requestParseCancel(entity);
            entity.setLikeCount(entity.getLikeCount() - 1);
        }
        mPraiseCountTV.setText(entity.getLikeCount() + "");
    };

    /**
     * 举报
     */
    private View.OnClickListener mInformClick = v -> {
        // The report screen receives the entry's mid and content.
        LetterDetailEntity entity = (LetterDetailEntity) v.getTag();
        LetterInformActivity.startActivity(itemView.getContext(), entity.getMid(), entity.getContent());
    };

    /**
     * 设置ItemView的Padding值
     */
    private void setItemViewPadding(LetterDetailEntity entity) {
        // Only replies (non-zero parentId) get the 25dp left indent; top-level entries are reset
        // to zero padding.
        if (entity.getParentId() != 0) {
            int leftMargin = SizeUtils.dp2px(25);
            mContentAreaLLayout.setPadding(leftMargin, 0, 0, 0);
        } else {
            mContentAreaLLayout.setPadding(0, 0, 0, 0);
        }
    }
}
