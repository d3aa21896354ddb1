/*
 * Shows recommended users in a paged banner, four to a page, with one indicator dot per page.
 * notify stores the user list, rebuilds the page labels and dots, and hands the labels to the
 * adapter. The adapter binds each page by taking that page's slice of the stored list. The
 * page-change listener lights the dot that matches the selected page. onCreateHolder records the
 * parent and context that ChildViewHolder inflates against. Clicking a user cell stores that
 * user's id in BaseReactModule.mHiId and opens ProfileActivity.
 */
package cn.pelvidor.ol.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.commonimpl.OnBannerPageChangeListener;
import cn.pelvidor.ol.entities.RecommendUserEntity;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.ui.activity.ProfileActivity;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.ScreenUtil;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表（轮播图）Banner
 */
public class ConversationBannerHolder {

    private Context mContext;

    //列表
    private Banner nBanner;

    //下标(索引)
    private List<ImageView> mIndicatorList = new ArrayList<>();

    //页面(点线)
    private LinearLayout mIndicatorLLayout;

    //上一级父布局
    private ViewGroup mViewGroup;

    /**
     * One label per page ("1", "2", …); the adapter is built on this list, so its size sets the
     * page count.
     */
    private List<String> mPageList = new ArrayList<>();

    /**
     * Null until notify runs; onBindView and ChildViewHolder index into it.
     */
    private List<RecommendUserEntity> mBannerDataList;

    private ConversationBannerAdapter mAdapter;

    public ConversationBannerHolder(Context context, @NonNull View itemView, List<RecommendUserEntity> bannerDataList) {
        mContext = context;
        nBanner = itemView.findViewById(R.id.conversation_banner);
        mIndicatorLLayout = itemView.findViewById(R.id.conversation_banner_indicator_ll);
        mAdapter = new ConversationBannerAdapter();
        nBanner.setAdapter(mAdapter);
        nBanner.addOnPageChangeListener(new OnBannerPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every dot is reset, so only the dot at the selected position stays lit.
                for (int i = 0; i < mIndicatorList.size(); i++) {
                    ImageView imageView = mIndicatorList.get(i);
                    setIndicator(imageView, i, position);
                }
            }
        });
    }

    public void notify(List<RecommendUserEntity> bannerDataList) {
        // Dots and page labels are rebuilt from the new list before the adapter is refreshed, so
        // the page count and the user slices agree.
        mBannerDataList = bannerDataList;
        addBannerIndicator();
        mAdapter.setDatas(mPageList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 添加轮播图指示器
     */
    private void addBannerIndicator() {
        mIndicatorList.clear();
        mPageList.clear();
        mIndicatorLLayout.removeAllViews();
        //1. 指示器间距
        int margin = ScreenUtil.dip2px(5);

        //页数
        int pageCount = mBannerDataList.size() % 4 == 0 ? mBannerDataList.size() / 4 :
                (mBannerDataList.size() / 4 + 1);
        // Ceiling of size/4: 9 users give 9/4+1 = 3 pages and 8 users give 2; an empty list gives
        // no pages and no dots. Only dot 0 starts lit.
        for (int i = 0; i < pageCount; i++) {
            ImageView indicator = new ImageView(mContext);
            setIndicator(indicator, i, 0);
            indicator.setPadding(margin, 0, margin, 0);
            mIndicatorLLayout.addView(indicator);
            mIndicatorList.add(indicator);
            mPageList.add(i + 1 + "");
        }
    }

    /**
     * The entity comes from the tag that ChildViewHolder sets on each cell.
     */
    private View.OnClickListener onAvatarListener = v -> {
        RecommendUserEntity tag = (RecommendUserEntity) v.getTag();
        BaseReactModule.mHiId = tag.getHiid();
        ProfileActivity.startActivity(mContext);
    };

    class ChildViewHolder {
        private View mChildView;

        /**
         * Builds the cell for user index i; callers keep i below the list size.
         */
        public ChildViewHolder(Context context, int i) {
            mChildView = LayoutInflater.from(context).inflate(R.layout.item_conversation_banner_child, mViewGroup, false);
            ImageView avatar = mChildView.findViewById(R.id.item_avatar_iv);
            TextView name = mChildView.findViewById(R.id.item_name_tv);
            //设置宽高
            ViewGroup.LayoutParams childParams = mChildView.getLayoutParams();
            // -1 is MATCH_PARENT. The width leaves 60dp out of the screen width and splits the
            // rest four ways, e.g. 1080px with 60dp = 180px gives 225px per cell.
            childParams.height = -1;
            childParams.width = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(60)) / 4;
            mChildView.setLayoutParams(childParams);
            RecommendUserEntity entity = mBannerDataList.get(i);
            //头像
            GlideUtil.displayUserAvatar(entity.getHeadImg(), avatar);
            //名称
            name.setText(entity.getNickname());
            mChildView.setTag(entity);
            //点击事件
            mChildView.setOnClickListener(onAvatarListener);
        }

        public View getChildView() {
            return mChildView;
        }
    }


    /**
     * 设置点点当前点亮和未点亮状态
     */
    private void setIndicator(ImageView indicator, int position, int currentPosition) {
        // The selected drawable is used only when the dot's index equals the current page.
        if (position == currentPosition) {
            indicator.setImageResource(R.drawable.shape_conversation_banner_selector_indicator);
        } else {
            indicator.setImageResource(R.drawable.shape_conversation_banner_normal_indicator);
        }
    }


    class ConversationBannerAdapter extends BannerAdapter<String, ConversationBannerChileHolder> {

        public ConversationBannerAdapter() {
            super(mPageList);
        }

        @Override
        public ConversationBannerChileHolder onCreateHolder(ViewGroup parent, int viewType) {
            // The parent's context and the parent view are saved for ChildViewHolder, which
            // inflates its cells against them.
            mContext = parent.getContext();
            mViewGroup = parent;
            LinearLayout root = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_banner, parent, false);
            return new ConversationBannerChileHolder(root);
        }

        @Override
        public void onBindView(ConversationBannerChileHolder holder, String data, int position, int size) {
            // A recycled page may still hold another page's cells, so they are cleared first.
            holder.itemLLayout.removeAllViews();
            // A page holds its own four users (fewer on the last page).
            for (int i = position * 4; i < Math.min(position * 4 + 4, mBannerDataList.size()); i++) {
                // Page index p covers users 4p up to 4p+3, e.g. page 2 of 9 users runs i from 8 to
                // min(12, 9), giving one cell.
                ChildViewHolder vh = new ChildViewHolder(mContext, i);
                holder.itemLLayout.addView(vh.getChildView());
            }
        }

    }

}
