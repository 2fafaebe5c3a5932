/*
 * Describes one maintenance assignment with its unit, contract, related record, time span and
 * counted figures.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * MaintenanceInfoResponse
 */
@Data
@ApiModel(value = "MaintenanceInfoResponse")
public class MaintenanceInfoResponse {

    private String unitName;

    private String contractName;

    private String relatedName;

    /**
     * startTime and endTime are Strings, so their format is whatever the producer writes, and they
     * sort only as text.
     */
    private String startTime;

    private String endTime;

    private String patrolTypeName;

    /**
     * patrolType, isMajor and relateType are Integer codes. patrolTypeName and majorName carry the
     * labels for the first two.
     */
    private Integer patrolType;

    private String majorName;

    private Integer isMajor;

    private Integer isDeleted;

    private Long relateId;

    private Long unitId;

    private Integer relateType;

    private Integer finishedRate;

    private Integer patrolNum;

    private Long duration;

    private Double mileage;

    private Integer eventNum;

}
