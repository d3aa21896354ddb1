package com.sunhapper.x.spedit.mention.span;

/**
 * Replacement for SpEdit's IntegratedSpan (com.sunhapper.x.spedit, not served): a span whose text
 * SpXEditText treats as one piece - the cursor does not stop inside it and one delete removes all of it.
 */
public interface IntegratedSpan {
}
