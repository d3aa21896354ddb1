/*
 * Lists voice room messages as either system text rows or gift rows, picking the layout from each
 * message's own item type. Besides the list passed in, the constructor appends every message
 * stored in the local VoiceRoomMsg DAO, so earlier saved messages reappear. Gift rows are
 * mirrored. A gift marked as the user's own goes on the right with the toAvatar image, and any
 * other gift goes on the left with the fromAvatar image. Row text is built as HTML and rendered
 * with Html.fromHtml to colour parts of it.
 */
package cn.pelvidor.ol.ui.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.db.DaoHelper;
import cn.pelvidor.ol.entities.VoiceRoomMsgEntity;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.ui.activity.ProfileActivity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.MMKVUtil;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VoiceRoomAdapter extends BaseAdapter<VoiceRoomMsgEntity> {
	public static final int TEXT_TYPE = 1;
	public static final int GIFT_TYPE = 2;

	public VoiceRoomAdapter(List<VoiceRoomMsgEntity> array) {
		super(array);

		/* 取上次保存的消息 */
		List<VoiceRoomMsgEntity> tempList = DaoHelper.getVoiceRoomMsgDao().queryBuilder().list();
		// An empty or null query result adds nothing.
		if (ObjectUtils.isNotEmpty(tempList)) {
			addAllItems(tempList);
		}
	}

	@Override
	public int getItemViewType(int position) {
		VoiceRoomMsgEntity entity = get(position);
		return entity.getItemType();
	}

	@NonNull
	@NotNull
	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
		// Only GIFT_TYPE gets the gift layout; TEXT_TYPE and any other value fall back to the text
		// layout.
		if (viewType == GIFT_TYPE) {
			View itemView = getItemView(parent, R.layout.item_voice_room_gift);
			return new GiftHolder(itemView);
		} else {
			View itemView = getItemView(parent, R.layout.item_voice_room_text);
			return new TextHolder(itemView);
		}
	}

	class TextHolder extends BaseViewHolder {

		private TextView mContentTV;

		public TextHolder(@NonNull @NotNull View itemView) {
			super(itemView);
			mContentTV = itemView.findViewById(R.id.item_content_tv);
		}

		@Override
		public void onBindView(int position) {
			// Every text row starts with a yellow 系统消息 label, followed by the message content
			// parsed as HTML.
			String content = "<font color='#FFCA2F'>系统消息：</font>" + get(position).getContent();
			Spanned result = Html.fromHtml(content);
			mContentTV.setText(result);
		}
	}

	class GiftHolder extends BaseViewHolder {

		private LinearLayout mContentLLayout;
		private ImageView mLeftAvatarIV;
		private ImageView mRightAvatarIV;
		private ImageView mGiftImgIV;
		private TextView mGiftNameTV;

		public GiftHolder(@NonNull @NotNull View itemView) {
			super(itemView);
			mLeftAvatarIV = itemView.findViewById(R.id.item_left_avatar_iv);
			mRightAvatarIV = itemView.findViewById(R.id.item_right_avatar_iv);
			mContentLLayout = itemView.findViewById(R.id.item_content_ll);
			mGiftImgIV = itemView.findViewById(R.id.item_gift_img_iv);
			mGiftNameTV = itemView.findViewById(R.id.item_gift_name_tv);
		}

		@Override
		public void onBindView(int position) {
			VoiceRoomMsgEntity entity = get(position);
			if (entity.isSelf()) {
				mLeftAvatarIV.setVisibility(View.GONE);
				mRightAvatarIV.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
						mContentLLayout.getLayoutParams();
				// addRule on a recycled holder keeps the rule from an earlier bind, so the opposite
				// rule is cleared first.
				params.addRule(RelativeLayout.RIGHT_OF, 0);
				params.addRule(RelativeLayout.LEFT_OF, mRightAvatarIV.getId());
				mContentLLayout.setLayoutParams(params);
				// An empty avatar string shows the bundled default avatar instead of loading one;
				// the left side below does the same.
				if (!TextUtils.isEmpty(entity.getToAvatar())) {
					GlideUtil.displayUserAvatar(HyUtil.getUserAvatarUrl(entity.getToAvatar()), mRightAvatarIV);
				} else {
					mRightAvatarIV.setImageResource(R.mipmap.ic_default_avatar_star);
				}

			} else {
				mLeftAvatarIV.setVisibility(View.VISIBLE);
				mRightAvatarIV.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
						mContentLLayout.getLayoutParams();
				params.addRule(RelativeLayout.LEFT_OF, 0);
				params.addRule(RelativeLayout.RIGHT_OF, mLeftAvatarIV.getId());
				mContentLLayout.setLayoutParams(params);
				if (!TextUtils.isEmpty(entity.getFromAvatar())) {
					GlideUtil.displayUserAvatar(HyUtil.getUserAvatarUrl(entity.getFromAvatar()), mLeftAvatarIV);
				} else {
					mLeftAvatarIV.setImageResource(R.mipmap.ic_default_avatar_star);
				}
			}
			GlideUtil.baseRoundImg(entity.getPropImg(), mGiftImgIV, 15, 0);
			GlideUtil.baseRoundImg(entity.getPropImg(), mGiftImgIV, 15, 0);
			String name = "送给";
			// For example, the name "Rose" with number 3 renders as 送给你Rose(3), with "(3)" in
			// purple.
			String content = name + "你" + entity.getName() + "<font color='#BE74EF'>(" + entity.getNumber() + ")</font>";
			Spanned result = Html.fromHtml(content);
			mGiftNameTV.setText(result);
		}
	}

	/**
	 * Acts only when the "public_identity" flag stored in MMKV is true. It then copies the clicked
	 * view's tag into BaseReactModule.mHiId and opens ProfileActivity, so the tag must hold a
	 * String.
	 */
	private View.OnClickListener mAvatarClick = v -> {
		if (MMKVUtil.getBool("public_identity")) {
			BaseReactModule.mHiId = (String) v.getTag();
			ProfileActivity.startActivity(v.getContext());
		}
	};
}
