/*
 * Pairs each event level with an integer code and a display name, and converts between them by
 * scanning values(). Each lookup returns the first match, or null when nothing matches, including
 * for a null argument.
 */
package com.zalvefen.xiaoshan.event.api.enums;

public enum EventLevelEnum {

    COMMONLY(1, "一般"),
    URGENT(2, "紧急"),
    ;

    private Integer type;

    private String name;

    EventLevelEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * This changes the shared enum constant itself, so later calls to either static lookup see the
     * new code.
     */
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
     * Matches with equals on the stored name. For example, "紧急" gives 2, and an unknown name gives
     * null.
     */
    public static Integer getTypeByName(String name){
        Integer result = null;
        EventLevelEnum[] enums = EventLevelEnum.values();
        for (EventLevelEnum item : enums) {
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    public static String getNameByType(Integer type){
        String result = null;
        EventLevelEnum[] enums = EventLevelEnum.values();
        for (EventLevelEnum item : enums) {
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
