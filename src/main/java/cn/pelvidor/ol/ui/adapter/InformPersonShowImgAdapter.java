/*
 * Shows up to three chosen pictures in square cells, followed by an add cell while fewer than
 * three are chosen. getItemCount adds the extra slot, and getItemViewType marks the slot whose
 * index equals the list size as ITEM_ADD. On bind the holder reads that type to show either the
 * add icon or the picture's compressed file with rounded corners. The cell size is computed once
 * in the constructor and applied to each holder's layout params.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.ScreenUtil;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 举报人展示图片
 */
public class InformPersonShowImgAdapter extends BaseAdapter<LocalMedia> {

    private int mImgViewSize;

    /**
     * 可以选择的图片数
     */
    private int mSelectMax = 3;

    public static final int ITEM_ADD = 1;
    public static final int ITEM_IMG = 2;

    public InformPersonShowImgAdapter(List<LocalMedia> dataList) {
        super(dataList);
        // Screen width minus a 75 dp margin, split across four cells with integer division. With a
        // width of 1080 and a margin of 225 px, the cell is (1080 - 225) / 4 = 213.
        this.mImgViewSize = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(75))/4;
    }

    @Override
    public int getItemCount() {
        // With 2 pictures the count is 3 and position 2 is the add cell; with 3 pictures the count
        // is 3 and there is no add cell.
        if (getDataList().size() < mSelectMax) {
            return getDataList().size() + 1;
        } else {
            return getDataList().size();
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_take_photo_img,
                parent, false);
        return new ShowImgHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            //展示添加
            return ITEM_ADD;
        } else {
            return ITEM_IMG;
        }
    }

    private boolean isShowAddItem(int position) {
        return position == getDataList().size();
    }


    class ShowImgHolder extends BaseViewHolder {

        @BindView(R.id.item_show_img_tv)
        ImageView mShowImgIV;

        @BindView(R.id.item_del_ib)
        ImageButton mDelIV;

        public ShowImgHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = mImgViewSize;
            layoutParams.height = mImgViewSize;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBindView(int position) {
            // Uses the holder's own view type rather than the data list, so get(position) is
            // called only for picture cells and never indexes past the list.
            int itemViewType = getItemViewType();
            if(itemViewType == ITEM_ADD){
                mShowImgIV.setImageResource(R.mipmap.ic_add_picture);
            }else {
                LocalMedia localMedia = get(position);
                mShowImgIV.setTag(position);
                GlideUtil.baseRoundImg(localMedia.getCompressPath(), mShowImgIV, ScreenUtil.dip2px(10), 0);
            }
        }
    }

}
