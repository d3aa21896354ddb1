/*
 * Lets the user pick one gift for a post and send it. initView shows the author's name and avatar
 * from the intent extras, loads the gift list and places a GiftFragment built from it into
 * gift_call_fl. The fragment reports a pick through onUpdateItem or a cleared pick through
 * cancelChecked, both kept in mCheckedEntity. The send button posts the post id, author id, gift
 * id and a count of 1, and on success finishes with RESULT_OK.
 */
package cn.pelvidor.ol.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.GiftEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.PlazaLoader;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.fragment.GiftFragment;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打赏动态：从动态礼物列表中选一个礼物送给动态作者，成功后 RESULT_OK
 */
public class GiftCallActivity extends BaseActivity implements GiftFragment.OnItemClickListener {
    @BindView(R.id.gift_call_avatar_iv)
    ImageView mAvatarIV;
    @BindView(R.id.gift_call_name_tv)
    TextView mNameTV;

    private GiftFragment mGiftFragment;
    /**
     * Gift currently picked in the fragment, or null; send refuses to post while it is null.
     */
    private GiftEntity mCheckedEntity;

    /**
     * @param gift mId：动态 id，userId、userName、userAvatar：动态作者
     */
    public static void startActivity(Activity activity, Bundle gift, int requestCode) {
        Intent intent = new Intent(activity, GiftCallActivity.class);
        intent.putExtras(gift);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_call;
    }

    @Override
    public String pageName() {
        return "打赏";
    }

    @Override
    protected void initView() {
        mNameTV.setText(getIntent().getStringExtra("userName"));
        GlideUtil.displayUserAvatar(getIntent().getStringExtra("userAvatar"), mAvatarIV);
        new PlazaLoader().dynamicGiftList().subscribe(new ResultObserver<List<GiftEntity>>() {
            @Override
            public void onSuccess(List<GiftEntity> result) {
                // A null list leaves the frame empty, so no gift can be picked and send only
                // prompts.
                if (result == null) return;
                // enterActivityFlag 2：每行 3 个礼物
                Bundle bundle = new Bundle();
                bundle.putInt("enterActivityFlag", 2);
                bundle.putSerializable("giveRewardGiftList", new ArrayList<>(result));
                mGiftFragment = GiftFragment.getInstance(bundle);
                mGiftFragment.setOnClickListener(GiftCallActivity.this);
                // commitAllowingStateLoss lets the transaction run even when the list arrives
                // after the activity state was saved, at the cost of that change possibly being
                // lost on restore.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.gift_call_fl, mGiftFragment).commitAllowingStateLoss();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onUpdateItem(GiftEntity entity) {
        mCheckedEntity = entity;
        mGiftFragment.updateAdapter(entity);
    }

    @Override
    public void cancelChecked() {
        mCheckedEntity = null;
    }

    @OnClick(R.id.gift_call_presented_tv)
    public void onClick(View view) {
        if (mCheckedEntity == null) {
            ToastUtil.show("请选择礼物");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // mId is read as an int with 0 when absent and userId as a string; the request always
            // sends exactly one gift.
            json.put("mid", getIntent().getIntExtra("mId", 0))
                    .put("hiid", getIntent().getStringExtra("userId"))
                    .put("pid", mCheckedEntity.getDid())
                    .put("num", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            // No request is sent when the JSON cannot be built, and no loading dialog has been
            // shown yet at this point.
            return;
        }
        showLoading();
        // The loading dialog is closed on both outcomes; a failure keeps the page open with the
        // failure message so the user can try again.
        new PlazaLoader().dynamicGiftSubmit(json.toString()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String result) {
                cancelLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                cancelLoading();
                ToastUtil.show(msg);
            }
        });
    }
}
