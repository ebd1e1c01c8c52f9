/*
 * Span kinds that SpanBuilder can apply. Color resolves a color resource into a foreground color
 * span.
 */
package com.qianxx.base.utils.span;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;

public enum SpanType {
    Color;

    Object create(Context c, int res) {
        return new ForegroundColorSpan(ContextCompat.getColor(c, res));
    }
}
