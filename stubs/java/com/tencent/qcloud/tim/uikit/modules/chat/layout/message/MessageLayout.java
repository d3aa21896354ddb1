// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's messages, built in code: the other side on the left, the user's own on the right;
 * texts as text, images as pictures, other messages by their label.
 */
public class MessageLayout extends RecyclerView {
    private List<MessageInfo> mData = new ArrayList<>();
    private int mRightFontColor = Color.WHITE;
    private int mLeftFontColor = Color.BLACK;
    private OnItemClickListener mOnItemClickListener;
    private OnImgVideoPreviewListener mOnImgVideoPreviewListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public void setDataSource(List<MessageInfo> data) {
        mData = data;
        refresh();
    }

    /** Redraws the list and shows its newest message. */
    public void refresh() {
        getAdapter().notifyDataSetChanged();
        if (!mData.isEmpty()) {
            scrollToPosition(mData.size() - 1);
        }
    }

    public void setRightChatContentFontColor(int color) {
        mRightFontColor = color;
    }

    public void setLeftChatContentFontColor(int color) {
        mLeftFontColor = color;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnImgVideoPreviewListener(OnImgVideoPreviewListener listener) {
        mOnImgVideoPreviewListener = listener;
    }

    /** A menu at the row: deleting removes the message from this device. */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add("删除");
        menu.setOnMenuItemClickListener(item -> {
            V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(messageInfo.getTimMessage(), null);
            mData.remove(messageInfo);
            refresh();
            return true;
        });
        menu.show();
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onMessageClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public interface OnImgVideoPreviewListener {
        void onPreview(View view, int position, MessageInfo messageInfo, V2TIMImageElem.V2TIMImage originalImage, boolean isImage);
    }

    private class MessageAdapter extends Adapter<RowHolder> {
        @Override
        public int getItemCount() {
            return mData.size();
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            MessageInfo info = mData.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            row.removeAllViews();
            row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            V2TIMUserFullInfo sender = info.getTimMessage() == null ? null : senderOf(info);
            GlideEngine.loadImage(holder.avatar, sender == null ? null : sender.getFaceUrl());
            View content;
            if (info.getMsgType() == MessageInfo.MSG_TYPE_IMAGE) {
                GlideEngine.loadImage(holder.image, info.getDataPath());
                content = holder.image;
                content.setOnClickListener(v -> {
                    if (mOnImgVideoPreviewListener != null) {
                        V2TIMImageElem elem = info.getTimMessage().getImageElem();
                        mOnImgVideoPreviewListener.onPreview(v, position, info, elem.getImageList().get(V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN), true);
                    }
                });
            } else {
                holder.text.setText(String.valueOf(info.getExtra()));
                holder.text.setTextColor(info.isSelf() ? mRightFontColor : mLeftFontColor);
                holder.text.setBackgroundColor(info.isSelf() ? Color.parseColor("#3F8CFF") : Color.parseColor("#EEEEEE"));
                content = holder.text;
                content.setOnClickListener(v -> {
                    if (info.getMsgType() == MessageInfo.MSG_TYPE_VIDEO && mOnImgVideoPreviewListener != null) {
                        mOnImgVideoPreviewListener.onPreview(v, position, info, null, false);
                    } else if (mOnItemClickListener != null) {
                        mOnItemClickListener.onMessageClick(v, position, info);
                    }
                });
            }
            content.setOnLongClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onMessageLongClick(v, position, info);
                }
                return true;
            });
            holder.avatar.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onUserIconClick(v, position, info);
                }
            });
            if (info.isSelf()) {
                row.addView(content);
                row.addView(holder.avatar);
            } else {
                row.addView(holder.avatar);
                row.addView(content);
            }
        }
    }

    private static V2TIMUserFullInfo senderOf(MessageInfo info) {
        final V2TIMUserFullInfo[] found = new V2TIMUserFullInfo[1];
        List<String> ids = new ArrayList<>();
        ids.add(info.getFromUser());
        V2TIMManager.getInstance().getUsersInfo(ids, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> list) {
                found[0] = list.get(0);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return found[0];
    }

    private static class RowHolder extends ViewHolder {
        final ImageView avatar;
        final TextView text;
        final ImageView image;

        RowHolder(Context context) {
            super(new LinearLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (8 * density);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setPadding(pad, pad, pad, pad);
            avatar = new ImageView(context);
            avatar.setLayoutParams(new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
            text = new TextView(context);
            text.setPadding(pad, pad, pad, pad);
            text.setMaxWidth((int) (240 * density));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(pad, 0, pad, 0);
            text.setLayoutParams(params);
            image = new ImageView(context);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) (120 * density), (int) (120 * density));
            imageParams.setMargins(pad, 0, pad, 0);
            image.setLayoutParams(imageParams);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
