/*
 * Builds an "@name" mention for an editable text field and later detects when the user has edited
 * it. getSpannableString stores the name and covers "@name" with a purple color span and with this
 * object itself, then appends a space outside both spans. isBreak finds its own range in the text
 * and compares it with "@name"; any difference counts as broken and drops the color.
 * insertSpannableString puts text in place of the current selection, also consuming the character
 * before it when isAt is true.
 */
package cn.pelvidor.ol.atdata;

import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.sunhapper.x.spedit.mention.span.BreakableSpan;
import com.sunhapper.x.spedit.mention.span.IntegratedSpan;

/**
 * Describe:@用户span
 */
public class MentionUser implements IntegratedSpan, BreakableSpan, DataSpan {
    private String name;
    /**
     * Kept so that isBreak can remove this exact color span instance.
     */
    private Object styleSpan;

    public Spannable getSpannableString(String text) {
        name = text;

        styleSpan = new ForegroundColorSpan(Color.parseColor("#9318E5"));
        Spannable atNameSpan = new SpannableString(getDisplayText());

        atNameSpan.setSpan(styleSpan, 0, atNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Attaching this object as a span lets isBreak locate the mention's current range with
        // getSpanStart and getSpanEnd.
        atNameSpan.setSpan(this, 0, atNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The trailing space lies outside the exclusive spans, so text typed after the mention
        // does not extend it.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder()
                .append(atNameSpan)
                .append(" ");

        return spannableStringBuilder;
    }

    private CharSequence getDisplayText() {
        return "@" + name;
    }

    public boolean isBreak(Spannable text) {
        final int start = text.getSpanStart(this);
        final int end = text.getSpanEnd(this);
        // Start and end are -1 when this span is not attached, so a detached mention never reports
        // broken.
        boolean isBreak = start >= 0 && end >= 0 &&
                !text.subSequence(start, end).toString().equals(getDisplayText());
        // Clearing the field afterwards means the color span is removed only once.
        if (isBreak && styleSpan != null) {
            text.removeSpan(styleSpan);
            styleSpan = null;
        }
        return isBreak;
    }

    public static void insertSpannableString(boolean isAt, Editable editable, CharSequence text) {
        int startSelection = Selection.getSelectionStart(editable);
        int endSelection = Selection.getSelectionEnd(editable);
        // A backwards selection has its start after its end, so the two are swapped before
        // replacing.
        if (endSelection < startSelection) {
            final int temp = endSelection;
            endSelection = startSelection;
            startSelection = temp;
        }
        if (isAt) {
            // Requires a character before the selection; e.g. caret at 6 with no selection
            // replaces range 5..6, the character just before the caret.
            editable.replace(startSelection - 1, endSelection, text);
        } else {
            editable.replace(startSelection, endSelection, text);
        }
    }
}
