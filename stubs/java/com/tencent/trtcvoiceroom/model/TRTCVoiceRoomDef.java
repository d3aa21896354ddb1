package com.tencent.trtcvoiceroom.model;

/**
 * Stand-in for TRTCVoiceRoomDef of Tencent's TRTC voice-room scene module (not published, and its room
 * service runs on TRTC/IM, which can't run here): the data types its delegate passes.
 */
public class TRTCVoiceRoomDef {

    public static class SeatInfo {
        public static final int STATUS_UNUSED = 0;
        public static final int STATUS_USED = 1;
        public static final int STATUS_CLOSE = 2;

        public int status;
        public boolean mute;
        public String userId;
    }

    public static class RoomInfo {
        public int roomId;
        public String roomName;
        public String coverUrl;
        public String ownerId;
        public String ownerName;
        public int memberCount;
        public boolean needRequest;
    }

    public static class UserInfo {
        public String userId;
        public String userName;
        public String userAvatar;
    }
}
