/*
 * Lists the workflow steps an event can be in, each as an integer code 1 to 16 with a display
 * label, and converts between the two by scanning values() in declaration order. Either lookup
 * returns null when nothing matches.
 */
package com.valdanix.xiaoshan.event.api.enums;

/**
 * @Description : 事件所处环节枚举类
 */
public enum EventLinkEnum {

    CREATED(1, "上报事件"),

    TO_BE_DISTRIBUTED(2, "萧山区水设施河道中心派发"),

    MAINTAIN_HANDLE(3, "事件处置"),

    RIVER_HANDLE(4, "萧山区水设施河道中心处置"),

    REPORTER_CONFIRM(5, "上报人确认"),

    RIVER_CONFIRM(6, "萧山区水设施河道中心确认"),

    CLOSE(7, "结案"),

    REVOKE(8, "上报人撤销"),

    SUPERVISION(9, "监理单位确认"),

    SUPERVISION_MES_CONFIRM(10, "监理单位信息确认"),

    MAINTAIN_MES_CONFIRM(11, "养护单位信息确认"),

    SECTION_CHIEF_CONFIRM(12, "科长确认"),

    SECTION_CHIEF_MSG_CONFIRM(13, "科长事件信息确认"),

    SECTION_CHIEF_RESULT_CONFIRM(14, "科长事件结果确认"),

    /**
     * This label repeats RIVER_CONFIRM's text, and REPORTER_CONFIRM_NEW repeats
     * REPORTER_CONFIRM's, so a lookup by name can never yield 15 or 16.
     */
    RIVER_CONFIRM_NEW(15, "萧山区水设施河道中心确认"),

    REPORTER_CONFIRM_NEW(16, "上报人确认");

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

    private EventLinkEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public static Integer getTypeByName(String name) {
        Integer result = null;
        EventLinkEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            EventLinkEnum item = enums[i];
            // The first match wins: "上报人确认" returns 5 because REPORTER_CONFIRM comes before
            // REPORTER_CONFIRM_NEW.
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    public static String getNameByType(Integer type) {
        String result = null;
        EventLinkEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            EventLinkEnum item = enums[i];
            // Lookup by code has no such clash, since the codes are distinct; 16 returns 上报人确认.
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
