package cn.pelvidor.ol.ui.pageadapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * description: 礼物页（礼物、背包）的 ViewPager2 适配器
 */
public class GiftPageAdapter extends CommonPagerAdapter {

    public GiftPageAdapter(@NonNull FragmentActivity fragmentActivity, List<? extends Fragment> fragmentList) {
        super(fragmentActivity, fragmentList);
    }
}
