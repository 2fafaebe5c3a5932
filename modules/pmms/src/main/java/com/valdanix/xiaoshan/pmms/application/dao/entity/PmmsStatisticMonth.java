/*
 * Groups four lists of monthly results: per org, overall, per item and org, and per item.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.util.List;

import lombok.Data;

@Data
public class PmmsStatisticMonth {
    private List<PatrolOrgMonthTotal> orgData;
    private List<PatrolMonthTotal> totalData;
    private List<ItemPatrolOrgTotal> itemOrgData;
    private List<ItemPatrolTotal> itemTotalData;
}
