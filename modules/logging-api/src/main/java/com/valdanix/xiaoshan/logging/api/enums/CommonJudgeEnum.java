/*
 * Yes/no flag pairing each answer with its stored integer, YES 1 and NO 0, and a display text read
 * through the getters.
 */
package com.valdanix.xiaoshan.logging.api.enums;

public enum CommonJudgeEnum {

    YES(1, "是"),
    NO(0, "否");

    private Integer type;
    private String desc;

    CommonJudgeEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
