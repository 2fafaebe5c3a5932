/*
 * Sections overlap (DAY overlaps both MORNING and AFTERNOON), so getSection's answer depends on
 * which types the caller allows.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

import java.util.List;

/**
 * 巡查时段，起止时间为 HHmmss 形式的整数，起点含、终点不含；夜间跨零点
 */
public enum PatrolSectionEnum {
    MORNING(1, "上午", 0, 120000),
    AFTERNOON(2, "下午", 120000, 240000),
    DAY(3, "白天", 60000, 180000),
    NIGHT(4, "夜间", 180000, 60000);

    private final Integer type;
    private final String name;
    private final int start;
    private final int end;

    PatrolSectionEnum(Integer type, String name, int start, int end) {
        this.type = type;
        this.name = name;
        this.start = start;
        this.end = end;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * 返回 types 中第一个包含 time 的时段类型，没有则返回 null
     */
    public static Integer getSection(Integer time, List<Integer> types) {
        // Iterates values(), so "first" means declaration order, not the order of types. For
        // example, types [3, 1] with 090000 gives 1.
        for (PatrolSectionEnum e : values()) {
            if (!types.contains(e.type)) {
                continue;
            }
            // When start is greater than end, the section wraps past midnight. For NIGHT, 200000
            // passes time >= 180000 and 050000 passes time < 60000, while 120000 fails both.
            boolean in = e.start <= e.end ? time >= e.start && time < e.end : time >= e.start || time < e.end;
            if (in) {
                return e.type;
            }
        }
        return null;
    }
}
