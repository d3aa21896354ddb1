package cn.pelvidor.ol.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import cn.pelvidor.ol.dialog.LoadingDialog;

/**
 * description: Fragment 基类，布局由 getLayoutId 给出
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 根布局
     */
    protected View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void showLoading() {
        if (getActivity() != null) {
            LoadingDialog.showLoading(getActivity());
        }
    }

    public void cancelLoading() {
        LoadingDialog.cancelLoading();
    }
}
