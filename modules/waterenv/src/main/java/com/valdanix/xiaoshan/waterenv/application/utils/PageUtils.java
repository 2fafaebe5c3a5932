package com.valdanix.xiaoshan.waterenv.application.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 内存分页：从完整列表中取第 current 页（从 1 开始），每页 size 条
 */
public class PageUtils {

    public static <T> List<T> getPageData(List<T> list, int size, int current) {
        if (list == null || size <= 0 || current <= 0) {
            return new ArrayList<>();
        }
        // Pages start at 1. For example, size 10 and current 3 give items 20 to 29.
        int from = (current - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        // The sublist is copied, so the result does not share the source list.
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }
}
