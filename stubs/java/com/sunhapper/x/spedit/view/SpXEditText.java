package com.sunhapper.x.spedit.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import com.sunhapper.x.spedit.mention.span.BreakableSpan;
import com.sunhapper.x.spedit.mention.span.IntegratedSpan;

/**
 * Replacement for SpEdit's SpXEditText (com.sunhapper.x.spedit, not served): an EditText in which an
 * IntegratedSpan is deleted whole by one backspace and the cursor is kept out of it, and a BreakableSpan
 * is dropped once its text has been changed.
 */
public class SpXEditText extends AppCompatEditText {

    public SpXEditText(Context context) {
        super(context);
        init();
    }

    public SpXEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpXEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (BreakableSpan span : s.getSpans(0, s.length(), BreakableSpan.class)) {
                    if (span.isBreak(s)) {
                        s.removeSpan(span);
                    }
                }
            }
        });
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();
        if (text == null || selStart != selEnd) {
            return;
        }
        // 光标不停在整体 span 内部，移到它的末尾
        for (IntegratedSpan span : text.getSpans(selStart, selEnd, IntegratedSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (selStart > start && selStart < end) {
                Selection.setSelection(text, end);
                return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteIntegratedSpan()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        if (target == null) {
            return null;
        }
        return new InputConnectionWrapper(target, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                if (beforeLength == 1 && afterLength == 0 && deleteIntegratedSpan()) {
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                        && deleteIntegratedSpan()) {
                    return true;
                }
                return super.sendKeyEvent(event);
            }
        };
    }

    /**
     * With the cursor right after an IntegratedSpan, removes the span's whole text; false otherwise.
     */
    private boolean deleteIntegratedSpan() {
        Editable text = getText();
        if (text == null) {
            return false;
        }
        int selStart = Selection.getSelectionStart(text);
        int selEnd = Selection.getSelectionEnd(text);
        if (selStart != selEnd || selStart <= 0) {
            return false;
        }
        for (IntegratedSpan span : text.getSpans(selStart, selStart, IntegratedSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (end == selStart && start < end) {
                text.removeSpan(span);
                text.delete(start, end);
                return true;
            }
        }
        return false;
    }
}
