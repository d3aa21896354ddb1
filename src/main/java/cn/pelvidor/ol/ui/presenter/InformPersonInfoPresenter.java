/*
 * Drives the report screen. requestInformContent stores the entry type, fills the list of reasons
 * and, for game reports, also loads a list of games. Taps on list items toggle the checked state
 * of reason entities, and taps on image slots either open the album picker or delete an image.
 * submit checks that a reason is chosen, that a game is chosen for game reports, and that at least
 * one image is present; uploadImg then uploads the images and requestSubmit posts the report as
 * JSON. requestInformContent must run first, because getPageName, onItemClick and submit all read
 * the flag and the list it sets.
 */
package cn.pelvidor.ol.ui.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.cameraalbum.ChooseAlbum;
import cn.pelvidor.ol.dialog.HintDialog;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.entities.GameListEntity;
import cn.pelvidor.ol.entities.InformPersonInfoEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.ChatLoader;
import cn.pelvidor.ol.http.loader.CommonLoader;
import cn.pelvidor.ol.http.loader.GameLoader;
import cn.pelvidor.ol.permission.PermissionCallback;
import cn.pelvidor.ol.ui.activity.InformPersonInfoActivity;
import cn.pelvidor.ol.ui.iview.IInformPersonInfoView;
import cn.pelvidor.ol.utils.ToastUtil;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformPersonInfoPresenter {
    private IInformPersonInfoView mView;
    private int mEnterActivityFlag;// 入口标识，1：举报个人资料，2：举报私聊，3：举报游戏,4举报群聊
    private List<InformPersonInfoEntity> mDataList;
    /**
     * Game choices for entry type 3; this stays null until requestGameList succeeds, which submit
     * checks before reading it.
     */
    private List<InformPersonInfoEntity> mGameDataList;
    /**
     * Set only by submit on the game path; zero means no game was chosen and keeps gid out of the
     * request.
     */
    private int mGameId;
    /**
     * Name of the last checked reason, captured by submit and sent as the report content.
     */
    private String mInformReason;

    public InformPersonInfoPresenter(IInformPersonInfoView view) {
        this.mView = view;
    }

    /**
     * The entry flag is passed alongside dataId, and dataId is stored under the "userId" key for
     * every entry type.
     */
    public static void startActivity(Context context, int enterActivityFlag, String dataId) {
        Intent intent = new Intent(context, InformPersonInfoActivity.class);
        intent.putExtra("enterActivityFlag", enterActivityFlag);
        intent.putExtra("userId", dataId);
        context.startActivity(intent);
    }

    /**
     * Depends on mEnterActivityFlag, so it returns the empty string until requestInformContent has
     * run, and for any flag outside 1 to 4.
     */
    public String getPageName() {
        if (mEnterActivityFlag == 1) {
            return "举报个人资料";
        } else if (mEnterActivityFlag == 2) {
            return "举报私聊";
        }else if (mEnterActivityFlag == 4) {
            return "群聊举报";
        } else if (mEnterActivityFlag == 3) {
            return "举报游戏作弊";
        }
        return "";
    }

    // 请求举报内容
    public void requestInformContent(final int enterActivityFlag) {
        // Stored before anything else because getPageName, submit and requestSubmit all branch on
        // it.
        mEnterActivityFlag = enterActivityFlag;
        mDataList = new ArrayList<>();
        if (mEnterActivityFlag == 3) {
            mDataList.add(new InformPersonInfoEntity("恶意挂机"));
            mDataList.add(new InformPersonInfoEntity("游戏作弊"));
            mDataList.add(new InformPersonInfoEntity("其他"));
            mView.setAdapter(mDataList);
            // Game reports also need a game choice; the reason list is shown at once and the game
            // list arrives asynchronously.
            requestGameList();
        } else {
            mDataList.add(new InformPersonInfoEntity("色情低俗"));
            mDataList.add(new InformPersonInfoEntity("暴力血恐"));
            mDataList.add(new InformPersonInfoEntity("政治敏感"));
            mDataList.add(new InformPersonInfoEntity("谩骂攻击"));
            mDataList.add(new InformPersonInfoEntity("推销广告"));
            mDataList.add(new InformPersonInfoEntity("冒充他人"));
            mDataList.add(new InformPersonInfoEntity("危害未成年人"));
            mDataList.add(new InformPersonInfoEntity("侵犯权益"));
            mDataList.add(new InformPersonInfoEntity("其他"));
            mView.setAdapter(mDataList);
        }
    }

    // 调起相机相册
    public void takePhoto(final FragmentActivity activity, final int position) {
        // Item view type 1 starts the picker. Any other item is an existing image, and position is
        // then used directly as its index in the view's image list.
        if (mView.getAdapter().getItemViewType(position) == 1) {
            PermissionX.init(activity)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE

                    ).request(new PermissionCallback() {
                @Override
                public void onResult(boolean allGranted) {
                    super.onResult(allGranted);
                    // The picker opens only when the camera permission and both storage
                    // permissions are granted; a denial does nothing.
                    if (allGranted) {
                        chooseInformAlbum();
                    }
                }
            });
        } else {
            HintDialog.get(mView.getActivity())
                    .setContent("确定删除图片吗？")
                    .setConfirmListener(hintDialog -> {
                        List<LocalMedia> imgListData = mView.getImgListData();
                        imgListData.remove(position);
                        mView.getAdapter().notifyDataSetChanged();
                        // The count is refreshed from the list after removal, e.g. with three
                        // images, deleting one leaves the count at 2.
                        mView.setImgCount(imgListData.size());
                    })
                    .display();
        }
    }

    public void chooseInformAlbum() {
        // The view's current image list is passed in. On result, the returned selection replaces
        // both the count and the adapter data, while cancel leaves both unchanged.
        ChooseAlbum.chooseInformAlbum(mView.getActivity(), mView.getImgListData(),new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> selectedList) {
                mView.setImgCount(selectedList.size());
                mView.setImgAdapter(selectedList);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    // 点击item
    public void onItemClick(View view, int position) {
        CheckBox checkBox = view.findViewById(R.id.item_inform_user_check_box);
        // The checkbox is flipped by hand and its new state is copied into the entity at the same
        // position, so several reasons can be checked at once.
        checkBox.setChecked(!checkBox.isChecked());
        mDataList.get(position).setChecked(checkBox.isChecked());
    }

    // 提交举报
    public void submit() {
        mInformReason = "";
        // Every checked entry overwrites the previous one, so when several are checked, the last
        // one in list order is sent.
        for (InformPersonInfoEntity dataEntity : mDataList) {
            if (dataEntity.isChecked()) {
                mInformReason = dataEntity.getName();
            }
        }
        if (TextUtils.isEmpty(mInformReason)) {
            mView.shotToast("请选择举报原因");
            return;
        }
        if (mEnterActivityFlag == 3) {
            // Reset before scanning so an earlier attempt cannot leave an old game id behind; the
            // same last-checked-wins rule applies to games.
            mGameId = 0;
            // 游戏列表获取失败时为空
            if (mGameDataList != null) {
                for (InformPersonInfoEntity dataEntity : mGameDataList) {
                    if (dataEntity.isChecked()) {
                        mGameId = dataEntity.getGid();
                    }
                }
            }

            if (mGameId == 0) {
                mView.shotToast("请选择作弊发生的游戏");
                return;
            }
        }

        // Images are required for every entry type; at least one must be chosen before any upload
        // starts.
        List<LocalMedia> imgListData = mView.getImgListData();
        if (imgListData.size() == 0) {
            mView.shotToast("请选择图片");
            return;
        }
        uploadImg(imgListData);
    }

    public void uploadImg(List<LocalMedia> imgListData) {
        // The loading dialog stays up across both network calls and is closed in the callbacks of
        // uploadImg or requestSubmit.
        LoadingDialog.showLoading(mView.getActivity());
        List<String> imgPathList = new ArrayList<>();
        for (LocalMedia media : imgListData) {
            // Only the compressed path of each item is uploaded.
            imgPathList.add(media.getCompressPath());
        }
        new CommonLoader().uploadMoreImg(imgPathList).subscribe(new ResultObserver<List<String>>() {
            @Override
            public void onSuccess(List<String> success) {
                StringBuilder imgIds = new StringBuilder();
                // Joins the returned ids with commas and no trailing separator, e.g. ids 11, 12
                // and 13 give "11,12,13", and a single id gives just that id.
                for (int i = 0, len = success.size(); i < len; i++) {
                    imgIds.append(success.get(i));
                    if (i != len-1){
                        imgIds.append(",");
                    }
                }
                try {
                    requestSubmit(imgIds.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show("图片提交失败，请重试");
                LoadingDialog.cancelLoading();
            }
        });
    }

    private void requestSubmit(String imgIds) throws JSONException {
        JSONObject jObject = new JSONObject();
        // type carries the entry flag, hiid defaults to the view's getUserId_2, and content
        // carries the chosen reason name.
        jObject.put("flag", mView.isBlacklist())
                .put("cause", mView.getReason())
                .put("imgs", imgIds)
                .put("type", mEnterActivityFlag)
                .put("hiid", mView.getUserId_2())
                .put("content", mInformReason);
        // For group reports, the id from getUserId_2 moves to groupId and hiid is replaced by the
        // group owner's id.
        if (mEnterActivityFlag == 4) {
            jObject.put("hiid",mView.getGroupOwnerId());
            jObject.put("groupId",mView.getUserId_2());
        }
        // mGameId is set to a non-zero value only on the type-3 path of submit, so gid is added
        // only after a game was picked there.
        if (mGameId != 0) {
            jObject.put("gid", mGameId);
        }
        new ChatLoader().informInfoSubmit(jObject.toString()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String success) {
                // On success the screen is closed, then the toast is shown and the loading dialog
                // is dismissed.
                mView.finishActivity();
                ToastUtil.show("提交举报成功，等待审核~");
                LoadingDialog.cancelLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(msg);
                LoadingDialog.cancelLoading();
            }
        });
    }

    /**
     * 获取游戏列表
     */
    public void requestGameList() {
        LoadingDialog.showLoading(mView.getActivity());
        new GameLoader().getGameList().subscribe(new ResultObserver<List<GameListEntity>>() {

            @Override
            public void onSuccess(List<GameListEntity> success) {
                // Each game becomes a selectable entity carrying its name and gid; submit later
                // reads that gid back.
                mGameDataList = new ArrayList<>();
                for (GameListEntity dataEntity : success) {
                    InformPersonInfoEntity gameEntity = new InformPersonInfoEntity(dataEntity.getName(), dataEntity.getGid());
                    mGameDataList.add(gameEntity);
                }
                mView.setGameAdapter(mGameDataList);
                LoadingDialog.cancelLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure mGameDataList is left unchanged, so if it is still null, a type-3
                // submit asks for a game to be chosen.
                ToastUtil.show("游戏列表获取失败,请重试~");
                LoadingDialog.cancelLoading();
            }
        });
    }
}
