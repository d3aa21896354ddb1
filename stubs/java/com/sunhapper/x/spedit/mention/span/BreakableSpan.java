package com.sunhapper.x.spedit.mention.span;

import android.text.Spannable;

/**
 * Replacement for SpEdit's BreakableSpan (com.sunhapper.x.spedit, not served): a span that SpXEditText
 * removes from the text once its covered text has been edited (isBreak answers true).
 */
public interface BreakableSpan {

    boolean isBreak(Spannable text);
}
