/*
 * Plays a gift's SVGA animation from a URL once and then closes. initView sets one loop and a
 * finish-on-end callback, then starts decoding the URL with this activity as the parse callback.
 * onComplete hands the decoded item to the view and starts it; a bad URL, a decode error, a tap or
 * the end of playback each finish the page.
 */
package cn.pelvidor.ol.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.commonimpl.GiftSVGACallback;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.utils.LogUtil;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

/**
 * 全屏播放礼物 SVGA 动画，播完或点击后关闭
 */
public class GiftPlayActivity extends BaseActivity implements SVGAParser.ParseCompletion {
    static String TAG = "GiftPlayActivity";
    @BindView(R.id.gift_play_svga_iv)
    SVGAImageView mSVGAImageView;

    /**
     * Started without a request code, so the caller gets no result back.
     */
    public static void startActivity(Activity activity, String svgaUrl) {
        Intent intent = new Intent(activity, GiftPlayActivity.class);
        intent.putExtra("svgaUrl", svgaUrl);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_play;
    }

    @Override
    public String pageName() {
        return "";
    }

    @Override
    protected void initView() {
        mSVGAImageView.setLoops(1);
        mSVGAImageView.setCallback(new GiftSVGACallback() {
            @Override
            public void onFinished() {
                finish();
            }
        });
        try {
            // A null or malformed svgaUrl throws MalformedURLException here and closes the page
            // before anything is shown.
            new SVGAParser(this).decodeFromURL(new URL(getIntent().getStringExtra("svgaUrl")), this);
        } catch (MalformedURLException e) {
            LogUtil.e(TAG, "礼物动画地址有误-->" + e.getMessage());
            finish();
        }
    }

    @OnClick(R.id.gift_play_svga_iv)
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
        mSVGAImageView.setVideoItem(svgaVideoEntity);
        mSVGAImageView.startAnimation();
    }

    @Override
    public void onError() {
        LogUtil.e(TAG, "svga 加载失败");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before teardown, covering the tap and error paths that finish the page
        // mid-animation.
        mSVGAImageView.stopAnimation();
        super.onDestroy();
    }
}
