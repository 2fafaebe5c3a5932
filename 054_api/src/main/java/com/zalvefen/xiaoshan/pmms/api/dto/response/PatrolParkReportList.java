package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class PatrolParkReportList {
    private String row;
    private String totalNum;
    private String realNum;
    private String unPatrolNum;
    private String dataTime;
    private String unPatrolItemName;
    private String finishedRate;
    private String patrolNum;
    private String duration;
    private String mileage;
}
