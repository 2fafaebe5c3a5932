/*
 * Holds the three outcomes for confirming an event's result, each an integer code with a label. It
 * converts between code and label by a linear search over values(), giving null for an unmatched
 * or null argument.
 */
package com.valdanix.xiaoshan.event.api.enums;

/**
 * @Description : 科长确认结果枚举
 */
public enum SectionChiefConfirmEnum {

    /**
     * Labels are matched whole, including the full-width comma, so "已解决,结案" with an ASCII comma
     * finds nothing.
     */
    SOLVED(1, "已解决，结案"),
    BACK(2, "退回修改"),
    UNSOLVED(3, "未解决，结案");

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

    private Integer type;

    private String name;

    /**
     * Enum constructors are implicitly private, so these three are the only instances.
     */
    SectionChiefConfirmEnum(Integer type, String name){
        this.type = type;
        this.name = name;
    }

    public static Integer getTypeByName(String name) {
        Integer result = null;
        SectionChiefConfirmEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            SectionChiefConfirmEnum item = enums[i];
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    public static String getNameByType(Integer type) {
        String result = null;
        SectionChiefConfirmEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            SectionChiefConfirmEnum item = enums[i];
            // For example, 2 returns 退回修改.
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
