/*
 * Lombok @Data bean for one patrol entry, holding its item, river, start time, mileage and flag
 * fields, with generated getters, setters, equals and toString.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class PatrolResponse {
    private Integer ifHadExist;
    private Double mileage;
    private LocalDateTime startTime;
    private String itemName;
    private Long areaPatrolId;
    private Long itemId;
    private Long id;
    private Integer type;
    private Integer isDuty;
    private Long riverId;
    private String riverName;
}
