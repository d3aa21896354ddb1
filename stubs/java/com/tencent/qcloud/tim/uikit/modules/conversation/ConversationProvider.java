// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/** The conversation list the kit keeps; the adapter showing it is told of every change. */
public class ConversationProvider {
    private final List<ConversationInfo> mDataSource = new ArrayList<>();
    private ConversationListAdapter mAdapter;

    public List<ConversationInfo> getDataSource() {
        return mDataSource;
    }

    void setDataSource(List<ConversationInfo> list) {
        mDataSource.clear();
        mDataSource.addAll(list);
        updateAdapter();
    }

    void attachAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    void updateAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
