/*
 * Holds the three answers for confirming an event's information, each an integer code with a
 * label, with static lookups that scan values() in order and return null when nothing matches.
 */
package com.valdanix.xiaoshan.event.api.enums;

/**
 * @Description : 科长事件信息确认
 */
public enum SectionChiefMsgConfirmEnum {

    AGREE(1, "同意"),
    /**
     * BACK shares its label with SectionChiefConfirmEnum.BACK, but these are separate types, and
     * each getTypeByName searches only its own constants.
     */
    BACK(2, "退回修改"),
    DISAGREE(3, "不同意，结案");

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

    SectionChiefMsgConfirmEnum(Integer type, String name){
        this.type = type;
        this.name = name;
    }

    public static Integer getTypeByName(String name) {
        Integer result = null;
        SectionChiefMsgConfirmEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            SectionChiefMsgConfirmEnum item = enums[i];
            // Comparison is exact: "不同意，结案" with the full-width comma returns 3.
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    public static String getNameByType(Integer type) {
        String result = null;
        SectionChiefMsgConfirmEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            SectionChiefMsgConfirmEnum item = enums[i];
            // Codes are distinct, so 1 returns 同意 and an unknown code such as 4 returns null.
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }

}
