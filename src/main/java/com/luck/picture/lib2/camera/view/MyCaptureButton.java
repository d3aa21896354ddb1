/*
 * Draws a capture button whose bitmap depends on a mode code (photo, video, recording, playback,
 * stop), and while recording draws a white disc with a progress arc around it. setCaptureType
 * picks the bitmap and, for the recording mode, toggles recording: the first call starts a
 * countdown timer and the next call ends it early. Each timer tick updates the elapsed time and
 * arc sweep and passes the remaining time to the listener. On finish the listener hears of either
 * a short or a complete recording, depending on the minimum duration.
 */
package com.luck.picture.lib2.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.luck.picture.lib2.R;
import com.luck.picture.lib2.camera.listener.MyCaptureListener;
import com.luck.picture.lib.tools.DateUtils;

/**
 * 自定义按钮
 */

public class MyCaptureButton extends View {
	/**
	 * 拍照
	 */
	public static int PHOTO_TYPE = 0x001;
	/**
	 * 录像
	 */
	public static int VIDEO_TYPE = 0x002;

	/**
	 * Mode codes are distinct ints compared with == throughout, so any new mode needs its own
	 * value and its own branch in setCaptureType and onDraw.
	 */
	public static int RECORD_TYPE = 0x003;

	public static int PLAYER_TYPE = 0x004;

	public static int STOP_TYPE = 0x005;

	/**
	 * Durations are in milliseconds; the timer always runs the full maximum, and a stop before the
	 * minimum is reported as a short recording.
	 */
	public static int MIN_RECORD_DURATION = 3000;
	public static int MAX_RECORD_DURATION = 15000;

	/**
	 * True from starting the timer until onFinish; it decides whether a RECORD_TYPE call starts or
	 * stops recording.
	 */
	private boolean isRecordVideo;

	private RecordCountDownTimer mTimer;

	private Paint mPaint;
	private Paint mProgressPaint;
	private Bitmap mPhotoBitmap;
	private int mCaptureType = PHOTO_TYPE;

	/**
	 * Stroke width in pixels; onDraw insets the arc rectangle by half of it so the stroke stays
	 * inside the view.
	 */
	private int stokeWidth = 0x008;

	private RectF mArcRectF;
	private Context mContent;
	/**
	 * Elapsed milliseconds, set on each tick as maximum minus remaining.
	 */
	private int mRecordedTime;
	/**
	 * Arc sweep in degrees, from 0 up toward 360.
	 */
	private float mProgress;

	private MyCaptureListener mMyCaptureListener;

	public MyCaptureButton(Context context) {
		super(context);
		mContent = context;
		init();
	}

	public MyCaptureButton(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyCaptureButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContent = context;
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.parseColor("#FFFFFF"));

		mProgressPaint = new Paint();
		mProgressPaint.setAntiAlias(true);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(stokeWidth);
		mProgressPaint.setColor(Color.parseColor("#9152FF"));

		mArcRectF = new RectF();

		mPhotoBitmap = BitmapFactory.decodeResource(mContent.getResources(), R.drawable.ic_camera_take_photo);

