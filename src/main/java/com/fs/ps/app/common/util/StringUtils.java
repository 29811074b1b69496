/*
 * A string check where null and the empty string both count as empty.
 */
package com.fs.ps.app.common.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
