/*
 * Maps the numeric post type codes 1 to 4 to their display names. `getNameByType` resolves a code
 * by comparing it against each literal in turn.
 */
package com.valdanix.xiaoshan.usercenter.api.enums;

/**
 * <p>
 * 岗位类型枚举
 * </p>
 **/
public enum PostTypeEnum {
    CLEANING(1, "作业人员"),
    MAINTENANCE(2, "班组负责人"),
    PROFESSIONAL(3, "内业人员"),
    OTHER(4, "其他");

    private Integer type;

    private String name;

    PostTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * `type == 1` unboxes the Integer, so a null argument throws NullPointerException. Any code
     * other than 1 to 4 returns null.
     */
    public static String getNameByType(Integer type){
        if (type == 1){
            return CLEANING.getName();
        }
        if (type == 2){
            return MAINTENANCE.getName();
        }
        if (type == 3){
            return PROFESSIONAL.getName();
        }
        if (type == 4){
            return OTHER.getName();
        }
        return null;
    }
}
