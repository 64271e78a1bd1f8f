/*
 * Static helpers that turn loosely typed values into strings, dates and ints, answering "", null
 * or 0 instead of failing on missing input. parseParams builds the map that getIntParam reads.
 */
package com.ralvora.ui2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ParseUtil {
    
    public static String toStringOrEmpty(Object obj) {
        return obj == null ? "" : obj.toString();
    }
    
    public  static String timestampToDateString(Object obj) {
        String dateStr = "";
        if (obj != null) {
            // Reads the value as seconds and scales it to milliseconds, e.g. "86400" becomes
            // 86400000. Non-numeric text throws NumberFormatException, and the date uses the
            // default time zone.
            long time = Long.valueOf(obj.toString()) * 1000;
            Date date = new Date(time);
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
            dateStr = dateformat.format(date);
        }
        return dateStr;
    }
    
    public static String toStringSafe(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * 解析 "前缀@key=value/key=value/" 形式的参数，格式不符时返回null
     */
    public static Map<String, String> parseParams(String keyStringStr) {
        // Only the text after the first "@" and before any second "@" is used. For example,
        // "p@a=1/b=2/" gives {a=1, b=2}, because split drops the trailing empty item.
        String[] parts = keyStringStr.split("@");
        if (parts.length >= 2) {
            String[] paramArr = parts[1].split("/");
            Map<String, String> paramMap = new HashMap<String, String>();
            String[] paramItemArr;
            for (int i = 0; i < paramArr.length; i++) {
                paramItemArr = paramArr[i].split("=");
                // An item such as "a=" or "a=1=2" rejects the whole string with null. A repeated
                // key keeps its last value.
                if (paramItemArr.length == 2) {
                    paramMap.put(paramItemArr[0], paramItemArr[1]);
                } else {
                    return null;
                }
            }
            return paramMap;
        }
        return null;
    }

    public static int getIntParam(Map<String, String> paramsMap, String key) {
        if (paramsMap != null) {
            Set<String> set = paramsMap.keySet();
            String keyTemp;
            for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
                keyTemp = iterator.next();
                // A matching key whose value is not an int also yields 0, so 0 cannot tell
                // "absent" from "zero".
                if (keyTemp.compareTo(key) == 0) {
                    try {
                        return Integer.parseInt(paramsMap.get(keyTemp));
                    } catch (Exception e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

}
