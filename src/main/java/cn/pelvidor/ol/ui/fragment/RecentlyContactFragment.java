/*
 * Shows the user's recent one-to-one IM conversations as a pickable list of friends and hands the
 * chosen nickname back to the hosting activity. A new view triggers requestRecentlyContact, which
 * shows a loading dialog and asks ConversationManagerKit for conversations. On success, each
 * qualifying single chat becomes a MyGoodFriendEntity and the list goes to the adapter; if nothing
 * qualifies, an empty-state view appears instead. Tapping a row puts that row's nickname in a
 * result Intent and finishes the activity.
 */
package cn.pelvidor.ol.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.ui.adapter.MyGoodFriendAdapter;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseFragment;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.widget.CustomRecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class RecentlyContactFragment extends BaseFragment implements BaseAdapter.OnItemClickListener {
    private static String TAG = RecentlyContactFragment.class.getSimpleName();

    @BindView(R.id.recycler_view)
    CustomRecyclerView mRecyclerView;

    /**
     * Built with an empty list in initView; only the conversation success callback fills it, and
     * onItemClick and getContactList read from it.
     */
    private MyGoodFriendAdapter mAdapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new conversation request is made every time the view is created, so the list is
        // reloaded rather than kept.
        requestRecentlyContact();
    }

    @Override
    protected void initView() {
        mAdapter = new MyGoodFriendAdapter(new ArrayList<>());
        mRecyclerView.setLayoutManager(getActivity(), mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_good_friend;
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent();
        // The position indexes the adapter's current list. The result code -1 equals
        // Activity.RESULT_OK, and the caller receives the nickname under the "friendName" key.
        intent.putExtra("friendName", mAdapter.get(position).getNickname());
        getActivity().setResult(-1, intent);
        getActivity().finish();
    }

    /**
     * Exposes the adapter's current data, which holds no conversation entries until a load
     * succeeds with at least one matching chat.
     */
    public List<MyGoodFriendEntity> getContactList() {
        return mAdapter.getDataList();
    }

    public void requestRecentlyContact() {
        LoadingDialog.showLoading(getActivity());
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The dialog is dismissed first on both the success and error paths. The data
                // object is cast to ConversationProvider, so the kit is assumed to deliver that
                // type here.
                LoadingDialog.cancelLoading();
                ConversationProvider conversationProvider = (ConversationProvider) data;
                List<ConversationInfo> dataSource = conversationProvider.getDataSource();
                if (ObjectUtils.isNotEmpty(dataSource)) {
                    List<MyGoodFriendEntity> list = new ArrayList<>();
                    for (ConversationInfo item : dataSource) {
                        // Group chats are skipped, and so are single chats whose id is not exactly
                        // nine characters; for example, ids of length 8 or 10 are dropped. The
                        // head image is set to an empty string for every entry.
                        if (!item.isGroup()) {
                            if (item.getId().length() != 9) {
                                continue;
                            }
                            MyGoodFriendEntity entity = new MyGoodFriendEntity();
                            entity.setHiid(item.getId());
                            entity.setNickname(item.getTitle());
                            entity.setHeadImg("");
                            list.add(entity);
                        }
                    }
                    // The empty state is shown both when the kit returns no conversations and when
                    // every conversation was filtered out; in those cases the adapter is left as
                    // it was.
                    if (ObjectUtils.isNotEmpty(list)) {
                        mAdapter.update(list);
                    } else {
                        setNoData();
                    }
                } else {
                    setNoData();
                }
            }

            @Override
            public void onError(String module, final int errCode, String errMsg) {
                // On failure the dialog is closed and an error is logged under TAG; the module,
                // code and message are not shown to the user.
                LoadingDialog.cancelLoading();
                LogUtil.e(TAG, "IM 回话列表获取失败");
            }
        });
    }

    /**
     * Turns on the recycler's empty-state view with the no-recent-contacts hint and the friend
     * empty-state image.
     */
    private void setNoData(){
        mRecyclerView.setNoDataVisible(true);
        mRecyclerView.setNoDataHint("暂无最近联系");
        mRecyclerView.setNoDataImg(R.mipmap.ic_no_data_friend);
    }
}
