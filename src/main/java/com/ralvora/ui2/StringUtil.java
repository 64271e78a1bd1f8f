/*
 * Treats null, empty and whitespace-only strings as blank.
 */
package com.ralvora.ui2;

public final class StringUtil {
    
    public static boolean isBlank(String str) {
        if (str == null || str.trim().length() == 0) {
            return true;
        }
        return false;
    }

}
