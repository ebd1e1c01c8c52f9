/*
 * Collects (text, span type, resource) triples. build then loads the string resource and applies a
 * fresh span for each triple to every non-overlapping occurrence of its text, in the order the
 * triples were added.
 */
package com.qianxx.base.utils.span;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

/** a string resource with spans on every occurrence of given parts */
public class SpanBuilder {
    private final int stringRes;
    private final List<Object[]> spans = new ArrayList<>();

    public SpanBuilder(int stringRes) {
        this.stringRes = stringRes;
    }

    public SpanBuilder span(String part, SpanType type, int res) {
        spans.add(new Object[]{part, type, res});
        return this;
    }

    public SpannableStringBuilder build(Context c) {
        String text = c.getString(stringRes);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        for (Object[] s : spans) {
            String part = (String) s[0];
            // The search resumes after the end of each match, so "aa" in "aaaa" is spanned at 0
            // and 2. part must be non-empty, because an empty string matches at the same index
            // again and again.
            for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + part.length()))
                ssb.setSpan(((SpanType) s[1]).create(c, (Integer) s[2]), i, i + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }
}
