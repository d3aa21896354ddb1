package cn.pelvidor.ol.ui.pageadapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * description: 礼物页（礼物、背包）的 ViewPager2 适配器
 */
public class GiftPageAdapter extends FragmentStateAdapter {

    private final List<? extends Fragment> mFragmentList;

    public GiftPageAdapter(@NonNull FragmentActivity fragmentActivity, List<? extends Fragment> fragmentList) {
        super(fragmentActivity);
        mFragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragmentList.size();
    }
}
