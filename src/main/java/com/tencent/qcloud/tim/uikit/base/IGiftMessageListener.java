/*
 * Callback interface with one method that receives a gift message's source string.
 */
package com.tencent.qcloud.tim.uikit.base;

public interface IGiftMessageListener {

    void giftMessage(String source);
}
