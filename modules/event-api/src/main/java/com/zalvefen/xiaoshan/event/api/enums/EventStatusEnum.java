/*
 * Maps event status codes to display names using the same scan-and-match lookups as the level
 * enum. Only SUBMITTED exists, so any code other than 1, or any other name, yields null.
 */
package com.zalvefen.xiaoshan.event.api.enums;

public enum EventStatusEnum {

    SUBMITTED(1, "已提交"),
    ;

    private Integer type;

    private String name;

    EventStatusEnum(Integer type, String name) {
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

    /**
     * Changing the name here changes what getTypeByName accepts for this constant everywhere.
     */
    public void setName(String name) {
        this.name = name;
    }


    public static Integer getTypeByName(String name){
        Integer result = null;
        EventStatusEnum[] enums = EventStatusEnum.values();
        for (EventStatusEnum item : enums) {
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Uses Integer.equals rather than ==, so a boxed 1 from any source matches. A null argument
     * matches nothing and returns null.
     */
    public static String getNameByType(Integer type){
        String result = null;
        EventStatusEnum[] enums = EventStatusEnum.values();
        for (EventStatusEnum item : enums) {
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }


}
