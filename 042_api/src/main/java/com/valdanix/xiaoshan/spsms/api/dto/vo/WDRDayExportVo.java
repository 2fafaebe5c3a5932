package com.valdanix.xiaoshan.spsms.api.dto.vo;

import lombok.Data;

@Data
public class WDRDayExportVo {

    private String no;

    private String name;

    private String waterYield;

    private String totalTime;

    private String flux;

    private String maxFlux;
}
