/*
 * Base for file transfer callbacks that may report from worker threads. progress(current, total)
 * turns byte counts into a whole percent and posts it to the main thread only when it changes.
 * Subclasses post success or fail runnables the same way, and after either one runs,
 * destroyHandler drops queued posts and clears the handler.
 */
package cn.pelvidor.ol.http.callback;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseCallback {
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected int mNoteProgress;
    protected String mTargetPath;

    public BaseCallback(String targetPath) {
        this.mTargetPath = targetPath;
    }

    protected void progress(long currentSize, long totalSize) {
        // The arithmetic stays in long before the cast: 512 of 2048 bytes gives 51200 / 2048 = 25.
        int progress = (int) (100 * currentSize / totalSize);
        // This starts at 0, so a 0 percent result is not posted.
        if (progress != mNoteProgress) {
            mNoteProgress = progress;
            mHandler.post(new CallbackRunnable("progress", mNoteProgress));
        }
    }

    protected void onProgress(int progress) {
    }

    protected abstract void onFailure(int code, String message);

    protected abstract void onSuccess(String path);

    public void destroyHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    class CallbackRunnable implements Runnable {
        private String tag;
        private int code;
        private String msg;
        private int progress;

        public CallbackRunnable(String tag, int progress) {
            this.tag = tag;
            this.progress = progress;
        }

        public CallbackRunnable(String tag, String msg) {
            this.tag = tag;
            this.msg = msg;
        }

        public CallbackRunnable(String tag, int code, String msg) {
            this.tag = tag;
            this.msg = msg;
            this.code = code;
        }

        @Override
        public void run() {
            if (tag.equals("progress")) {
                onProgress(progress);
            } else if (tag.equals("success")) {
                onSuccess(msg);
                destroyHandler();
            } else if (tag.equals("fail")) {
                onFailure(code, msg);
                destroyHandler();
            }
        }
    }
}
