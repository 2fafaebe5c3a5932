/*
 * One row of a monthly water diversion export sheet. easypoi turns each annotated field into a
 * column headed by its name and twenty units wide, and Lombok supplies the accessors.
 */
package com.valdanix.xiaoshan.spsms.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class WDRMonthExportVo {

    @Excel(name = "序号", width = 20)
    private String no;
    @Excel(name = "引配水路线名称", width = 20)
    private String name;
    @Excel(name = "引配水量（万m³）", width = 20)
    private String waterYield;
    @Excel(name = "引配水时长（天）", width = 20)
    private String totalTime;
    @Excel(name = "最大流量（m³/s）", width = 20)
    private String maxFlux;
    @Excel(name = "平均流量（m³/s）", width = 20)
    private String flux;
}
