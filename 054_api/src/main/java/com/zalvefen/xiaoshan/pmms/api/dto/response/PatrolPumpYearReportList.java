package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class PatrolPumpYearReportList {
    private String row;
    private String dataTime;
    private String finishedRate;
    private String patrolNum;
    private String duration;
}
