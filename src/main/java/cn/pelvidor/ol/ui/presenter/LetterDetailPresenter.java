/*
 * Backs a letter detail screen whose list holds the letter itself as a head item at position 0,
 * followed by its comments flattened together with their replies. requestDetail loads and builds
 * that list. Taps and long presses on comments lead to replying, reporting or deleting, and a
 * successful reply or delete calls the layout's autoRefresh. requestSubmitReply reads the mid from
 * the head item, so it needs a finished requestDetail. informDel offers to report the letter or
 * remove it from history; removal posts an event and closes the screen.
 */
package cn.pelvidor.ol.ui.presenter;

import android.text.TextUtils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.BottomDialog;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.entities.BottomDialogEntity;
import cn.pelvidor.ol.entities.LetterDetailEntity;
import cn.pelvidor.ol.entities.MsgEventEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.KuoLieLoader;
import cn.pelvidor.ol.ui.activity.planet.LetterDetailActivity;
import cn.pelvidor.ol.ui.activity.planet.LetterInformActivity;
import cn.pelvidor.ol.ui.iview.ILetterDetailView;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterDetailPresenter {
    private ILetterDetailView mView;
    private List<LetterDetailEntity> mDateList;
    /**
     * Comment id of the last tapped comment; because it is static, one value is shared by every
     * instance of this class.
     */
    public static int mCid;
    private LetterDetailEntity mHeadEntity;
    /**
     * Shared loader for the two delete calls; requestDetail and requestSubmitReply each create
     * their own.
     */
    private KuoLieLoader mKuoLieLoader;

    public LetterDetailPresenter(ILetterDetailView view) {
        this.mView = view;
        mKuoLieLoader = new KuoLieLoader();
    }

    /**
     * Position 0 is the letter head, not a comment, so it is ignored; otherwise the tapped
     * comment's cid is stored before mView.reply() is called.
     */
    public void onItemClick(int position) {
        if (position == 0) return;
        mCid = mDateList.get(position).getCid();
        mView.reply();
    }

    public boolean onItemLongClick(int position) {
        // Returning false for the head leaves the long press unconsumed.
        if (position == 0) return false;
        List<BottomDialogEntity> dataList = new ArrayList<>();
        dataList.add(new BottomDialogEntity("回复"));
        dataList.add(new BottomDialogEntity("举报"));
        // "Delete" is offered only on your own comments; otherwise index 2 is the dialog's 取消.
        boolean mine = TextUtils.equals(mDateList.get(position).getHiid(), UserInfoUtil.getHiId());
        if (mine){
            dataList.add(new BottomDialogEntity("删除",R.color.red_color));
        }
        BottomDialog.get(mView.getActivity())
                .setDataList(dataList)
                .setOnItemClickListener((dialog, position1) -> {
                    // position1 is the index in the dialog list: 0 is reply and 1 is report; index
                    // 2 acts only when the delete entry was added.
                    if (position1 == 0) {
                        onItemClick(position);
                    }else if(position1 == 1){
                        LetterDetailEntity dataEntity = mDateList.get(position);
                        // The comment is reported by its cid and content.
                        LetterInformActivity.startActivity(mView.getActivity(), dataEntity.getCid(), dataEntity.getContent());
                    }else if(position1 == 2 && mine){
                        requestDelReplyComment(mDateList.get(position).getCid());
                    }
                }).display();
        return true;
    }

    public void requestDetail(int mid) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("mid", mid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new KuoLieLoader().letterDetail(jObject.toString())
                .subscribe(new ResultObserver<LetterDetailEntity>() {
                    @Override
                    public void onSuccess(LetterDetailEntity success) {
                        // The refresh indicator is stopped on both outcomes.
                        mView.refreshLayout().finishRefresh();
                        mDateList = success.getComments();
                        int i = 0;
                        // 添加第二级
                        while (i < mDateList.size()) {
                            LetterDetailEntity dataEntity = mDateList.get(i);
                            List<LetterDetailEntity> comments = dataEntity.getComments();
                            if(ObjectUtils.isNotEmpty(comments)){
                                // The parent keeps its reply count and drops its nested list once
                                // the replies sit in the flat list.
                                dataEntity.setChildCount(comments.size());
                                mDateList.addAll(i + 1, comments);
                                i = i + comments.size() + 1;
                                dataEntity.setComments(null);
                            }else {
                                i++;
                            }
                        }
                        // The head copies the letter's own fields into a fresh entity with no
                        // comment list. It is inserted at index 0 after flattening, which shifts
                        // every comment by one; that is why the click handlers skip position 0.
                        mHeadEntity = new LetterDetailEntity();
                        mHeadEntity.setCommentCount(success.getCommentCount());
                        mHeadEntity.setContent(success.getContent());
                        mHeadEntity.setCreateTime(success.getCreateTime());
                        mHeadEntity.setHiid(success.getHiid());
                        mHeadEntity.setLikeCount(success.getLikeCount());
                        mHeadEntity.setLikeCountFlag(success.isLikeCountFlag());
                        mHeadEntity.setMid(success.getMid());

                        mDateList.add(0, mHeadEntity);
                        mView.setAdapter(mDateList);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mView.refreshLayout().finishRefresh();
                        ToastUtil.show("获取详情失败");
                    }
                });
    }

    /**
     * 回复评论
     */
    public void requestSubmitReply(String content, int cid) {
        try {
            // Empty content returns before the send button is disabled.
            if (TextUtils.isEmpty(content)) return;
            // The send button stays disabled while the request runs; the failure callback turns it
            // back on.
            mView.setSendEnable(false);
            JSONObject jObject = new JSONObject();
            // A cid above zero is added to the request; zero or less leaves it out, so the request
            // then carries only content and mid.
            if (cid > 0) {
                jObject.put("cid", cid);
            }
            // mHeadEntity is set by requestDetail, so the detail must be loaded before a reply is
            // sent.
            jObject.put("content", content).put("mid", mHeadEntity.getMid());
            LoadingDialog.showLoading(mView.getActivity());
            new KuoLieLoader().submitReply(jObject.toString()).subscribe(new ResultObserver<String>() {

                @Override
                public void onSuccess(String success) {

                    LoadingDialog.cancelLoading();
                    // Success triggers the layout's auto-refresh rather than changing the list
                    // here.
                    mView.refreshLayout().autoRefresh();
                    ToastUtil.show("回复成功");
                }

                @Override
                public void onFailure(int code, String msg) {
                    LoadingDialog.cancelLoading();
                    mView.setSendEnable(true);
                    ToastUtil.show(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除评论
     */
    private void requestDelReplyComment(int cid) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        LoadingDialog.showLoading(mView.getActivity());
        mKuoLieLoader
                .delReplyComment(jObject.toString())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String success) {
                        LoadingDialog.cancelLoading();
                        ToastUtil.show("删除成功");
                        mView.refreshLayout().autoRefresh();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LoadingDialog.cancelLoading();
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * 举报删除
     */
    public void informDel(LetterDetailActivity activity, LetterDetailEntity dataEntity) {
        // Dialog index 0 reports the letter by its mid and content; index 1 removes it from
        // history.
        List<BottomDialogEntity> dataList = new ArrayList<>();
        dataList.add(new BottomDialogEntity("举报"));
        dataList.add(new BottomDialogEntity("删除", R.color.red_color));
        BottomDialog.get(activity)
                .setDataList(dataList)
                .setOnItemClickListener((dialog, position) -> {
                    if (position == 0) {
                        LetterInformActivity.startActivity(activity, dataEntity.getMid(), dataEntity.getContent());
                    } else if (position == 1) {
                        requestHistoryDel(activity, dataEntity);
                    }
                })
                .display();
    }

    /**
     * 从历史列表删除信件
     */
    private void requestHistoryDel(LetterDetailActivity activity, LetterDetailEntity dataEntity) {
        LoadingDialog.showLoading(activity);
        JSONObject jObject = new JSONObject();
        try {
            // The request takes an array of mids; here it holds only this letter's mid.
            JSONArray array = new JSONArray();
            array.put(dataEntity.getMid());
            jObject.put("mids", array);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        mKuoLieLoader
                .historyListDel(jObject.toString())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String success) {
                        // An event with code 6 is posted on the default EventBus before the screen
                        // closes.
                        EventBus.getDefault().post(new MsgEventEntity(6));
                        ToastUtil.show("删除成功");
                        mView.finishActivity();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LoadingDialog.cancelLoading();
                        ToastUtil.show("删除失败");
                    }
                });
    }
}
