/*
 * Lists recognition alert kinds as integer codes paired with Chinese labels, with getters and
 * setters on each constant.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

/**
 * @Description 系统识别类型与套件识别告警类型映射
 */
public enum WarningTypeAIKindEnum {
    GARBAGE_ACCUMULATION(1,"垃圾堆积"),
    SHOP_OUT(2,"出店"),
    TRAVELING_MERCHANTS(3,"游商"),
    VEHICLE_ILLEGAL_STOP(4,"机动车违停（含车牌）"),
    NON_MOTOR_VEHICLE_ILLEGAL_STOP(5,"非机动车违停"),
    ILLEGAL_BILLBOARD(6,"违规广告牌"),
    HANG_ALONG_STREET(7,"沿街晾挂"),
    GATHERING_OF_PEOPLE(8,"人员聚集"),
    TRASH_CAN_OVERFLOWS(9,"垃圾桶满溢"),
    DOG_MANAGEMENT(11,"犬类管理"),
    RIVER_FISHING(23,"河边垂钓"),
    FLOATING_DEBRIS_IN_RIVER(24,"河道漂浮物"),
    ;
    /**
     * Codes are sparse (1 to 9, then 11, 23 and 24), so a code cannot be derived from a constant's
     * ordinal.
     */
    private Integer type;
    private String name;
    WarningTypeAIKindEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public static String getNameByType(Integer type) {
        String name = null;
        for (WarningTypeEnum i : WarningTypeEnum.values()) {
            if (type.equals(i.getType())) {
                name = i.getName();
                break;
            }
        }
        return name;
    }
    public Integer getType() {
        return type;
    }

    /**
     * Setting a code here changes the single shared constant for every user of it.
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
}
