/*
 * Joins strings with a separator and skips null or empty entries. The List overload copies into an
 * array and hands off to the array overload, and null or empty input gives an empty string.
 */
package com.valdanix.xiaoshan.usercenter.application.utils;

import java.util.List;

import org.springframework.util.StringUtils;

public class StrJoinUtil {

    public static String join(List<String> sub, String joinStr) {

        if(sub == null || sub.isEmpty()) {

            return "";
        }

        return join(sub.toArray(new String[sub.size()]), joinStr);
    }

    public static String join(String[] sub, String joinStr) {

        if(sub == null || sub.length == 0) {

            return "";
        }

        StringBuffer sb = new StringBuffer();

        for (String s : sub) {

            if(!StringUtils.isEmpty(s)) {

                sb.append(s + joinStr);
            }
        }

        String res =  sb.toString();

        // Each kept entry was appended with a separator after it, so one trailing copy is cut off;
        // e.g. ["a","","b"] with "," builds "a,b," and returns "a,b".
        if(res.endsWith(joinStr)) {

            res = res.substring(0, res.length()-joinStr.length());
        }

        return res;
    }
}
