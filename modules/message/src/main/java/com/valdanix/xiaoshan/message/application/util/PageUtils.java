package com.valdanix.xiaoshan.message.application.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging of a list already in memory.
 */
public class PageUtils {

    /**
     * The current page (1-based) of the list; an empty list when the page lies past its end.
     */
    public static <T> List<T> startPage(List<T> list, Integer current, Integer size) {
        if (list == null || list.isEmpty() || current == null || size == null || current < 1 || size < 1) {
            return new ArrayList<>();
        }
        // Page 3 of size 10 starts at index 20, so a list of 25 gives items 20 to 24.
        int from = (current - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        // A copy, so later changes to the source list do not show through.
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }
}
