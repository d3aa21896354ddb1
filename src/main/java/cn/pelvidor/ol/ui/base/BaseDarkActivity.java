package cn.pelvidor.ol.ui.base;

import cn.pelvidor.ol.R;

/**
 * description: 树洞深色页面基类，内容延伸到透明状态栏下，浅色状态栏文字
 */
public abstract class BaseDarkActivity extends BaseActivity {

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public int statusBarColor() {
        return R.color.transparent_color;
    }

    @Override
    public boolean isDark() {
        return false;
    }

    /**
     * true 时屏蔽返回键
     */
    public boolean isCancelBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (isCancelBack()) {
            return;
        }
        super.onBackPressed();
    }
}
