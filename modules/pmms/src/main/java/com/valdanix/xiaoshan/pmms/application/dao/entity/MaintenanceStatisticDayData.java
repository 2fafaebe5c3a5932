/*
 * Plain Lombok data holder with no MongoDB mapping annotations; dataTime and createTime are kept
 * as strings, not as date types.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.util.List;

import lombok.Data;

/**
 * 保养作业天数据统计
 */
@Data
public class MaintenanceStatisticDayData {

    private Long orgId;

    private Integer workerNum;

    private Integer inspectorsNum;

    private List<Long> workerIds;

    private List<Long> inspectorsIds;

    private String dataTime;

    private String createTime;
}
