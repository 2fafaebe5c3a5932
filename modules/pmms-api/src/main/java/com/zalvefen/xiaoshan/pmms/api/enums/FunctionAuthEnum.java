/*
 * Maps business type codes 1 to 14 to event permission codes. Codes 15 to 20 of PatrolBusinessType
 * have no constant here, so the lookup returns the empty string for them. Each constant's code
 * matches the PatrolBusinessType constant of the same name.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

/**
 * 各巡查业务类型查看事件上报所需的功能权限编码（usercenter 资源编码）
 */
public enum FunctionAuthEnum {
    RIVER_CLEAN(1, "pmms_river_clean_event"),
    RIVER_PATROL(2, "pmms_river_patrol_event"),
    RIVER_SUPERVISE(3, "pmms_river_supervise_event"),
    RIVER_APPLE_SNAIL(4, "pmms_river_apple_snail_event"),
    RIVER_APPLE_PATROL(5, "pmms_river_apple_patrol_event"),
    RIVER_APPLE_SUPERVISE(6, "pmms_river_apple_supervise_event"),
    RIVER_NIGHT_REPAIR(7, "pmms_river_night_repair_event"),
    RIVER_NIGHT_REPAIR_PATROL(8, "pmms_river_night_repair_patrol_event"),
    RIVER_NIGHT_REPAIR_SUPERVISE(9, "pmms_river_night_repair_supervise_event"),
    PARK_PATROL(10, "pmms_park_patrol_event"),
    PARK_CLEAN(11, "pmms_park_clean_event"),
    PARK_SUPERVISE(12, "pmms_park_supervise_event"),
    PARK_ENSURE(13, "pmms_park_ensure_event"),
    PARK_STREET_LAMP(14, "pmms_park_street_lamp_event");

    private final Integer businessType;
    private final String code;

    FunctionAuthEnum(Integer businessType, String code) {
        this.businessType = businessType;
        this.code = code;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public String getCode() {
        return code;
    }

    /**
     * 业务类型对应的权限编码，未配置权限的业务类型返回空串
     */
    public static String getTypeByBusinessType(Integer businessType) {
        // Linear scan over the 14 constants. e.businessType is never null, so a null argument
        // fails every equals and falls through to the empty string. For example, 10 returns the
        // park patrol event code and 15 returns the empty string.
        for (FunctionAuthEnum e : values()) {
            if (e.businessType.equals(businessType)) {
                return e.code;
            }
        }
        return "";
    }
}
