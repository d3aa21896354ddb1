/*
 * Inflates a control bar and routes clicks from its labels, image buttons and capture button to a
 * MyCaptureListener, changing the capture button's mode along the way. The photo and video labels
 * switch mode and highlight colour; a capture-button click takes a picture, starts or stops
 * recording, or alternates playback states depending on the current mode. previewPhotoVideo,
 * recordVisibleView and resetCaptureLayout switch which controls are visible for the preview,
 * recording and shooting states. No click has any effect until setMyCaptureLayout supplies a
 * listener.
 */
package com.luck.picture.lib2.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib2.R;
import com.luck.picture.lib2.camera.listener.MyCaptureListener;

/**
 * 自定义拍摄操作布局
 */

public class MyCaptureLayout extends RelativeLayout implements View.OnClickListener {
	private Context mContext;

	private ImageButton mPreviewBackIB;
	private ImageButton mCameraSwitchIB;
	private ImageButton mConfirmIB;
	private TextView mTakePhotoTV;
	private TextView mRecordVideoTV;
	private TextView mCancelTV;

	private MyCaptureButton mMyCaptureView;

	private MyCaptureListener mMyCaptureListener;

	private int mRecordDuration;
	private int mMinRecordDuration;

	public MyCaptureLayout(Context context) {
		super(context);
		mContext = context;

		intView();
	}

