package com.luck.picture.lib2.camera.listener;

/**
 * 自定义拍摄按钮/操作布局的回调
 */
public interface MyCaptureListener {
    /**
     * 录像倒计时，剩余毫秒
     */
    void updateRecordTime(long millisUntilFinished);

    /**
     * 录像时长不足最短时长
     */
    void recordShort(int time);

    /**
     * The recording-end counterpart of recordShort; time is an int here, unlike the long countdown
     * in updateRecordTime.
     */
    void recordEnd(int time);

    void togglePicture();

    void toggleVideo();

    void cancel();

    void back();

    void takePictures();

    void recordStart();

    void stopPlayer();

    void statPlayer();

    void toggleCamera();

    void confirm();
}
