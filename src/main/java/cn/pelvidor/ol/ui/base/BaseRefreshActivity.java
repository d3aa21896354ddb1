package cn.pelvidor.ol.ui.base;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * description: 下拉刷新、上拉加载分页的 Activity 基类，mRefreshLayout 由 BaseRefreshActivity_ViewBinding 绑定
 */
public abstract class BaseRefreshActivity extends BaseActivity {

    protected static final int PAGE_SIZE = 10;

    protected SmartRefreshLayout mRefreshLayout;
    /**
     * 当前页，从 1 开始
     */
    protected int mPageIndex = 1;
    /**
     * true 为刷新，false 为加载更多
     */
    protected boolean isRefresh;

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // 在 initView 之前设好监听，子类在 initView 里 autoRefresh
        mRefreshLayout.setEnableLoadMore(isEnableLoadMore());
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            mPageIndex = 1;
            onRefresh();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore());
    }

    protected abstract void onRefresh();

    protected void onLoadMore() {
        isRefresh = false;
        mPageIndex++;
    }

    protected boolean isEnableLoadMore() {
        return false;
    }
}
