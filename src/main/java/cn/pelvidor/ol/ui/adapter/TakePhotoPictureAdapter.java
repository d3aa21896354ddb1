/*
 * Shows photo paths as square rounded thumbnails. Entries ending in ".jpg" are photos with a
 * delete button, and any other entry is the add marker, drawn without one. The enter flag fixed at
 * construction chooses three or four columns, and each holder applies the resulting size once,
 * when it is created. Deleting asks for confirmation, removes the path from the list and the file
 * from storage, and makes sure the marker is in the list. It then refreshes everything and reports
 * an index to the delete listener.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.HintDialog;
import cn.pelvidor.ol.listener.OnDelPhotoListener;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.ScreenUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * @Directions: 显示用户拍照适配器
 */
public class TakePhotoPictureAdapter extends BaseAdapter<String> {
	private int mImgViewSize;
	/**
	 * 进入标识
	 */
	private int mEnterFlag;
	/**
	 * 删除照片监听器
	 */
	private OnDelPhotoListener mDelPhotoListener;

	public TakePhotoPictureAdapter(List<String> array,int enterFlag) {
		super(array);
		mEnterFlag = enterFlag;

		// Flag 1 gives three columns with 50dp of gaps and flag 2 gives four with 75dp; for a
		// 1080px screen at density 3, flag 1 yields (1080 - 150) / 3 = 310px. Any other flag
		// leaves the size at 0.
		if (mEnterFlag == 1) {
			mImgViewSize = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(50)) / 3;
		} else if (mEnterFlag == 2) {
			mImgViewSize = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(75)) / 4;
		}
	}

	@NonNull
	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_show_take_photo_img, parent, false);
		return new ShowImgHolder(itemView);
	}

	class ShowImgHolder extends BaseViewHolder {

		@BindView(R.id.item_show_img_tv)
		ImageView mShowImgIV;
		@BindView(R.id.item_del_ib)
		ImageButton mDelIV;

		public ShowImgHolder(@NonNull View itemView) {
			super(itemView);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mShowImgIV.getLayoutParams();
			params.width = mImgViewSize;
			params.height = mImgViewSize;
			params.topMargin = SizeUtils.dp2px(5);
			params.bottomMargin = SizeUtils.dp2px(5);
			mShowImgIV.setLayoutParams(params);
		}

		@Override
		public void onBindView(int position) {
			GlideUtil.baseRoundImg(get(position),mShowImgIV,
					ScreenUtil.dip2px(10),R.mipmap.ic_add_picture);

			/* 如果是加号直接隐藏删除按钮 */
			if (get(position).endsWith(".jpg")) {
				mDelIV.setVisibility(View.VISIBLE);
				// The tag carries the bound position into the shared click listener; the full
				// refresh after a delete rebinds every row, so the tags stay current.
				mDelIV.setTag(position);
				mDelIV.setOnClickListener(mClickListener);
			}else {
				mDelIV.setVisibility(View.GONE);
			}
		}

		/**
		 * 点击事件
		 */
		private View.OnClickListener mClickListener = v -> {
			int index = (Integer) v.getTag();
			String delItem = get(index);
			HintDialog.get(v.getContext())
					.setContent("确定删除图片吗？")
					.setConfirmListener(dialog -> {
						List<String> imgPathArray = getDataList();
						//每次都在最后一个位置的时候添加加号
						imgPathArray.remove(index);
						FileUtils.delete(delItem);
						// If the marker is missing it is appended at the old size, which becomes
						// the reported index; otherwise the last position is reported.
						int addIndex = imgPathArray.size();
						if (!imgPathArray.contains("2131689475")) {
							imgPathArray.add("2131689475");
						} else {
							addIndex = imgPathArray.size() - 1;
						}
						notifyDataSetChanged();
						if (mDelPhotoListener != null) {
							mDelPhotoListener.onDelPhoto(addIndex);
						}
					}).display();
		};
	}
}
