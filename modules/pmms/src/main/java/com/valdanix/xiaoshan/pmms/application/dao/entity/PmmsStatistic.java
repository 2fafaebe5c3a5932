/*
 * Groups several statistic result lists into one holder; each list stays null until set.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all five lists.
 */
@Data
public class PmmsStatistic {

    private List<PatrolDayTotal> totalData;
    private List<PatrolOrgDayTotal> orgData;

    private List<ItemPatrolTotal> itemTotalData;
    private List<ItemPatrolOrgTotal> itemOrgData;

    private List<AnalysisOrgConf> analysisOrgConfList;
}
