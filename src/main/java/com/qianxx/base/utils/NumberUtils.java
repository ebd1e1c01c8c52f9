/*
 * Static, lenient number parsing and display formatting.
 */
package com.qianxx.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

    /** 0 for null or bad input */
    public static double toDouble(Object o) {
        try {
            // String.valueOf turns null into the text "null", which fails to parse and so falls
            // into the 0 branch.
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** at most one decimal, no trailing zero: 1.5 → "1.5", 2.0 → "2" */
    public static String format(float f) {
        return new BigDecimal(formatScale(f, 1)).stripTrailingZeros().toPlainString();
    }

    public static String formatScale(float f, int scale) {
        // Rounds the float's shortest decimal text, not its exact binary value. For example, 1.25f
        // becomes "1.25", and at scale 1 with HALF_UP that gives "1.3".
        return new BigDecimal(Float.toString(f)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static int round(float f) {
        // Rounds halves up toward positive infinity: 2.5f gives 3 and -2.5f gives -2.
        return Math.round(f);
    }
}
