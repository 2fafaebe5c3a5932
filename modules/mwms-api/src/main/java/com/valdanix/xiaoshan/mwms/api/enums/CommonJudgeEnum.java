/*
 * Yes/no flag stored as Integer codes 1 and 0, each with a Chinese display name. Unlike the other
 * result enums, it has no lookup by code.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum CommonJudgeEnum {

    YES(1, "是"),
    NO(0, "否");

    private Integer type;
    private String name;

    CommonJudgeEnum(Integer type, String name) {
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
