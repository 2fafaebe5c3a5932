/*
 * Table of the 20 business type codes. Each constant links a code to its name, a base entity type
 * and a maintain patrol type whose values are PatrolTypeEnum codes: river 1, park 2, pump gate 3,
 * facility 4, bridge 5, building 6, hoist shaft 7 and pipe network 8. getByType is the shared
 * lookup, and the two ByType helpers go through it, turning an unknown code into null instead of
 * throwing.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

/**
 * 巡查业务类型：业务类型编号、名称、对应的基础信息实体类型（EntityTypeEnum）和养护巡查类型（PatrolTypeEnum）
 */
public enum PatrolBusinessType {
    RIVER_CLEAN(1, "河道保洁", 1, 1),
    RIVER_PATROL(2, "河道巡查", 1, 1),
    RIVER_SUPERVISE(3, "河道督查", 1, 1),
    RIVER_APPLE_SNAIL(4, "福寿螺清除", 1, 1),
    RIVER_APPLE_PATROL(5, "福寿螺巡查", 1, 1),
    RIVER_APPLE_SUPERVISE(6, "福寿螺督查", 1, 1),
    RIVER_NIGHT_REPAIR(7, "河道夜间保洁", 1, 1),
    RIVER_NIGHT_REPAIR_PATROL(8, "河道夜间保洁巡查", 1, 1),
    RIVER_NIGHT_REPAIR_SUPERVISE(9, "河道夜间保洁督查", 1, 1),
    PARK_PATROL(10, "公园巡查", 7, 2),
    PARK_CLEAN(11, "公园保洁", 7, 2),
    PARK_SUPERVISE(12, "公园督查", 7, 2),
    PARK_ENSURE(13, "公园保障", 7, 2),
    PARK_STREET_LAMP(14, "公园路灯", 7, 2),
    PUMP_GATE(15, "泵闸站巡查", 8, 3),
    RIVER_FACILITY(16, "河道设施巡查", 11, 4),
    PARK_BUILDINGS(17, "古建筑巡查", 12, 6),
    PARK_BRIDGE(18, "桥梁巡查", 10, 5),
    /**
     * Pipe network and sewage hoist shaft have no entity type, so getEntityTypeByType returns null
     * for codes 19 and 20, just as it does for unknown codes.
     */
    PIPE_NETWORK_PATROL(19, "污水管网巡查", null, 8),
    SEWAGE_HOISTING_SHAFT_PATROL(20, "污水提升井巡查", null, 7);

    private final Integer type;
    private final String name;
    private final Integer entityType;
    private final Integer maintainPatrolType;

    PatrolBusinessType(Integer type, String name, Integer entityType, Integer maintainPatrolType) {
        this.type = type;
        this.name = name;
        this.entityType = entityType;
        this.maintainPatrolType = maintainPatrolType;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Integer getEntityType() {
        return entityType;
    }

    public Integer getMaintainPatrolType() {
        return maintainPatrolType;
    }

    public static PatrolBusinessType getByType(Integer type) {
        for (PatrolBusinessType e : values()) {
            // e.type is never null, so a null argument matches nothing and the method returns null
            // rather than throwing.
            if (e.type.equals(type)) {
                return e;
            }
        }
        return null;
    }

    public static Integer getEntityTypeByType(Integer type) {
        PatrolBusinessType e = getByType(type);
        return e == null ? null : e.entityType;
    }

    public static Integer getMaintainPatrolTypeByType(Integer type) {
        PatrolBusinessType e = getByType(type);
        return e == null ? null : e.maintainPatrolType;
    }
}
