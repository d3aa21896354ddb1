// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/** A conversation's avatar: shows the first of its icon urls. */
public class ConversationIconView extends AppCompatImageView {

    public interface OnIconLoadedListener {
        void onLoaded(Bitmap bitmap);
    }

    public ConversationIconView(Context context) {
        super(context);
    }

    public ConversationIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconUrls(List iconUrls) {
        setIconUrls(iconUrls, null);
    }

    /** Callers may draw this view when they hear of the icon, so they hear once it has its size. */
    private void whenLaidOut(Runnable action) {
        if (isLaidOut()) {
            action.run();
            return;
        }
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                removeOnLayoutChangeListener(this);
                action.run();
            }
        });
    }

    /** The listener hears of the shown bitmap once it is loaded (null when there is none) and the view laid out. */
    public void setIconUrls(List iconUrls, OnIconLoadedListener listener) {
        Object url = iconUrls == null || iconUrls.isEmpty() ? null : iconUrls.get(0);
        if (url == null) {
            setImageDrawable(null);
            if (listener != null) {
                listener.onLoaded(null);
            }
            return;
        }
        Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setImageBitmap(resource);
                if (listener != null) {
                    whenLaidOut(() -> listener.onLoaded(resource));
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                setImageDrawable(errorDrawable);
                if (listener != null) {
                    listener.onLoaded(null);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
