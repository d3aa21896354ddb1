// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A bar with the chat's title. */
public class TitleBarLayout extends LinearLayout {
    private final TextView mTitle;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mTitle = new TextView(context);
        addView(mTitle);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public TextView getMiddleTitle() {
        return mTitle;
    }
}
