/*
 * Compose screen for a new post: text with @mentions, up to nine pictures or videos, topic chips,
 * and a visibility setting. Almost all logic sits in ReleaseDynamicPresenter, and this activity
 * gives it views and the adapter through IReleaseDynamicView. Results from the friend chooser
 * (request code 1), the who-can-see screen (3) and the presenter's own launches all arrive in
 * onActivityResult and are passed to the presenter. When the user returns from a picture preview,
 * onActivityReenter and the exit shared-element callback map the transition back onto the matching
 * thumbnail.
 */
package cn.pelvidor.ol.ui.activity;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.atdata.MentionUser;
import cn.pelvidor.ol.commonimpl.EditTextChangeListener;
import cn.pelvidor.ol.rvdecorate.RVItemTouchHelper;
import cn.pelvidor.ol.rvdecorate.layoutmanager.FullyGridLayoutManager;
import cn.pelvidor.ol.ui.adapter.ReleaseDynamicImageAdapter;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.iview.IReleaseDynamicView;
import cn.pelvidor.ol.ui.presenter.ReleaseDynamicPresenter;
import cn.pelvidor.ol.utils.ScreenUtil;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.sunhapper.x.spedit.view.SpXEditText;

import java.util.List;
import java.util.Map;

/**
 * 发布动态界面
 */
public class ReleaseDynamicActivity extends BaseActivity implements IReleaseDynamicView, ReleaseDynamicImageAdapter.onAddPicClickListener {

    static String TAG = ReleaseDynamicActivity.class.getSimpleName();
    @BindView(R.id.release_dynamic_permission_tv)
    TextView mPermissionTV;

    @BindView(R.id.release_dynamic_content_et)
    SpXEditText mContentET;

    @BindView(R.id.release_dynamic_circle_fl)
    FlexboxLayout mCircleFLayout;

    @BindView(R.id.page_right_tv)
    TextView mSendTV;

    @BindView(R.id.release_dynamic_rv)
    RecyclerView mRecyclerView;

    private FullyGridLayoutManager mManager;
    private ReleaseDynamicImageAdapter mAdapter;

