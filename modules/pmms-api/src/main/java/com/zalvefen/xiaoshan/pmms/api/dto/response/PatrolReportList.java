/*
 * Patrol report row per organisation or item: finished rate, patrol and event counts, compliance
 * figures, required mileage and days, total, actual and unpatrolled counts, mileage and duration.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;
import lombok.Data;

@Data
public class PatrolReportList {
    private Integer finishedRate;
    private String dataTime;
    private Integer eventNum;
    private Integer patrolNum;
    private String unPatrolItemName;
    private Long orgId;
    private String orgName;
    private Integer toBeMaintainNum;
    private Integer complianceNum;
    private Double complianceRate;
    private Long itemId;
    private String itemName;
    private Double mileageNeeds;
    private Integer dayNumNeeds;
    private Integer dayNumCompliance;
    private Integer alertSign;
    private Integer sign;
    private Integer totalNum;
    private Integer realNum;
    private Integer unPatrolNum;
    /**
     * Holds ids, while unPatrolItemName holds the names as one String.
     */
    private List<Long> unPatrolItem;
    private Integer isCompliance;
    private Double mileage;
    private Long duration;
    /**
     * A Double here, unlike the Long durationReal of the clock-in rows.
     */
    private Double durationReal;
}
