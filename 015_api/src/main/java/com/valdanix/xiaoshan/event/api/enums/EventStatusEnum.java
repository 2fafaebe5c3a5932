/*
 * Maps each event status to an integer code and a display name. Two static lookups translate
 * between the code and the name by scanning values() in declaration order, and they return null
 * when nothing matches.
 */
package com.valdanix.xiaoshan.event.api.enums;

public enum EventStatusEnum {

    TO_BE_DISPOSED(1,"待处置"),
    PROCESSING(2,"处置中"),
    FINISHED(3,"已完成"),
    REVOKED(4,"已撤销"),
    CONFIRMING(5,"待确认");

    private Integer type;
    private String name;

    private EventStatusEnum(Integer type, String name) {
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
     * The match is made against each constant's stored name, so a null argument finds nothing and
     * yields null. The first equal name wins.
     */
    public static Integer getTypeByName(String name) {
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
     * Integer.equals compares values rather than references, so any boxed 3 finds FINISHED,
     * however the Integer was created.
     */
    public static String getNameByType(Integer type) {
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
