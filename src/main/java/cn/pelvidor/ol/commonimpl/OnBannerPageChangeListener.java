package cn.pelvidor.ol.commonimpl;

import com.youth.banner.listener.OnPageChangeListener;

/**
 * Banner 翻页监听 空实现，按需重写
 */
public class OnBannerPageChangeListener implements OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
