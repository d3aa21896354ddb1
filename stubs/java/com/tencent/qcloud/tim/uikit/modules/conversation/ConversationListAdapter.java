// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the conversation list, built in code: avatar, title, last message, time and unread
 * badge; pinned conversations on a grey background.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ConversationHolder> {
    private ConversationProvider mProvider;
    private ConversationListLayout.OnItemClickListener mOnItemClickListener;
    private ConversationListLayout.OnItemLongClickListener mOnItemLongClickListener;

    public void setDataProvider(ConversationProvider provider) {
        mProvider = provider;
        provider.attachAdapter(this);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ConversationListLayout.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ConversationListLayout.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    private List<ConversationInfo> data() {
        return mProvider == null ? new ArrayList<>() : mProvider.getDataSource();
    }

    public ConversationInfo getItem(int position) {
        return data().get(position);
    }

    @Override
    public int getItemCount() {
        return data().size();
    }

    @NonNull
    @Override
    public ConversationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConversationHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationHolder holder, int position) {
        ConversationInfo info = data().get(position);
        holder.itemView.setBackgroundColor(info.isTop() ? Color.parseColor("#F2F2F2") : Color.TRANSPARENT);
        holder.icon.setIconUrls(info.getIconUrlList());
        holder.title.setText(info.getTitle());
        holder.message.setText(info.getLastMessage() == null ? "" : String.valueOf(info.getLastMessage().getExtra()));
        holder.time.setText(info.getLastMessageTime() == 0 ? ""
                : new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(info.getLastMessageTime() * 1000)));
        holder.unread.setText(info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()));
        holder.unread.setVisibility(info.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position, info);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.OnItemLongClick(v, position, info);
            }
            return true;
        });
    }

    static class ConversationHolder extends RecyclerView.ViewHolder {
        final ConversationIconView icon;
        final TextView title;
        final TextView message;
        final TextView time;
        final UnreadCountTextView unread;

        ConversationHolder(Context context) {
            super(new LinearLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            icon = new ConversationIconView(context);
            row.addView(icon, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setSingleLine();
            message = new TextView(context);
            message.setTextColor(Color.GRAY);
            message.setSingleLine();
            texts.addView(title);
            texts.addView(message);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.END);
            time = new TextView(context);
            time.setTextColor(Color.GRAY);
            unread = new UnreadCountTextView(context);
            unread.setGoneBorder(true);
            right.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            right.addView(unread, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
            row.addView(right);
        }
    }
}
