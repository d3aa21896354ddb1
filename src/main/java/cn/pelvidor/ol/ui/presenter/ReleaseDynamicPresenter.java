/*
 * Drives a post-composer screen that gathers text, either photos or one video, a visibility choice
 * and linked circle topics, then uploads the media and submits the post. Media from the camera or
 * album goes into the view's image adapter, and for a video a cover frame is written to a cached
 * file on a background thread. releaseDynamic starts a chain: uploadImg pushes the photo or cover
 * files, uploadVideo then pushes the video itself for a video post, and submitDynamic sends the
 * final JSON. mType, mVideoFrameImgPath, mPermissionPosition and mCircleList are shared state that
 * earlier callbacks fill and the submit step reads.
 */
package cn.pelvidor.ol.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelvidor.ol.cameraalbum.ChooseAlbum;
import cn.pelvidor.ol.dialog.BottomDialog;
import cn.pelvidor.ol.entities.BottomDialogEntity;
import cn.pelvidor.ol.entities.CircleSearchEntity;
import cn.pelvidor.ol.gaomap.GaoMapHelper;
import cn.pelvidor.ol.gaomap.OnLocationListener;
import cn.pelvidor.ol.http.OSSHelper;
import cn.pelvidor.ol.http.callback.OSSUploadFileCallback;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.CommonLoader;
import cn.pelvidor.ol.http.loader.PlazaLoader;
import cn.pelvidor.ol.permission.PermissionCallback;
import cn.pelvidor.ol.permission.PermissionHelper;
import cn.pelvidor.ol.ui.activity.CircleSearchActivity;
import cn.pelvidor.ol.ui.activity.ReleaseDynamicActivity;
import cn.pelvidor.ol.ui.adapter.ReleaseDynamicImageAdapter;
import cn.pelvidor.ol.ui.iview.IReleaseDynamicView;
import cn.pelvidor.ol.ui.viewholder.ReleaseDynamicCircleHolder;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.file.FileDirUtil;
import cn.pelvidor.ol.utils.file.FileUtil;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tencent.qcloud.tim.uikit.utils.VibrateUtil;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the delete listener so each topic chip built in addCircleTopic can report its own
 * removal back here.
 */
public class ReleaseDynamicPresenter implements ReleaseDynamicCircleHolder.OnDeleteCircleListener {

    static String TAG = "ReleaseDynamicPresenter";
    IReleaseDynamicView mView;
    private String mAddress = "";
    /**
     * Path of the JPEG cover frame that MyResultCallback writes on an io thread; releaseDynamic
     * uploads it as the cover of a video post.
     */
    private String mVideoFrameImgPath;
    private GaoMapHelper mGaoMapHelper;
    private CommonLoader mCommonLoader;
    private PlazaLoader mPlazaLoader;
    /**
     * Set in releaseDynamic, read by uploadImg to decide whether a video upload must follow, and
     * sent as the type field.
     */
    private int mType; //1图片 2视频 0纯文字
    //权限文字，权限位置
    private String mPermissionText;
    /**
     * Index returned by the permission screen under request code 3 and sent as authorize; it stays
     * 0 if that screen never returns a result.
     */
    private int mPermissionPosition;
    /**
     * Linked topics; created on the first pick, replaced wholesale by requestLastTimeTopic and
     * shrunk by onDeleteCircle.
     */
    private List<CircleSearchEntity> mCircleList;

    public ReleaseDynamicPresenter(IReleaseDynamicView view) {
        this.mView = view;
        this.mCommonLoader = new CommonLoader();
        this.mPlazaLoader = new PlazaLoader();
    }

