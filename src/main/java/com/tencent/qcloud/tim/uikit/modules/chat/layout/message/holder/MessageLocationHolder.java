/*
 * Holder for location messages whose variable-content hooks do nothing: it reports layout id 0 and
 * leaves view setup and per-message layout empty.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageLocationHolder extends MessageContentHolder {

    public MessageLocationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void initVariableViews() {
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
    }

}