    // 最大支持选择数量9张图片
    private int mMaxSelectNum = 9;
    /**
     * On ACTION_DOWN the presenter's long-click handling starts, and returning true consumes that
     * event. Every other action returns false.
     */
    private ReleaseDynamicImageAdapter.OnItemTouchListener onItemTouchListener = new ReleaseDynamicImageAdapter.OnItemTouchListener() {
        @Override
        public boolean onItemTouch(View v, MotionEvent event, RecyclerView.ViewHolder vh) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mPresenter.onItemLongClick(mAdapter, mMaxSelectNum, vh);
                return true;
            }
            return false;
        }
    };


    /**
     * Only items whose real path lacks an image suffix open the video preview. Taps on pictures do
     * nothing here.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

            LocalMedia media = mAdapter.getData().get(position);
            if (!PictureMimeType.isSuffixOfImage(media.getRealPath())) {
                VideoPreviewActivity.startActivity(ReleaseDynamicActivity.this, media.getRealPath(), false);
            }
        }
    };

    private Bundle mBundle;
    private ItemTouchHelper mItemTouchHelper;
    private ReleaseDynamicPresenter mPresenter;

    private EditTextChangeListener textChangeListener = new EditTextChangeListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if (count == 1 && TextUtils.equals(String.valueOf(s.charAt(start)), "@")) {
                isInsertAT = true;
                ReleaseChooseHiFriendActivity.startActivity(ReleaseDynamicActivity.this, 1);
            }
        }
    };
    /**
     * True when the chooser was opened by typing "@" and false when it was opened by the @ button.
     * setInputEditText passes this flag to MentionUser.insertSpannableString.
     */
    private boolean isInsertAT;

    public static void startActivity(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, ReleaseDynamicActivity.class), requestCode);
    }


    @Override
    protected void initView() {
        // The presenter must exist before iniAdapter runs, because iniAdapter calls
        // requestLastTimeTopic on it.
        mPresenter = new ReleaseDynamicPresenter(this);

        mBackIB.setImageResource(R.mipmap.ic_back_close);
        // The cast assumes the send button's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSendTV.getLayoutParams();
        layoutParams.height = ScreenUtil.dip2px(30f);
        layoutParams.width = ScreenUtil.dip2px(74f);
        layoutParams.rightMargin = ScreenUtil.dip2px(15f);
        layoutParams.topMargin = ScreenUtil.dip2px(7f);
        mSendTV.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12), 0);
        mSendTV.setLayoutParams(layoutParams);
        mSendTV.setVisibility(View.VISIBLE);
        mSendTV.setBackgroundResource(R.drawable.shape_btn_enable_bg);
        mSendTV.setText("发布");
        mSendTV.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_release_dynamic_img, 0, 0, 0);
        mSendTV.setTextColor(getResources().getColor(R.color.white_color));


        iniAdapter();

        mContentET.requestFocus();
        mContentET.addTextChangedListener(textChangeListener);

        // Applies only after onActivityReenter has filled mBundle. The default mapping is replaced
        // with the thumbnail at the returned position, keyed by its real path. mBundle is then
        // cleared, so later transitions use the default mapping again.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (mBundle != null) {
                    //预览图片返回，获取图片位置
                    int position = mBundle.getInt("position", 0);
                    sharedElements.clear();
                    names.clear();
                    ImageView imageView = (ImageView) mManager.findViewByPosition(position).findViewById(R.id.fiv);
                    sharedElements.put(mAdapter.getData().get(position).getRealPath(), imageView);
                    mBundle = null;
                }
            }
        });
    }

    public void iniAdapter() {
        // Lays the media grid out in three columns.
        mManager = new FullyGridLayoutManager(ReleaseDynamicActivity.this, 3, 1, false);
        mRecyclerView.setLayoutManager(mManager);
        // Adds 15 dp of spacing between the three grid columns.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                ScreenUtils.dip2px(ReleaseDynamicActivity.this, 15), false));
        mAdapter = new ReleaseDynamicImageAdapter(this, this);
        mAdapter.setSelectMax(mMaxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemTouchListener(onItemTouchListener);
        mAdapter.setOnItemClickListener(onItemClickListener);
        // RVItemTouchHelper drives drag reordering on the adapter. The presenter reaches this
        // helper through getItemTouchHelper and reports moves through notifyItemMoved.
        ItemTouchHelper.Callback callback = new RVItemTouchHelper(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        //请求上次发布的话题
        mPresenter.requestLastTimeTopic();
    }

    @Override
    public String pageName() {
        return "";
    }

    @OnClick({R.id.release_dynamic_at_ib, R.id.release_dynamic_circle_rl,
            R.id.release_dynamic_permission_rl, R.id.page_right_tv})
    public void onClick(View view) {
        switch (view.getId()) {

            // Clearing isInsertAT marks this mention as started from the button rather than from
            // typed text.
            case R.id.release_dynamic_at_ib:
                isInsertAT = false;
                ReleaseChooseHiFriendActivity.startActivity(this, 1);
                break;

            case R.id.release_dynamic_circle_rl:
                //跳转到搜索话题界面
                mPresenter.startCircleSearchActivity(this);
                break;

            case R.id.release_dynamic_permission_rl:
                WhoLookActivity.startActivity(this, 3);
                break;

            case R.id.page_right_tv:
                mPresenter.releaseDynamic();
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_dynamic;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Keeps a copy of the preview's result extras, including "position", for the exit
        // shared-element callback to read.
        mBundle = new Bundle(data.getExtras());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter, which handles each request code itself.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public List<LocalMedia> getDataList() {
        // Returns the adapter's own list, so any change the presenter makes appears after
        // notifyAdapter.
        return mAdapter.getData();
    }


    @Override
    public void notifyAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPermission(String permission) {
        mPermissionTV.setText(permission);
    }

    @Override
    public String getContent() {
        return mContentET.getText().toString();
    }

    @Override
    public void finishActivity() {
        // An empty RESULT_OK intent tells the caller that the post was published.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void notifyItemMoved(int start, int end) {
        mAdapter.notifyItemMoved(start, end);
    }

    @Override
    public ItemTouchHelper getItemTouchHelper() {
        return mItemTouchHelper;
    }

    @Override
    public ReleaseDynamicImageAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setInputEditText(String str) {
        // Wraps the chosen name as a mention span and inserts it into the current text.
        MentionUser.insertSpannableString(isInsertAT, mContentET.getText(), new MentionUser().getSpannableString(str));

    }

    @Override
    public FlexboxLayout getFlexBoxLayout() {
        return mCircleFLayout;
    }

    @Override
    public void onAddPicClick() {
        mPresenter.onItemClick(this, mMaxSelectNum);
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release its resources before the activity's own teardown runs.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }
}
