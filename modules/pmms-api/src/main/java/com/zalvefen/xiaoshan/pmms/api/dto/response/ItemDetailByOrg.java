/*
 * One item's maintain and patrol status within an organisation, adding unfinished counts, current
 * enable and configuration flags and finish rates to the actual mileage and duration.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class ItemDetailByOrg {
    private Long orgId;
    private Long itemId;
    private Integer type;
    private Integer maintainBusinessType;
    private Integer patrolBusinessType;
    private String itemName;
    private Integer maintainIfConf;
    private Integer patrolIfConf;
    private Integer maintainUnFinishNum;
    private Integer maintainFinishCondition;
    private Integer maintainNowIsEnable;
    private Integer maintainNowIfConf;
    /**
     * The rates are Strings, so they are formatted before being set and must be parsed before any
     * numeric comparison.
     */
    private String maintainFinishRate;
    /**
     * factDuration sits among the maintain fields, while factPatrolDuration holds the patrol
     * duration.
     */
    private Long factDuration;
    private Double maintainFactMileage;
    private Integer maintainSign;
    private Integer patrolUnFinishNum;
    private Integer patrolFinishCondition;
    private Integer patrolNowIsEnable;
    private Integer patrolNowIfConf;
    private String patrolMileageFinishRate;
    private String patrolDurationFinishRate;
    private Double patrolFactMileage;
    private Long factPatrolDuration;
    private Integer patrolSign;
    private Integer maintainEnable;
    private Integer patrolEnable;
}
