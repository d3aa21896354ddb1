package cn.pelvidor.ol.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.utils.StatusBarUtil;

/**
 * description: Activity 基类，布局由 getLayoutId 给出，标题栏来自 layout_page_title
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 标题栏控件，布局里没有 include 标题栏时为 null
     */
    protected TextView mTitleTV;
    protected ImageButton mBackIB;
    protected RelativeLayout mTitleMainRLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initTitleView();
        initView();
        // 标题在 initView 之后取 (有的页面在 initView 里才准备好 pageName), initView 已设的标题不覆盖
        if (mTitleTV != null && mTitleTV.length() == 0) {
            mTitleTV.setText(pageName());
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * 页面标题
     */
    public abstract String pageName();

    protected void initTitleView() {
        mTitleMainRLayout = findViewById(R.id.page_title_main_rl);
        mTitleTV = findViewById(R.id.page_title_tv);
        mBackIB = findViewById(R.id.page_back_ib);
        // 子类已通过 ButterKnife 绑定了返回键点击时不再覆盖
        if (mBackIB != null && !mBackIB.hasOnClickListeners()) {
            mBackIB.setOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * false 时内容延伸到状态栏下，需要自己调用 setStatusBarHeight
     */
    public boolean isFitsSystemWindows() {
        return true;
    }

    /**
     * 状态栏颜色资源 id
     */
    public int statusBarColor() {
        return R.color.white_color;
    }

    /**
     * true 为深色状态栏文字
     */
    public boolean isDark() {
        return true;
    }

    private void initStatusBar() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarColor()));
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (!isFitsSystemWindows()) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (isDark()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 给 view 顶部加上状态栏的高度
     */
    public void setStatusBarHeight(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtil.getStatusBarHeight(this),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public void showLoading() {
        LoadingDialog.showLoading(this);
    }

    public void cancelLoading() {
        LoadingDialog.cancelLoading();
    }
}
