// Stand-in for the class of the same name in TUIKit's bundled call module (served nowhere; the real one runs on TRTC):
// a plain stand-in: calls are signalled as IM custom messages over the in-memory IM service, with no audio.
package com.tencent.liteav.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** One call signal, carried as the JSON body of an IM custom message. */
public class CallModel implements Serializable {
    public static final String BUSINESS_ID = "av_call";
    public static final int VIDEO_CALL_ACTION_DIALING = 1;
    public static final int VIDEO_CALL_ACTION_SPONSOR_CANCEL = 2;
    public static final int VIDEO_CALL_ACTION_REJECT = 3;
    public static final int VIDEO_CALL_ACTION_HANGUP = 5;
    public static final int VIDEO_CALL_ACTION_LINE_BUSY = 6;
    public static final int VIDEO_CALL_ACTION_ACCEPT = 7;

    public String businessID = BUSINESS_ID;
    public String callId;
    public int callType;
    public int action;
    public String sender;
    public List<String> invitedList;

    /** The call signal a message carries, or null when it is not one. */
    public static CallModel convert2VideoCallData(V2TIMMessage message) {
        if (message == null || message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM || message.getCustomElem().getData() == null) {
            return null;
        }
        try {
            JsonObject json = JsonParser.parseString(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!new JsonPrimitive(BUSINESS_ID).equals(json.get("businessID"))) {   // only one whose JSON carries it: the field's default survives Gson
                return null;
            }
            CallModel model = new Gson().fromJson(json, CallModel.class);
            model.sender = message.getSender();
            return model;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public byte[] toBytes() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }
}