		// Tick interval is 15000 / 360 = 41 ms in integer division, about one degree of arc per
		// tick.
		mTimer = new RecordCountDownTimer(MAX_RECORD_DURATION, MAX_RECORD_DURATION / 360);
	}

	public void setCaptureType(int type) {
		this.mCaptureType = type;
		int bitmapRes = 0;
		if (type == PHOTO_TYPE) {
			bitmapRes = R.drawable.ic_camera_take_photo;
		} else if (type == VIDEO_TYPE) {
			bitmapRes = R.drawable.ic_camera_video;
		} else if (type == RECORD_TYPE) {
			// Resets the arc so both a new recording and a stopped one draw from zero.
			mProgress = 0;
			if (!isRecordVideo) {
				isRecordVideo = true;
				bitmapRes = R.drawable.ic_camera_video_record;
				mTimer.start();
			} else {
				// Under 3000 ms elapsed the video icon returns; the mode stays RECORD_TYPE and the
				// flag is cleared below, so the next call starts a fresh recording.
				if (mRecordedTime < MIN_RECORD_DURATION) {
					bitmapRes = R.drawable.ic_camera_video;
				} else {
					bitmapRes = R.drawable.ic_camera_player;
				}
				// Calling onFinish directly cancels the timer, clears the flag and reports to the
				// listener; on a long enough recording it re-enters setCaptureType with
				// PLAYER_TYPE before the decode below runs.
				mTimer.onFinish();
			}
		} else if (type == PLAYER_TYPE) {
			bitmapRes = R.drawable.ic_camera_player;
		} else if (type == STOP_TYPE) {
			bitmapRes = R.drawable.ic_camera_stop;
		}

		mPhotoBitmap = BitmapFactory.decodeResource(mContent.getResources(), bitmapRes);
		invalidate();
	}

	private void updateProgress(long millisUntilFinished) {
		// Example: 12000 ms remaining gives 3000 ms recorded and 360 - 0.8 * 360 = 72 degrees of
		// arc.
		mRecordedTime = (int) (MAX_RECORD_DURATION - millisUntilFinished);
		mProgress = 360f - millisUntilFinished / (float) MAX_RECORD_DURATION * 360f;
		invalidate();
	}

	public void setMyCaptureListener(MyCaptureListener listener) {
		this.mMyCaptureListener = listener;
	}

	public boolean isRecordVideo() {
		return isRecordVideo;
	}

	public int getCaptureType() {
		return mCaptureType;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mCaptureType != RECORD_TYPE) {
			// Non-recording modes draw the bitmap unscaled at the top-left corner.
			canvas.drawBitmap(mPhotoBitmap, 0, 0, mPaint);
		} else {
			// Centre and radius both come from the width alone.
			int radius = getWidth() / 2;
			canvas.drawCircle(radius, radius, radius, mPaint);

			float left = radius - mPhotoBitmap.getWidth() / 2;
			float top = radius - mPhotoBitmap.getHeight() / 2;

			canvas.drawBitmap(mPhotoBitmap, left, top, mPaint);

			// The rectangle is filled once, on the first recording draw, and reused after that.
			if (mArcRectF.isEmpty()) {
				int halfStokeWidth = stokeWidth / 2;
				mArcRectF.left = halfStokeWidth;
				mArcRectF.top = halfStokeWidth;
				mArcRectF.right = getWidth() - halfStokeWidth;
				mArcRectF.bottom = getHeight() - halfStokeWidth;
			}

			// Starting at -90 puts the arc at twelve o'clock, sweeping clockwise by mProgress
			// degrees.
			canvas.drawArc(mArcRectF, -90, mProgress, false, mProgressPaint);
		}
	}

	public static String getRecodeTime(long millisUntilFinished) {
		String recodeTime = "00:";
		// Example: 7000 ms remaining gives 8 s elapsed and "00:08"; the maximum of 15 s keeps
		// minutes at 00.
		int s = (int) (MAX_RECORD_DURATION - millisUntilFinished) / 1000;
		if (s < 10) {
			recodeTime = "00:0" + s;

		} else {
			recodeTime = "00:" + s;
		}
		return recodeTime;
	}

	private class RecordCountDownTimer extends CountDownTimer {

		RecordCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			updateProgress(millisUntilFinished);
			if (mMyCaptureListener != null) {
				mMyCaptureListener.updateRecordTime(millisUntilFinished);
			}
			Log.i("TAG", "录制时长----->" + DateUtils.formatDurationTime(millisUntilFinished));

		}

		@Override
		public void onFinish() {
			// Cancelling matters when setCaptureType calls this directly, so no later ticks
			// arrive.
			mTimer.cancel();
			isRecordVideo = false;
			if (mMyCaptureListener != null) {
				// Without a listener, finishing only clears the flag.
				if (mRecordedTime < MIN_RECORD_DURATION) {
					mMyCaptureListener.recordShort(mRecordedTime);
				} else {
					// Switches to playback mode before reporting the recording length.
					setCaptureType(PLAYER_TYPE);
					mMyCaptureListener.recordEnd(mRecordedTime);
				}
			}
		}
	}
}
