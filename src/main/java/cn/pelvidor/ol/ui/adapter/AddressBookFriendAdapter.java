/*
 * Shows address-book contacts as rows with a name, a nickname, an avatar, an add or invite button
 * and an optional "not registered" hint. The holder reads each entity's friend, registered and
 * invited flags. From them it sets the button's text, colour and background, and decides whether a
 * tap on the button does anything. For a registered contact, a tap opens an input dialog that
 * collects a request message; for an unregistered one it reports the tap at once. The outer
 * listener is read at tap time, so it may be set after rows are already bound.
 */
package cn.pelvidor.ol.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.InputDialog;
import cn.pelvidor.ol.entities.AddressBookEntity;
import cn.pelvidor.ol.listener.OnAddFriendClickListener;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.HyUtil;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * Description: 通讯录好友列表适配类
 **/
public class AddressBookFriendAdapter extends BaseAdapter<AddressBookEntity> {

    /**
     * May be null; taps then have no effect beyond the dialog.
     */
    private OnAddFriendClickListener onAddFriendClickListener;

    public AddressBookFriendAdapter(List<AddressBookEntity> data) {
        super(data);
    }

    public void setOnAddFriendClickListener(OnAddFriendClickListener listener) {
        this.onAddFriendClickListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_book, parent, false);
        return new AddressBookFriendHolder(view);
    }

    class AddressBookFriendHolder extends BaseViewHolder {

        @BindView(R.id.item_avatar_iv)
        ImageView mAvatarIV;
        @BindView(R.id.item_name_tv)
        TextView mNameTV;
        @BindView(R.id.item_nickname_tv)
        TextView mNicknameTV;
        @BindView(R.id.item_add_tv)
        TextView mAddTV;
        @BindView(R.id.item_unregister_hint_tv)
        TextView mUnregisterHintTV;

        /**
         * Avatar size in pixels, passed to HyUtil.getImgUrl with the image path.
         */
        private int mAvatarSize;
        private int purpleColor;
        private int orangeColor;
        private int grayColor;

        //添加监听
        private View.OnClickListener addListener = v -> {
            // The position comes from the tag set in onBindView, so it is the position from this
            // row's latest bind.
            int position = (int) v.getTag();
            AddressBookEntity data = get(position);
            // Registered contacts need a message, so a dialog collects it first.
            if (data.isRegisterFlag()) { //输入文字
                InputDialog.get(v.getContext())
                        .setInputContent("发送添加好友申请~")
                        .setConfirmListener(dialog -> {
                            // Assumes the confirm callback receives the InputDialog itself.
                            String inputContent = ((InputDialog) dialog).mInputET.getText().toString();
                            // Empty input leaves the dialog open and sends nothing.
                            if (TextUtils.isEmpty(inputContent)) {
                                return;
                            }
                            dialog.dismiss();
                            if (onAddFriendClickListener != null) {
                                onAddFriendClickListener.onAddFriendClick(inputContent, position);
                            }
                        })
                        .display();
            } else {  //未注册，邀请
                if (onAddFriendClickListener != null) {
                    // The registered path never sends empty text, so "" is what tells the listener
                    // this is an invite.
                    onAddFriendClickListener.onAddFriendClick("", position);
                }
            }
        };

        public AddressBookFriendHolder(@NonNull View itemView) {
            super(itemView);
            //处理大小
            mAvatarSize = SizeUtils.dp2px(50);
            purpleColor = itemView.getContext().getResources().getColor(R.color.purple_color);
            orangeColor = itemView.getContext().getResources().getColor(R.color.orange_color);
            grayColor = itemView.getContext().getResources().getColor(R.color.gray1_color);
        }

        @Override
        public void onBindView(int position) {
            AddressBookEntity data = get(position);
            mNameTV.setText(data.getName());
            //昵称设置
            mNicknameTV.setText("昵称：" + data.getNickname());
            //添加好友还是邀请好友
            setAddStatus(data);
            //处理添加点击事件
            if ((data.isFriendFlag() || data.isAddInviteFriend()) && (data.isRegisterFlag() || data.isAddInviteFriend())) {
                // Cleared explicitly because a recycled holder may still carry the listener from
                // an earlier row.
                mAddTV.setOnClickListener(null);
            } else {
                mAddTV.setTag(position);
                mAddTV.setOnClickListener(addListener);
            }
            //处理提示信息
            if (data.isShowUnregister()) {
                mUnregisterHintTV.setVisibility(View.VISIBLE);
            } else {
                mUnregisterHintTV.setVisibility(View.GONE);
            }
        }

        /**
         * 设置添加状态
         */
        public void setAddStatus(AddressBookEntity data) {
            // Friends and registered users get a loaded avatar, a visible nickname and the "added"
            // or "add" label.
            if (data.isFriendFlag() || data.isRegisterFlag()) { //注册新用户或者是好友
                //加载图片
                GlideUtil.displayUserAvatar(HyUtil.getImgUrl(data.getHeadImg(), mAvatarSize), mAvatarIV);
                mNicknameTV.setVisibility(View.VISIBLE); //设置为可见
                if (data.isFriendFlag()) {
                    addTextViewRes("已添加", grayColor, 0, View.VISIBLE);
                } else if (data.isAddInviteFriend()) { //已邀请好友
                    addTextViewRes("已添加", grayColor, 0, View.VISIBLE);
                } else {
                    addTextViewRes("添加", purpleColor, R.drawable.shape_address_book_friend_add_bg, View.VISIBLE);
                }
            } else { //没注册新用户
                // Unregistered contacts get a fixed placeholder image and no nickname line.
                mAvatarIV.setImageResource(R.mipmap.ic_default_unreginster);
                mNicknameTV.setVisibility(View.GONE);

                if (data.isAddInviteFriend()) { //已邀请好友
                    addTextViewRes("已邀请", grayColor, 0, View.VISIBLE);
                } else {
                    addTextViewRes("邀请", orangeColor, R.drawable.shape_address_book_friend_invite_bg, View.VISIBLE);
                }
            }
        }

        /**
         * Passing 0 as bgResources removes any background, which the grey "done" states rely on.
         */
        public void addTextViewRes(String text, int color, int bgResources, int visibility) {
            mAddTV.setText(text);
            mAddTV.setTextColor(color);
            mAddTV.setBackgroundResource(bgResources);
            mAddTV.setVisibility(visibility);
        }
    }
}
