package cn.pelvidor.ol.ui.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * description: ViewHolder 基类，构造时绑定 itemView 里的控件
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * 绑定第 position 条数据
     */
    public abstract void onBindView(int position);
}
