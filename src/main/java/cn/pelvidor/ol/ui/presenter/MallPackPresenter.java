/*
 * Builds the tab titles and fragments for a screen that serves as either the shop or the backpack,
 * chosen by the enterActivityFlag extra, which defaults to 1. init must run before getTabs or
 * getFragments, which return null until then.
 */
package cn.pelvidor.ol.ui.presenter;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.pelvidor.ol.ui.fragment.mall.AvatarFrameFragment;
import cn.pelvidor.ol.ui.fragment.mall.BubbleFragment;
import cn.pelvidor.ol.ui.fragment.mall.MallPackFragment;
import cn.pelvidor.ol.ui.fragment.mall.PropFragment;
import cn.pelvidor.ol.ui.iview.IMallPackView;

import java.util.ArrayList;
import java.util.List;

public class MallPackPresenter {

    private IMallPackView mView;
    private List<Fragment> mFragments;
    private List<String> mTabs;
    private int mActivityFlag;// 标识入口
    private PropFragment mPropFragment;
    private BubbleFragment mBubbleFragment;
    private AvatarFrameFragment mAvatarFrameFragment;
    private AvatarFrameFragment mAllFragment;

    public MallPackPresenter(IMallPackView view) {
        this.mView = view;
    }

    // 初始化
    public void init(Intent intent) {
        mActivityFlag = intent.getIntExtra("enterActivityFlag", 1);

        mTabs = new ArrayList<>();
        mTabs.add("头像框");
        mTabs.add("气泡");
        mTabs.add("道具");
        mFragments = new ArrayList<>();
        // Fragments are created with types 1 to 3, matching the three tab titles in order.
        mFragments.add(MallPackFragment.getInstance(1, mActivityFlag));
        mFragments.add(MallPackFragment.getInstance(2, mActivityFlag));
        mFragments.add(MallPackFragment.getInstance(3, mActivityFlag));

        // 背包入口，有全部
        if (mActivityFlag == 2) {
            // The backpack entry (flag 2) puts an extra type-0 tab and fragment at index 0 of both
            // lists, which keeps titles and fragments aligned; it also hides the banner.
            mTabs.add(0, "全部");
            mFragments.add(0, MallPackFragment.getInstance(0, mActivityFlag));
            mView.setPageTitle("背包");
            mView.setBannerVisible(View.GONE);
        } else {
            mView.setPageTitle("商城");
        }
        // This is called only after both lists are complete.
        mView.initViewPager();
    }

    public List<String> getTabs() {
        return mTabs;
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

}