	public MyCaptureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		intView();
	}

	public MyCaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		intView();
	}

	private void intView() {
		View contentView = inflate(mContext, R.layout.my_capture_layout, this);
		mTakePhotoTV = (TextView) contentView.findViewById(R.id.take_photo_tv);
		mRecordVideoTV = (TextView) contentView.findViewById(R.id.record_video_tv);
		mCancelTV = (TextView) contentView.findViewById(R.id.cancel_tv);

		mPreviewBackIB = (ImageButton) contentView.findViewById(R.id.preview_back_ib);

		mMyCaptureView = (MyCaptureButton) contentView.findViewById(R.id.my_capture_view);
		// Starts in photo mode so the button shows the photo icon, which matches the button's own
		// default.
		mMyCaptureView.setCaptureType(MyCaptureButton.PHOTO_TYPE);
		mCameraSwitchIB = (ImageButton) contentView.findViewById(R.id.camera_switch_ib);
		mConfirmIB = (ImageButton) contentView.findViewById(R.id.confirm_ib);

		mMyCaptureView.setOnClickListener(this);
		mTakePhotoTV.setOnClickListener(this);
		mRecordVideoTV.setOnClickListener(this);
		mCancelTV.setOnClickListener(this);
		mPreviewBackIB.setOnClickListener(this);
		mCameraSwitchIB.setOnClickListener(this);
		mConfirmIB.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click is dropped without a listener, including mode switches, so labels and icons
		// stay unchanged.
		if (mMyCaptureListener == null) return;

		int id = v.getId();
		if (id == R.id.take_photo_tv) {
			// Reselecting the current mode returns early, so the listener is not told again and
			// the colours are not reset.
			if (mMyCaptureView.getCaptureType() == MyCaptureButton.PHOTO_TYPE) {
				return;
			}
			mMyCaptureView.setCaptureType(MyCaptureButton.PHOTO_TYPE);
			// The selected label turns yellow and the other turns white; the video branch swaps
			// them.
			mTakePhotoTV.setTextColor(Color.parseColor("#ffffc300"));
			mRecordVideoTV.setTextColor(Color.parseColor("#ffffffff"));
			mMyCaptureListener.togglePicture();
		} else if (id == R.id.record_video_tv) {
			if (mMyCaptureView.getCaptureType() == MyCaptureButton.VIDEO_TYPE) {
				return;
			}
			mMyCaptureView.setCaptureType(MyCaptureButton.VIDEO_TYPE);
			mTakePhotoTV.setTextColor(Color.parseColor("#ffffffff"));
			mRecordVideoTV.setTextColor(Color.parseColor("#ffffc300"));
			mMyCaptureListener.toggleVideo();
		} else if (id == R.id.cancel_tv) {
			mMyCaptureListener.cancel();
		} else if (id == R.id.preview_back_ib) {
			mMyCaptureListener.back();
		} else if (id == R.id.my_capture_view) {
			int captureType = mMyCaptureView.getCaptureType();
			if (captureType == MyCaptureButton.PHOTO_TYPE) {
				mMyCaptureListener.takePictures();
			} else if (captureType == MyCaptureButton.VIDEO_TYPE || captureType == MyCaptureButton.RECORD_TYPE) {
				// Only on start is the listener handed to the button so its timer callbacks reach
				// it, then recordStart is sent; the stop path skips both.
				if (!mMyCaptureView.isRecordVideo()) {
					mMyCaptureView.setMyCaptureListener(mMyCaptureListener);
					mMyCaptureListener.recordStart();
				}
				// The button decides from its own flag whether this call starts the timer or stops
				// it.
				mMyCaptureView.setCaptureType(MyCaptureButton.RECORD_TYPE);
			} else if (captureType == MyCaptureButton.PLAYER_TYPE) {
				// Playback clicks alternate between PLAYER_TYPE and STOP_TYPE, each sending its
				// matching listener call.
				mMyCaptureView.setCaptureType(MyCaptureButton.STOP_TYPE);
				mMyCaptureListener.stopPlayer();
			} else if (captureType == MyCaptureButton.STOP_TYPE) {
				mMyCaptureView.setCaptureType(MyCaptureButton.PLAYER_TYPE);
				mMyCaptureListener.statPlayer();
			}
		} else if (id == R.id.camera_switch_ib) {
			mMyCaptureListener.toggleCamera();
		} else if (id == R.id.confirm_ib) {
			mMyCaptureListener.confirm();
		}
	}

	public void setMyCaptureLayout(MyCaptureListener listener) {
		this.mMyCaptureListener = listener;

	}

	public void setRecordDuration(int duration) {
		this.mRecordDuration = duration;
	}

	public void setMinRecordDuration(int mDuration) {
		this.mMinRecordDuration = mDuration;
	}


	/**
	 * Preview hides the mode labels, cancel and camera switch, and shows back and confirm; the
	 * capture button is hidden only in photo mode, leaving it to control playback otherwise.
	 */
	public void previewPhotoVideo() {
		mTakePhotoTV.setVisibility(GONE);
		mRecordVideoTV.setVisibility(GONE);
		mCancelTV.setVisibility(GONE);
		mCameraSwitchIB.setVisibility(GONE);
		mPreviewBackIB.setVisibility(VISIBLE);
		mConfirmIB.setVisibility(VISIBLE);

		if (mMyCaptureView.getCaptureType() == MyCaptureButton.PHOTO_TYPE) {
			mMyCaptureView.setVisibility(GONE);
		}
	}

	/**
	 * Recording hides the same shooting controls but leaves back and confirm as they were.
	 */
	public void recordVisibleView() {
		mTakePhotoTV.setVisibility(GONE);
		mRecordVideoTV.setVisibility(GONE);
		mCancelTV.setVisibility(GONE);
		mCameraSwitchIB.setVisibility(GONE);
		mMyCaptureView.setVisibility(VISIBLE);
	}

	public void resetCaptureLayout() {
		mTakePhotoTV.setVisibility(VISIBLE);
		mRecordVideoTV.setVisibility(VISIBLE);
		mCancelTV.setVisibility(VISIBLE);
		mCameraSwitchIB.setVisibility(VISIBLE);
		mMyCaptureView.setVisibility(VISIBLE);
		mPreviewBackIB.setVisibility(GONE);
		mConfirmIB.setVisibility(GONE);

		// Any non-photo mode, including playback and stop, returns to VIDEO_TYPE so the video icon
		// shows again.
		if (mMyCaptureView.getCaptureType() != MyCaptureButton.PHOTO_TYPE) {
			mMyCaptureView.setCaptureType(MyCaptureButton.VIDEO_TYPE);
		}
	}
}
