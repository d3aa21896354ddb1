package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Replacement for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer, not served): plays an
 * SVGAVideoEntity frame by frame at its frame rate, drawing each sprite's image with that frame's
 * alpha, layout and transform, the movie's view box fitted into the view; loops (0 = for ever) and
 * reports steps, repeats and the end to its SVGACallback.
 */
public class SVGAImageView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private SVGAVideoEntity mVideoItem;
    private SVGACallback mCallback;
    private ValueAnimator mAnimator;
    private int mLoops;
    private int mCurrentFrame;
    private boolean isClearsAfterStop = true;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
        mCurrentFrame = 0;
        invalidate();
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public int getLoops() {
        return mLoops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        isClearsAfterStop = clearsAfterStop;
    }

    public boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void startAnimation() {
        stopAnimator();
        if (mVideoItem == null || mVideoItem.mFrames <= 0) {
            return;
        }
        final int frames = mVideoItem.mFrames;
        mAnimator = ValueAnimator.ofInt(0, frames - 1);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Like any ValueAnimator, this duration is stretched by the system animator duration
        // scale; the library divides by that scale, so the movie keeps its own speed there.
        mAnimator.setDuration(Math.max(1, frames * 1000L / Math.max(1, mVideoItem.mFPS)));
        mAnimator.setRepeatCount(mLoops <= 0 ? ValueAnimator.INFINITE : mLoops - 1);
        mAnimator.addUpdateListener(animation -> {
            mCurrentFrame = (int) animation.getAnimatedValue();
            invalidate();
            if (mCallback != null) {
                mCallback.onStep(mCurrentFrame, (mCurrentFrame + 1) / (double) frames);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean isCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                isCancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (mCallback != null) {
                    mCallback.onRepeat();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isCancelled) {
                    return;
                }
                if (isClearsAfterStop) {
                    mCurrentFrame = -1;
                    invalidate();
                }
                if (mCallback != null) {
                    mCallback.onFinished();
                }
            }
        });
        mAnimator.start();
    }

    public void pauseAnimation() {
        stopAnimator();
        if (mCallback != null) {
            mCallback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(isClearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        stopAnimator();
        if (clear) {
            mCurrentFrame = -1;
            invalidate();
        }
    }

    private void stopAnimator() {
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SVGAVideoEntity video = mVideoItem;
        if (video == null || mCurrentFrame < 0 || video.mWidth <= 0 || video.mHeight <= 0) {
            return;
        }
        // 视频 viewBox 等比缩放居中到控件
        float scale = Math.min(getWidth() / video.mWidth, getHeight() / video.mHeight);
        // The movie is always fitted and centred this way, whatever scaleType the view has, unlike
        // the library's SVGAImageView, which lays the movie out by its scaleType.
        float dx = (getWidth() - video.mWidth * scale) / 2;
        float dy = (getHeight() - video.mHeight * scale) / 2;
        // Only the sprites' bitmaps are drawn, and no audio is played; the library also renders
        // vector shapes, masks and dynamic text in SVGA frames.
        for (SVGAVideoEntity.Sprite sprite : video.mSprites) {
            if (mCurrentFrame >= sprite.frames.size()) {
                continue;
            }
            SVGAVideoEntity.Frame frame = sprite.frames.get(mCurrentFrame);
            Bitmap bitmap = sprite.imageKey == null ? null : video.mImages.get(sprite.imageKey);
            if (bitmap == null || frame.alpha <= 0 || frame.layout.width() <= 0 || frame.layout.height() <= 0) {
                continue;
            }
            mMatrix.reset();
            mMatrix.postTranslate(frame.layout.left, frame.layout.top);
            mMatrix.preScale(frame.layout.width() / bitmap.getWidth(), frame.layout.height() / bitmap.getHeight());
            mMatrix.postConcat(frame.transform);
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate(dx, dy);
            mPaint.setAlpha((int) (Math.min(1f, frame.alpha) * 255));
            canvas.drawBitmap(bitmap, mMatrix, mPaint);
        }
    }
}
