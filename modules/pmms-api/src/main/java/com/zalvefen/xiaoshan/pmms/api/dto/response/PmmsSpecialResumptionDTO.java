/*
 * Patrol summary per organisation: counts, rate, duration, mileage and a Set of distinct item ids.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.Set;

import lombok.Data;

@Data
public class PmmsSpecialResumptionDTO {
    /**
     * A primitive long, so it starts at 0, not null.
     */
    private long eventNum;
    private Integer num;
    private Double rate;
    private Double duration;
    private Double mileage;
    private Integer realNum;
    private Integer patrolType;
    private Set<Long> itemIds;
    private Integer sign;
    private String orgName;
    private String companyName;
}
