package com.valdanix.xiaoshan.spsms.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class WDRDayExportVo {

    @Excel(name = "序号", width = 20)
    private String no;

    @Excel(name = "引配水路线名称", width = 20)
    private String name;

    @Excel(name = "引配水量（万m³）", width = 20)
    private String waterYield;

    @Excel(name = "引配水时长（小时）", width = 20)
    private String totalTime;

    @Excel(name = "最大流量（m³/s）", width = 20)
    private String maxFlux;

    @Excel(name = "平均流量（m³/s）", width = 20)
    private String flux;
}
