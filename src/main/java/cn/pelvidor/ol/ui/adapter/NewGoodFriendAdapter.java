/*
 * Lists incoming friend requests, each given as a V2TIMFriendApplication. Each row shows the
 * requester's face, nickname and request wording, and an action text chosen by the request type.
 * Only type 1 makes the text clickable. A click is passed to the page through OnAcceptListener
 * with the row position, which the page uses to act on that request.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;
import cn.pelvidor.ol.utils.GlideUtil;

import com.tencent.imsdk.v2.V2TIMFriendApplication;

import java.util.List;

/**
 * 通讯录、新的好友条目adapter
 */

public class NewGoodFriendAdapter extends BaseAdapter<V2TIMFriendApplication> {

    /**
     * Set through OnAcceptListener(...); while it is null, clicks on the accept text do nothing.
     */
    private OnAcceptListener mOnAcceptListener;

    public NewGoodFriendAdapter(List<V2TIMFriendApplication> entityList) {
        super(entityList);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_book, parent, false);
        return new MyHiFriendHolder(view);
    }

    class MyHiFriendHolder extends BaseViewHolder {
        @BindView(R.id.item_avatar_iv)
        ImageView mAvatarIV;
        @BindView(R.id.item_name_tv)
        TextView mNameTV;
        @BindView(R.id.item_nickname_tv)
        TextView mWordingTV;
        @BindView(R.id.item_add_tv)
        TextView mAddTV;
        private int purpleColor;
        private int grayColor;

        public MyHiFriendHolder(@NonNull View itemView) {
            super(itemView);
            // Both colors are read once per holder and reused on every bind.
            purpleColor = itemView.getContext().getResources().getColor(R.color.purple_color);
            grayColor = itemView.getContext().getResources().getColor(R.color.gray1_color);
        }

        @Override
        public void onBindView(int position) {
            V2TIMFriendApplication friendApplicationBean = get(position);
            //显示用户头像
            GlideUtil.displayUserAvatar(friendApplicationBean.getFaceUrl(), mAvatarIV);
            //显示昵称
            mNameTV.setText(friendApplicationBean.getNickname());
            //显示申请语
            mWordingTV.setText(friendApplicationBean.getAddWording());
            int type = friendApplicationBean.getType();
            // Type 1 shows a purple "同意" on the add background. Type 2 shows a gray "待验证" and type
            // 3 a gray "已通过", both with no background. Any other type leaves the button as it was.
            switch (type) {
                case 1:
                    addStatus("同意", purpleColor, R.drawable.shape_address_book_friend_add_bg);
                    mAddTV.setTag(position);
                    // Only type 1 sets a listener; types 2 and 3 clear it, so a recycled
                    // view cannot fire onAccept for its new position.
                    mAddTV.setOnClickListener(addListener);
                    break;
                case 2:
                    addStatus("待验证", grayColor, 0);
                    mAddTV.setOnClickListener(null);
                    break;
                case 3:
                    addStatus("已通过", grayColor, 0);
                    mAddTV.setOnClickListener(null);
                    break;
                default:
                    break;
            }
        }

        /**
         * 设置按钮的文字、颜色和背景
         */
        public void addStatus(String status, int color, int background) {
            mAddTV.setText(status);
            mAddTV.setTextColor(color);
            // A background of 0 removes any background resource left from an earlier bind.
            mAddTV.setBackgroundResource(background);
        }

        //同意按钮的点击事件，tag中保存条目的position
        private View.OnClickListener addListener = clickedView->{
            // The tag was set to the bound position just before the listener was attached.
            final int position = (int) clickedView.getTag();
            if (mOnAcceptListener != null) {
                mOnAcceptListener.onAccept(position);
            }
        };

    }

    /**
     * ADD被点击后，将接口回调给页面
     */
    public interface OnAcceptListener {
        void onAccept(int position);
    }

    /**
     * Despite its name, this is the setter for the accept callback.
     */
    public void OnAcceptListener(OnAcceptListener acceptListener) {
        mOnAcceptListener = acceptListener;
    }

}
