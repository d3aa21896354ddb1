/*
 * Draws a fixed set of white dots and, once startAnima runs, moves each dot one step toward the
 * middle of a 1080 by 1080 area on every animation frame. Dots that come near the centre lines are
 * moved to a new random spot. initParticle builds the dots once, and two parts share that list:
 * the animator's update listener moves them and calls invalidate, and draw paints them. stopAnima
 * cancels the animator that startAnima created.
 */
package cn.pelvidor.ol.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import cn.pelvidor.ol.entities.ParticleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleView extends View {

    private Paint   mPaint;
    private Random  mRandom;
    private int     mWidth  = 1080;
    private int     mHeight = 1080;
    private List<ParticleEntity> mPList;
    /**
     * Number of particles created in initParticle; the list never grows or shrinks afterwards.
     */
    private static int PARTICLE_AMX = 150;
    /**
     * Pixels each particle moves on each axis per animator frame.
     */
    private static float SPEED = 1.2f;
    private ValueAnimator mAnima;

    public ParticleView(Context context) {
        super(context);
        initParticle();
    }

    public ParticleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initParticle();
    }

    public ParticleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParticle();
    }

    private void initParticle() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);

        mRandom = new Random();
        mPList = new ArrayList<>();
        // Positions come from randomXY, so every particle starts with whole-number coordinates in
        // 0..1079.
        for (int i = 0; i < PARTICLE_AMX; i++) {
            float x = randomXY();
            float y = randomXY();
            mPList.add(new ParticleEntity(x, y));
        }
    }

    public float randomXY() {
        return mRandom.nextInt(1080);
    }

    public float randomAlpha() {
        // Returns 0..39, used as a fresh half-width each frame for the band around the centre that
        // triggers a respawn.
        return mRandom.nextInt(40);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (ParticleEntity entity : mPList) {
            canvas.drawCircle(entity.getX(), entity.getY(), entity.getRadius(), mPaint);
        }
    }

    public void startAnima() {
        // The animated value is only logged; the endless animator serves as a per-frame tick that
        // drives the movement below.
        mAnima = ValueAnimator.ofInt(1, 100);
        mAnima.setDuration(1000);
        mAnima.setInterpolator(new DecelerateInterpolator());
        mAnima.setRepeatCount(ValueAnimator.INFINITE);
        mAnima.start();
        mAnima.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            Log.i("TAG", "value= " + value);
            // Integer division: 1080 / 2 gives 540.
            float cX = mWidth / 2;
            float cY = mHeight / 2;
            for (ParticleEntity entity : mPList) {
                float a = randomAlpha();
                // The comparisons are strict, so a = 0 never triggers; with a = 10, x = 545 lies
                // inside 530..550 and the particle jumps to a new random spot.
                if ((entity.getX() < cX + a && entity.getX() > cX - a)
                        || (entity.getY() < cY + a && entity.getY() > cY - a)) {
                    entity.setX(randomXY());
                    entity.setY(randomXY());
                }
                // A particle exactly on the centre coordinate does not move on that axis.
                if (entity.getX() > cX) {
                    entity.setX(entity.getX() - SPEED);
                } else if (entity.getX() < cX) {
                    entity.setX(entity.getX() + SPEED);
                }
                if (entity.getY() > cY) {
                    entity.setY(entity.getY() - SPEED);
                } else if (entity.getY() < cX) {
                    entity.setY(entity.getY() + SPEED);
                }
            }
            invalidate();
        });
    }

    public void stopAnima() {
        if (mAnima != null) {
            mAnima.cancel();
            mAnima = null;
        }
    }
}
