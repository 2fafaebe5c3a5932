/*
 * Per-org figures for one text dataTime and business type. The class is not bound to a table and
 * is gathered in PmmsStatisticMonth.orgData.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import lombok.Data;

@Data
public class PatrolOrgMonthTotal {
    private Integer businessType;
    private String dataTime;
    private Long orgId;
    private Integer patrolNum;
    private Long duration;
    private Integer eventNum;
    private Integer finishedRate;
    private Double mileage;
}