    /**
     * Location is requested only after the location permission is granted; a fix with error code 0
     * stores its address, otherwise the error is logged and mAddress keeps its old value,
     * initially empty.
     */
    public void starLocation(FragmentActivity activity) {
        PermissionHelper.localPermission(activity, new PermissionCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                // The helper is kept so onDestroy can stop location; it stays null if permission
                // is never granted.
                mGaoMapHelper = GaoMapHelper.getInstance()
                        .setLocationListener(new OnLocationListener() {
                            @Override
                            public void onLocation(AMapLocation aMapLocation) {
                                if (aMapLocation != null
                                        && aMapLocation.getErrorCode() == 0) {
                                    mAddress = aMapLocation.getAddress();
                                } else {
                                    LogUtil.e(TAG, "定位失败！" + (aMapLocation == null ? null : aMapLocation.getErrorCode()));
                                }
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * Each branch needs RESULT_OK and non-null data; any other request code or a cancelled result
     * is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String mFriendName = data.getStringExtra("friendName");
            mView.setInputEditText(mFriendName);
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            mPermissionText = data.getStringExtra("permissionText");
            mPermissionPosition = data.getIntExtra("permissionPosition", 0);
            mView.setPermission(mPermissionText);
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {
            // Request code 4 is the last argument startCircleSearchActivity passes to
            // CircleSearchActivity.startActivity.
            if (mCircleList == null) {
                mCircleList = new ArrayList<>();
            }
            CircleSearchEntity circleSearch = (CircleSearchEntity) data.getSerializableExtra("circleHotTopic");
            if (circleSearch != null) {
                // A topic whose cid is already linked is dropped, so a circle is never listed
                // twice; only a new one rebuilds the chips.
                if (!isChooseTopic(circleSearch.getCid())) {
                    mCircleList.add(circleSearch);
                    addCircleTopic();
                }
            }
        }
    }

    /**
     * Linear scan by cid; a null or empty list gives false.
     */
    public boolean isChooseTopic(int cid) {
        if (ObjectUtils.isNotEmpty(mCircleList)) {
            for (CircleSearchEntity searchEntity : mCircleList) {
                if (searchEntity.getCid() == cid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 点击编辑图片
     *
     * @param activity
     * @param maxSelectNum
     */
    public void onItemClick(ReleaseDynamicActivity activity, int maxSelectNum) {
        // Only after the permission check does the bottom sheet appear; its row index goes to
        // MyResultCallback so the result handler knows whether media came from the camera (0) or
        // the album (1), and the album picker also gets the adapter's current items and the cap
        // maxSelectNum.
        PermissionHelper.chatPermission(activity, new PermissionCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                List<BottomDialogEntity> mData = new ArrayList<>();
                mData.add(new BottomDialogEntity("拍摄", "照片或视频"));
                mData.add(new BottomDialogEntity("从相册选择"));
                BottomDialog.get(activity).setDataList(mData)
                        .setOnItemClickListener((dialog, position) -> {
                            if (position == 0) {
                                ChooseAlbum.chooseCamera(activity, new MyResultCallback(mView.getAdapter(), position));
                            } else if (position == 1) {
                                ChooseAlbum.chooseAlbum(activity, maxSelectNum, mView.getAdapter().getData(), new MyResultCallback(mView.getAdapter(), position));
                            }
                        })
                        .display();
            }
        });
    }

    public void startCircleSearchActivity(ReleaseDynamicActivity activity) {
        // Blocks a fourth topic: with three linked, a toast is shown and the search screen is not
        // opened.
        if (ObjectUtils.isNotEmpty(mCircleList) && mCircleList.size() == 3) {
            ToastUtil.show("单条动态最多可以关联三条圈子哦~");
            return;
        }
        CircleSearchActivity.startActivity(activity, 1, 4);
    }

    /**
     * Handles the picker result for one source: it replaces the adapter contents, then extracts a
     * video cover when the first item is a video.
     */
    class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        private ReleaseDynamicImageAdapter mAdapter;
        private int mPosition;

        public MyResultCallback(ReleaseDynamicImageAdapter adapter, int position) {
            this.mAdapter = adapter;
            this.mPosition = position;
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            for (LocalMedia media : result) {
                LogUtil.i(TAG, "onResult: " + media.toString());
            }
            List<LocalMedia> mData = mAdapter.getData();
            //0:拍照或视频，1:选择图片
            if (mPosition == 0 && ObjectUtils.isNotEmpty(mData)
                    && PictureMimeType.isHasImage(mData.get(0).getMimeType())) {
                // A camera shot is appended after existing photos: with two photos listed and one
                // new shot, result becomes [photo1, photo2, shot]. Album picks, and camera shots
                // when the list is empty or starts with a video, replace the list outright.
                result.addAll(0, mData);
            }
            mAdapter.setList(result);
            mAdapter.notifyDataSetChanged();

            //如果是视频，获取视频帧图片缓存到本地
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Throwable {
                    // Runs on an io thread and never emits; only the frame file it writes matters,
                    // and any exception reaches the error consumer below and is logged.
                    if (ObjectUtils.isEmpty(result)) return;
                    if (PictureMimeType.isHasVideo(result.get(0).getMimeType())) {
                        //删除之前缓存的帧图片
                        if (ObjectUtils.isNotEmpty(mVideoFrameImgPath)) {
                            FileUtils.delete(mVideoFrameImgPath);
                        }
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(result.get(0).getRealPath());
                        // getFrameAtTime takes microseconds, so this asks for the sync frame
                        // nearest the very start of the clip.
                        Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // The field is overwritten with the new path, so releaseDynamic uploads
                        // the frame of the most recently picked video.
                        mVideoFrameImgPath = FileDirUtil.getAndroidPicturePath();
                        FileOutputStream fos = new FileOutputStream(mVideoFrameImgPath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.flush();
                        fos.close();
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe(path -> {
            }, throwable -> LogUtil.e(TAG, "获取视频帧失败：" + throwable.getMessage()));
        }

        /**
         * Cancelling the picker leaves the adapter as it was.
         */
        @Override
        public void onCancel() {

        }
    }

    /**
     * 获取最近一次圈子话题
     */
    public void requestLastTimeTopic() {
        // A non-empty result replaces mCircleList entirely and rebuilds the chips; an empty result
        // or a failure leaves the current topics untouched.
        mPlazaLoader.lastTimeTopic()
                .subscribe(new ResultObserver<List<CircleSearchEntity>>() {
                    @Override
                    public void onSuccess(List<CircleSearchEntity> result) {
                        if (ObjectUtils.isNotEmpty(result)) {
                            mCircleList = result;
                            addCircleTopic();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }


    /**
     * 发表
     */
    public void releaseDynamic() {
        // Empty text aborts before any upload, even when media is attached.
        if (ObjectUtils.isEmpty(mView.getContent())) {
            ToastUtil.show("请输入这一刻的想法");
            return;
        }

        // Loading stays up through every upload step and is cancelled only by a failure callback
        // or the final submit result.
        mView.getActivity().showLoading();
        List<LocalMedia> mData = mView.getDataList();
        if (ObjectUtils.isNotEmpty(mData)) {
            List<String> imgPathList = new ArrayList<>();
            //判断是图片还是视频文件
            boolean isHasVideo = PictureMimeType.isHasVideo(mData.get(0).getMimeType());
            if (isHasVideo) {
                mType = 2;
                // For a video only the cached cover frame is uploaded here; the video file itself
                // follows in uploadVideo.
                imgPathList.add(mVideoFrameImgPath);
            } else {
                mType = 1;
                for (LocalMedia media : mData) {
                    LogUtil.i(TAG, "上传图片地址-->" + media.getCompressPath());
                    // Photos are uploaded from their compressed copies, not their original paths.
                    imgPathList.add(media.getCompressPath());
                }
            }
            uploadImg(imgPathList);
        } else {
            mType = 0;
            // A text-only post skips all uploads and sends no fileUrl.
            submitDynamic(null);
        }
    }

    /**
     * 上传图片，如果发布的是视频，还需要上传制定封面
     */
    public void uploadImg(List<String> list) {
        // A photo post submits the returned URLs directly; a video post hands them to uploadVideo
        // and deletes the local cover files just uploaded, without waiting for the video upload.
        mCommonLoader.uploadMoreImg(list).subscribe(new ResultObserver<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                if (mType == 2) {
                    uploadVideo(result);
                    //删除之前本地缓存
                    for (String filePath : list) {
                        FileUtils.delete(filePath);
                    }
                } else {
                    submitDynamic(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.show("图片提交失败，请重试");
                mView.getActivity().cancelLoading();
            }
        });
    }

    /**
     * 上传视频
     */
    public void uploadVideo(List<String> imgList) {
        // The video is the first adapter item, read from its real path.
        String videoPath = mView.getDataList().get(0).getRealPath();
        // Object key is the path from getOSSVideoPath, a dot, then whatever FileUtil.getFileType
        // returns for the video path.
        String objectKey = FileDirUtil.getOSSVideoPath() + "."
                + FileUtil.getFileType(videoPath);
        LogUtil.i(TAG, "视频路径=" + videoPath + "   objectKey=" + objectKey);
        OSSHelper.getInstance().uploadFile(objectKey, videoPath, new OSSUploadFileCallback() {
            @Override
            protected void onSuccess(String objectKey) {
                LogUtil.i("TAG", "视频上传成功");
                String fileUrl = "https://oss-bucket.example/" + objectKey;
                List<String> mList = new ArrayList<>();
                // A video post carries a single entry: the video's URL built from the object key,
                // a comma, then the first URL returned for the uploaded cover.
                mList.add(fileUrl + "," + imgList.get(0));

                submitDynamic(mList);
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                ToastUtil.show("视频提交失败，请重试");
                mView.getActivity().cancelLoading();
            }
        });
    }

    /**
     * 发表动态
     */
    public void submitDynamic(List<String> imgList) {
        // Builds the request body and sends it; a text-only post with default visibility and no
        // circles sends authorize 0, content and type 0, and nothing else.
        try {
            JSONObject mObj = new JSONObject();
            mObj.put("authorize", mPermissionPosition);
            mObj.put("content", mView.getContent())
                    .put("type", mType);
            if (!ObjectUtils.isEmpty(imgList)) {
                // The URL list goes through Gson to a JSON string and back into a JSONArray,
                // giving an array of strings under fileUrl.
                String ob = GsonUtils.toJson(imgList);
                mObj.put("fileUrl", new JSONArray(ob));
            }
            if (ObjectUtils.isNotEmpty(mCircleList)) {
                // Each linked topic becomes an object holding its cid and name under circles.
                JSONArray mCircleArr = new JSONArray();
                for (CircleSearchEntity searchEntity : mCircleList) {
                    JSONObject circleObj = new JSONObject();
                    circleObj.put("cid", searchEntity.getCid());
                    circleObj.put("name", searchEntity.getName());
                    mCircleArr.put(circleObj);
                }
                mObj.put("circles", mCircleArr);
            }

            mPlazaLoader.submitDynamic(mObj.toString())
                    .subscribe(new ResultObserver<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            // Success vibrates, clears loading and finishes the screen; failure
                            // keeps the screen open so the user can submit again.
                            VibrateUtil.vibrate50();
                            ToastUtil.show("提交成功");
                            mView.getActivity().cancelLoading();
                            mView.finishActivity();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            ToastUtil.show(msg + "，提交失败");
                            mView.getActivity().cancelLoading();
                        }
                    });
        } catch (JSONException ex) {
            // A JSON building error is only printed and no request is sent.
            ex.printStackTrace();
        }
    }

    /**
     * Stops location only if starLocation got permission and created the helper.
     */
    public void onDestroy() {
        if (mGaoMapHelper != null) {
            mGaoMapHelper.destroyLocation();
        }
    }

    /**
     * Starts a drag unless the pressed position equals the item count and the holder also sits at
     * the last layout position; with 3 items, a press at position 3 whose holder is at layout
     * position 2 does not drag.
     */
    public void onItemLongClick(ReleaseDynamicImageAdapter adapter, int position, RecyclerView.ViewHolder vh) {
        int size = adapter.getData().size();
        if (size != position) {
            mView.getItemTouchHelper().startDrag(vh);
        } else if (vh.getLayoutPosition() != size - 1) {
            mView.getItemTouchHelper().startDrag(vh);
        }
    }

    /**
     * 添加关联的圈子话题
     */
    public void addCircleTopic() {
        // Chips are rebuilt from scratch on every change so each chip's index matches its place in
        // mCircleList.
        FlexboxLayout mFlexBoxLayout = mView.getFlexBoxLayout();
        mFlexBoxLayout.removeAllViews();
        if (ObjectUtils.isNotEmpty(mCircleList)) {
            for (int i = 0; i < mCircleList.size(); i++) {
                CircleSearchEntity searchEntity = mCircleList.get(i);
                ReleaseDynamicCircleHolder circleHolder = new ReleaseDynamicCircleHolder(mFlexBoxLayout,
                        searchEntity.getName(), i);
                circleHolder.setOnDeleteCircleListener(this);
                mFlexBoxLayout.addView(circleHolder.getItemView());
            }
        }
    }

    @Override
    public void onDeleteCircle(int position) {
        if (ObjectUtils.isNotEmpty(mCircleList)) {
            mCircleList.remove(position);
            addCircleTopic();
        }
    }
}
