/*
 * Lets the user pick friends, either from a MyGoodFriendFragment list or from a search list.
 * Depending on the enterActivityFlag extra, it then opens a direct chat or creates a group (mode
 * 1), invites the picks into an existing group (mode 2), or removes them from it (mode 3). Both
 * lists report ticks through onCheckBoxClick, which keeps mCheckedList and the complete button's
 * label in step. The button's onClick reads mCheckedList to choose the request. Modes 2 and 3 need
 * the groupOwner, groupInfo and groupMemberList extras, which getBundle reads during initView.
 * Requests go through ChatLoader or Tencent IM's V2TIMManager, with a loading dialog shown while
 * they run.
 */
package cn.pelvidor.ol.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.http.callback.BaseObserver;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.ChatLoader;
import cn.pelvidor.ol.ui.adapter.MyGoodFriendAdapter;
import cn.pelvidor.ol.ui.base.BaseSearchActivity;
import cn.pelvidor.ol.ui.fragment.MyGoodFriendFragment;
import cn.pelvidor.ol.utils.DateTimeUtil;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.widget.CustomRecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupActivity extends BaseSearchActivity implements MyGoodFriendAdapter.OnCheckBoxClickListener {
    static String TAG = "CreateGroupActivity";

    // 1是创建群聊, 2是选择好友邀请入群, 3是删除群成员
    private int mEnterActivityFlag;
    /**
     * Shows search results and is visible only while the search input has focus, laid over the
     * fragment's full list.
     */
    @BindView(R.id.search_recycler_view)
    CustomRecyclerView mSearchRecyclerView;

    /**
     * Holds the full friend list. getGoodFriendList feeds the search, and notifyAdapter redraws
     * its ticks after a tick made in the search list.
     */
    private MyGoodFriendFragment mFragment;
    /**
     * Friends currently ticked, in tick order. It is created in initView, so onClick and
     * completeTV depend on initView having run. remove matches with equals.
     */
    private List<MyGoodFriendEntity> mCheckedList;
    private List<MyGoodFriendEntity> mSearchList;
    /**
     * Adapter for the search list, switched to multi-select in initView.
     */
    private MyGoodFriendAdapter mSearchAdapter;

    /**
     * Header button whose label shows how many friends are ticked and whose click sends the
     * request for the current mode.
     */
    @BindView(R.id.page_right_tv)
    TextView mCompleteTV;

    // 群信息参数: 群ID, 群头像, 群名称
    private List<String> mGroupInfoList;
    private boolean isGroupOwner; // 判断自己是否是群主


    /**
     * Opens in create mode without expecting a result. FLAG_ACTIVITY_NEW_TASK lets the caller be
     * any Context, not only an Activity.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("enterActivityFlag", 1);
        context.startActivity(intent);
    }

    /**
     * Opens in the given mode for a result. For modes 2 and 3 the bundle must carry groupOwner,
     * groupInfo and groupMemberList, because getBundle reads them from these extras.
     */
    public static void startActivity(Activity activity, Bundle bundle, int enterFlag, int requestCode) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putExtra("enterActivityFlag", enterFlag);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_group;
    }

    @Override
    public String pageName() {
        // Any flag other than 1, 2 or 3 gives an empty title.
        if (mEnterActivityFlag == 1) {
            return "创建群聊";
        } else if (mEnterActivityFlag == 2) {
            return "选择好友";
        } else if (mEnterActivityFlag == 3) {
            return "删除成员";
        }
        return "";
    }

    @Override
    protected void initView() {
        // Read first because getBundle, called a few lines below, branches on it. A missing extra
        // falls back to create mode.
        mEnterActivityFlag = getIntent().getIntExtra("enterActivityFlag", 1);
        mCheckedList = new ArrayList<>();
        mCompleteTV.setVisibility(View.VISIBLE);
        // Starts gray with the plain label, since nothing is ticked yet.
        completeTV(R.string.complete, R.color.gray_color);

        mFragment = new MyGoodFriendFragment();
        // getBundle also loads isGroupOwner and mGroupInfoList, so in modes 2 and 3 this line must
        // run before any request.
        mFragment.setArguments(getBundle());
        mFragment.setOnCheckBoxClickListener(this);
        if (mFragment != null && !mFragment.isAdded()) {
            // commitNow attaches the fragment before initView returns. Allowing state loss keeps
            // the commit from throwing after the state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.create_group_content_fl, mFragment).commitNowAllowingStateLoss();
        }

        mSearchAdapter = new MyGoodFriendAdapter(new ArrayList<>());
        mSearchAdapter.setMoreCheck(true);
        // A row tap flips the tick, records it as a checkbox tap, and redraws both the row and the
        // fragment. Search rows hold the fragment's own entity objects, so the fragment's copy is
        // flipped too.
        mSearchAdapter.setOnItemClickListener((view, position) -> {
            MyGoodFriendEntity entity = mSearchAdapter.get(position);
            entity.setChecked(!entity.isChecked());
            onCheckBoxClick(entity.isChecked(), position, entity);
            mSearchAdapter.notifyItemChanged(position);
            mFragment.notifyAdapter();
        });
        mSearchAdapter.setOnCheckBoxClickListener(checkBoxClickListener);
        mSearchRecyclerView.setLayoutManager(this, mSearchAdapter);
    }

    /**
     * Handles checkbox taps inside search rows only. The fragment reports its own taps straight to
     * this activity, so only these taps must also refresh the fragment.
     */
    private MyGoodFriendAdapter.OnCheckBoxClickListener checkBoxClickListener = (checked, position, entity) -> {
        onCheckBoxClick(checked, position, entity);
        mFragment.notifyAdapter();
    };

    /**
     * Builds the fragment's arguments. In modes 2 and 3 it passes on the current member list, with
     * groupMemberFlag 1 for invite or 2 for delete, and it stores isGroupOwner and mGroupInfoList
     * as it goes.
     */
    public Bundle getBundle() {
        Bundle bundle = MyGoodFriendFragment.getBundle(4, true);
        if (mEnterActivityFlag != 1) {
            Bundle b = getIntent().getExtras();
            isGroupOwner = b.getBoolean("groupOwner");
            mGroupInfoList = b.getStringArrayList("groupInfo");

            @SuppressWarnings("unchecked")
            List<V2TIMGroupMemberFullInfo> groupMemberFullInfoList = (List<V2TIMGroupMemberFullInfo>) b.getSerializable("groupMemberList");
            bundle.putSerializable("groupMemberList", (Serializable) groupMemberFullInfoList);
            if (mEnterActivityFlag == 2) {
                bundle.putInt("groupMemberFlag", 1);
            } else if (mEnterActivityFlag == 3) {
                bundle.putInt("groupMemberFlag", 2);
            }
        }
        return bundle;
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.page_right_tv)
    public void onClick(View view) {
        int size = mCheckedList.size();
        // With nothing ticked the button does nothing.
        if (size == 0) return;
        if (mEnterActivityFlag == 1) {
            // In create mode a single pick opens a direct chat with that friend. Two or more picks
            // first pass the server's creation check and then create a group.
            if (size == 1) {
                MyGoodFriendEntity entity = mCheckedList.get(0);
                ChatActivity.startActivity(this, ChatActivity.getC2CInfo(entity.getHiid(), entity.getNickname()));
            } else if (size > 1) {
                requestCreateGroupRestrict();
            }
        } else if (mEnterActivityFlag == 2) {
            // Owners add the picks directly. Other members send the picks a type 3 chat message
            // that carries the group details.
            if (isGroupOwner) {
                try {
                    requestOwnerAddGroup();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    requestAddGroup();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (mEnterActivityFlag == 3) {
            requestDeleteMember();
        }
    }

    @Override
    protected void onInputResult(String input) {
        searchGoodFriend(input);
    }

    @Override
    protected void onSearchClick(boolean isInputFocus) {
        // Toggles only the search list. The fragment stays in place underneath.
        if (isInputFocus) {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mSearchRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckBoxClick(boolean isChecked, int position, MyGoodFriendEntity entity) {
        // Ticking the same entity again without an untick adds a second copy, since add does not
        // check for duplicates. The button then turns purple with the count while any are ticked,
        // and gray otherwise.
        if (isChecked) {
            mCheckedList.add(entity);
        } else {
            mCheckedList.remove(entity);
        }
        if (mCheckedList.size() > 0) {
            completeTV(R.string.create_group_complete, R.color.purple_color);
        } else {
            completeTV(R.string.complete, R.color.gray_color);
        }
    }

    /**
     * Above zero, resid is formatted with the count, so three picks fill create_group_complete
     * with 3. At zero the plain string is shown. A resid used with a non-empty list must therefore
     * accept one integer argument.
     */
    public void completeTV(int resid, int color) {
        int selectSize = mCheckedList.size();
        if (selectSize > 0) {
            mCompleteTV.setText(getResources().getString(resid, selectSize));
        } else {
            mCompleteTV.setText(resid);
        }
        mCompleteTV.setTextColor(getResources().getColor(color));
    }

    private void requestCreateGroupRestrict() {
        // The dialog stays up through requestCreateGroup, which cancels it. A failure here shows
        // the server's message and cancels it.
        LoadingDialog.showLoading(this);
        new ChatLoader().createGroupRestrict()
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        requestCreateGroup();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.show(msg);
                        LoadingDialog.cancelLoading();
                    }
                });
    }

    private void requestCreateGroup() {
        // Each pick joins by hiid, and the nicknames joined with commas become the name, cut to 10
        // chars. For example, Jonathan and Sam give Jonathan,Sam, cut to Jonathan,S.
        List<V2TIMCreateGroupMemberInfo> groupMemberInfo = new ArrayList<>();
        StringBuilder groupName = new StringBuilder();
        int size = mCheckedList.size();
        for (int i = 0; i < size; i++) {
            MyGoodFriendEntity entity = mCheckedList.get(i);
            V2TIMCreateGroupMemberInfo info = new V2TIMCreateGroupMemberInfo();
            info.setUserID(entity.getHiid());
            groupMemberInfo.add(info);
            groupName.append(entity.getNickname());
            if (i < size - 1) {
                groupName.append(",");
            }
        }
        String name = groupName.toString();
        if (name.length() > 10) {
            name = name.substring(0, 10);
        }
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        groupInfo.setGroupType("Public");
        groupInfo.setGroupName(name);
        groupInfo.setGroupAddOpt(V2TIMGroupInfo.V2TIM_GROUP_ADD_AUTH);
        // On success s is the new group's ID, used to open its chat. This page is not finished on
        // this path.
        V2TIMManager.getGroupManager().createGroup(groupInfo, groupMemberInfo, new V2TIMValueCallback<String>() {
            @Override
            public void onError(int i, String s) {
                LoadingDialog.cancelLoading();
                LogUtil.e(TAG, s);
                ToastUtil.show("新建群失败！");
            }

            @Override
            public void onSuccess(String s) {
                LoadingDialog.cancelLoading();
                ChatActivity.startActivity(CreateGroupActivity.this, ChatActivity.getGroupInfo(s, groupInfo.getGroupName()));
            }
        });
    }

    @SuppressWarnings("Duplicates")
    private void requestAddGroup() throws JSONException {
        showLoading();
        JSONArray toHiidArray = new JSONArray();
        for (MyGoodFriendEntity entity : mCheckedList) {
            toHiidArray.put(entity.getHiid());
        }
        JSONObject dataObject = new JSONObject();
        dataObject.put("type", 3)
                .put("groupId", mGroupInfoList.get(0))
                .put("groupImagePath", mGroupInfoList.get(1))
                .put("groupName", mGroupInfoList.get(2))
                .put("creatTime", DateTimeUtil.getTimeStamp10());
        JSONObject object = new JSONObject();
        // data is embedded as a JSON string, not as a nested object.
        object.put("toHiid", toHiidArray).put("data", dataObject.toString());

        new ChatLoader().chatSendMessage(object.toString())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        cancelLoading();
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        cancelLoading();
                        LogUtil.e(TAG, "群成员邀请加入群聊失败->" + msg);
                    }
                });
    }

    /**
     * Posts the group ID and the picked hiids. On success RESULT_OK tells the caller the group
     * changed. On failure the page stays open with the ticks kept.
     */
    private void requestOwnerAddGroup() throws JSONException {
        showLoading();
        JSONArray hiidArray = new JSONArray();
        for (MyGoodFriendEntity entity : mCheckedList) {
            hiidArray.put(entity.getHiid());
        }
        JSONObject object = new JSONObject();
        object.put("groupId", mGroupInfoList.get(0)).put("hiids", hiidArray);
        new ChatLoader().addGroupMember(object.toString())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.show("邀请成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.e(TAG, "群主邀请加入群聊失败->" + msg);
                        cancelLoading();
                    }
                });
    }

    /**
     * Removes every pick from the group in mGroupInfoList entry 0, with an empty reason. On
     * success the page returns RESULT_OK. On error the dialog is closed and the page and ticks
     * stay for another try.
     */
    private void requestDeleteMember() {
        showLoading();
        List<String> hiids = new ArrayList<>();
        for (MyGoodFriendEntity entity : mCheckedList) {
            hiids.add(entity.getHiid());
        }
        V2TIMManager.getGroupManager().kickGroupMember(mGroupInfoList.get(0), hiids, "",
                new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
                    @Override
                    public void onError(int i, String s) {
                        cancelLoading();
                    }

                    @Override
                    public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                        cancelLoading();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    public void searchGoodFriend(String input) {
        // Filters on an io thread into a list of its own. mSearchList is only set on the main
        // thread, and the adapter receives the list built by that search.
        Observable.create(new ObservableOnSubscribe<List<MyGoodFriendEntity>>() {
            @SuppressLint("CheckResult")
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<MyGoodFriendEntity>> emitter) throws Throwable {
                // Matching is a case-sensitive substring test on the nickname. found holds the
                // fragment's own entity objects, so ticking a result ticks it in the fragment as
                // well.
                List<MyGoodFriendEntity> found = new ArrayList<>();
                List<MyGoodFriendEntity> list = mFragment.getGoodFriendList();
                for (MyGoodFriendEntity entity : list) {
                    if (entity.getNickname().contains(input)) {
                        found.add(entity);
                    }
                }
                emitter.onNext(found);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<MyGoodFriendEntity>>() {
                    @Override
                    public void onNext(@NonNull List<MyGoodFriendEntity> result) {
                        mSearchList = result;
                        mSearchAdapter.update(result);
                        // The no-data hint appears only when the search finds nothing.
                        if (ObjectUtils.isNotEmpty(result)) {
                            mSearchRecyclerView.setNoDataVisible(false);
                        } else {
                            mSearchRecyclerView.setNoDataHint("无搜索结果");
                            mSearchRecyclerView.setNoDataVisible(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }
}
