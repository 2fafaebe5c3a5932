/*
 * Status codes 0 to 2 follow the patrol's progress: not started, in progress, complete. getType
 * gives the code, and there is no reverse lookup.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

/**
 * 巡查状态
 */
public enum PatrolStatusTypeEnum {
    NOT_START(0, "未开始"),
    DOING(1, "进行中"),
    COMPLETE(2, "已完成");

    private final Integer type;
    private final String name;

    PatrolStatusTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
