/*
 * Defines two project message kinds, each pairing an integer code with a display label, and offers
 * linear lookups between code and label in either direction.
 */
package com.valdanix.xiaoshan.river.api.enums;

public enum ProjectMsgTypeEnum {
    START(1,"计划开工"),
    END(2,"计划完工"),
    ;

    private Integer type;
    private String name;

    ProjectMsgTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Scans the constants in declaration order and compares labels exactly, returning the first
     * match's code; a null or unknown label returns null. For example, END's label gives 2.
     */
    public static Integer getTypeByName(String name) {
        Integer result = null;
        ProjectMsgTypeEnum[] enums = values();
        for (int i = 0; i < enums.length; i++) {
            ProjectMsgTypeEnum value = enums[i];
            if (value.getName().equals(name)) {
                result = value.getType();
                break;
            }
        }
        return result;
    }
    /**
     * Compares codes with equals rather than ==, so any Integer holding 1 finds START; a null or
     * unmatched code returns null.
     */
    public static String getNameByType(Integer type) {
        String result = null;
        ProjectMsgTypeEnum[] enums = values();
        for (int i = 0; i < enums.length; i++) {
            ProjectMsgTypeEnum value = enums[i];
            if (value.getType().equals(type)) {
                result = value.getName();
                break;
            }
        }
        return result;
    }


}
