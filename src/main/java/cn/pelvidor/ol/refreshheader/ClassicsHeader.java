/*
 * Uses the smart-refresh classic header but swaps every status string for Chinese text and turns
 * off the last-updated time line.
 */
package cn.pelvidor.ol.refreshheader;

import android.content.Context;

/**
 * description: 下拉刷新头，SmartRefreshLayout 的经典样式，中文提示、不显示上次更新时间
 */
public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {

    public ClassicsHeader(Context context) {
        super(context);
        mTextPulling = "下拉刷新";
        mTextRefreshing = "正在刷新...";
        mTextLoading = "正在加载...";
        mTextRelease = "释放立即刷新";
        mTextFinish = "刷新完成";
        mTextFailed = "刷新失败";
        mTextSecondary = "释放进入二楼";
        // The title is set again so the text on screen matches the replaced pulling string.
        mTitleText.setText(mTextPulling);
        setEnableLastTime(false);
    }
}
