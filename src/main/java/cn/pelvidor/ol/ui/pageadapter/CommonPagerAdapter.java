package cn.pelvidor.ol.ui.pageadapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * description: ViewPager2 通用 Fragment 适配器
 */
public class CommonPagerAdapter extends FragmentStateAdapter {

    private final List<? extends Fragment> mFragmentList;

    public CommonPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<? extends Fragment> fragmentList) {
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
