/*
 * Maps a department name to its code; getCodeByName scans all constants and falls back to OTHER's
 * code when none matches.
 */
package com.valdanix.xiaoshan.event.api.enums;

/**
 * 责任人所在科室：code 用作零星工程维修班组事件编号的后缀；名称无匹配时取默认科室（名称为空串）的编码
 */
public enum DeptEnum {

    HDK("HDK", "河道科"),

    SSK("SSK", "设施科"),

    ZHK("ZHK", "综合科"),

    OTHER("QT", "");

    private String code;

    private String name;

    DeptEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * A null name never matches, because equals is called on the constant's name, so a null name
     * also yields OTHER's code.
     */
    public static String getCodeByName(String name) {
        for (DeptEnum dept : values()) {
            if (dept.getName().equals(name)) {
                return dept.getCode();
            }
        }
        return OTHER.getCode();
    }
}
