// Stand-in for the class of the same name in TUIKit's bundled call module (served nowhere; the real one runs on TRTC):
// a plain stand-in: calls are signalled as IM custom messages over the in-memory IM service, with no audio.
package com.tencent.liteav.model;

public interface ITRTCAVCall {
    int TYPE_AUDIO_CALL = 1;
    int TYPE_VIDEO_CALL = 2;

    void addListener(TRTCAVCallListener listener);

    void removeListener(TRTCAVCallListener listener);

    void call(String userId, int type);

    void accept();

    void reject();

    void hangup();
}
