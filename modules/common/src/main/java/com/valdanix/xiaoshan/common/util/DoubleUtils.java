/*
 * Rounds numbers half-up to a given scale and returns either a Double or a plain, non-scientific
 * string. The String overloads parse with Double.parseDouble first.
 */
package com.valdanix.xiaoshan.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * desc: 小数位处理(四舍五入)
 */
public class DoubleUtils {

    private DoubleUtils() {
    }

    public static Double fixNumber(double value, int scale) {
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 at scale 2
        // becomes 2.68.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static Double fixNumber(String value, int scale) {
        return fixNumber(Double.parseDouble(value), scale);
    }

    public static String fixStringNumber(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String fixStringNumber(String value, int scale) {
        return fixStringNumber(Double.parseDouble(value), scale);
    }
}
