/*
 * Defines three warning urgency levels, codes 1 to 3 with Chinese names, and looks up a name by
 * code.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

/**
 * @Description 预警消息级别
 */
public enum  WarningMsgLevelEnum {
    REMIND(1, "提醒"),
    PREPARE(2, "准备"),
    IMMEDIATELY(3, "立即");

    private Integer level;
    private String name;
    WarningMsgLevelEnum(Integer level, String name) {
        this.level = level;
        this.name = name;
    }
    /**
     * Stops at the first constant whose level equals the argument, so 3 gives the IMMEDIATELY
     * name; an unknown code gives null, and a null argument throws NullPointerException.
     */
    public static String getNameByType(Integer level) {
        String name = null;
        for (WarningMsgLevelEnum i : WarningMsgLevelEnum.values()) {
            if (level.equals(i.getLevel())) {
               name = i.getName();
               break;
            }
        }
        return name;
    }
    public Integer getLevel() {
        return level;
    }

    /**
     * Enum constants are single shared instances, so this change is seen by every later lookup.
     */
    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
