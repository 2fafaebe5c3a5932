/*
 * Adds orgId to the ItemPatrolTotal fields. Because callSuper is true, equals and hashCode also
 * compare the inherited fields.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 巡查-实体-单位统计（mongo: patrol_item_org_day / patrol_item_org_month）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ItemPatrolOrgTotal extends ItemPatrolTotal {
    private Long orgId;
}
