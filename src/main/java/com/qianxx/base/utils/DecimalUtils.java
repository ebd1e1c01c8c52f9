/*
 * Rounds half-up through BigDecimal.valueOf, which uses the double's shortest decimal form, so
 * round(2.675, 2) gives 2.68.
 */
package com.qianxx.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtils {

    public static double round(double v, int scale) {
        return Double.parseDouble(format(v, scale));
    }

    /** half-up, exactly scale decimals */
    public static String format(double v, int scale) {
        // Trailing zeros are kept: format(1.5, 2) gives "1.50", which round then parses as 1.5.
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
