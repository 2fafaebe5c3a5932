/*
 * Uses the same 20 codes as PatrolBusinessType, but its maintainPatrolType means a different thing
 * from that enum's field of the same name, which holds a PatrolTypeEnum code. For example, code 11
 * (park cleaning) is 1 here but 2 in PatrolBusinessType.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

/**
 * 巡查业务类型归类：maintainPatrolType 1 养护类业务，2 巡查类业务
 */
public enum PatrolBusinessTypeRelation {
    RIVER_CLEAN(1, 1),
    RIVER_PATROL(2, 2),
    RIVER_SUPERVISE(3, 2),
    RIVER_APPLE_SNAIL(4, 1),
    RIVER_APPLE_PATROL(5, 2),
    RIVER_APPLE_SUPERVISE(6, 2),
    RIVER_NIGHT_REPAIR(7, 1),
    RIVER_NIGHT_REPAIR_PATROL(8, 2),
    RIVER_NIGHT_REPAIR_SUPERVISE(9, 2),
    PARK_PATROL(10, 2),
    PARK_CLEAN(11, 1),
    PARK_SUPERVISE(12, 2),
    PARK_ENSURE(13, 1),
    PARK_STREET_LAMP(14, 1),
    PUMP_GATE(15, 2),
    RIVER_FACILITY(16, 2),
    PARK_BUILDINGS(17, 2),
    PARK_BRIDGE(18, 2),
    PIPE_NETWORK_PATROL(19, 2),
    SEWAGE_HOISTING_SHAFT_PATROL(20, 2);

    private final Integer type;
    private final Integer maintainPatrolType;

    PatrolBusinessTypeRelation(Integer type, Integer maintainPatrolType) {
        this.type = type;
        this.maintainPatrolType = maintainPatrolType;
    }

    public Integer getType() {
        return type;
    }

    public Integer getMaintainPatrolType() {
        return maintainPatrolType;
    }

    public static PatrolBusinessTypeRelation getByType(Integer type) {
        for (PatrolBusinessTypeRelation e : values()) {
            // Null and unknown codes return null, so callers must check the result before calling
            // getMaintainPatrolType.
            if (e.type.equals(type)) {
                return e;
            }
        }
        return null;
    }
}
