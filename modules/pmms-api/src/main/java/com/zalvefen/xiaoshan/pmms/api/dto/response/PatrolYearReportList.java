/*
 * Easypoi export row for a yearly patrol report with a month column. All cells are Strings, so
 * rate, count, minutes and kilometres must be formatted before export, and orderNum fixes the
 * column order.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class PatrolYearReportList {
    @Excel(name = "序号", orderNum = "1", width = 20)
    private String row;
    @Excel(name = "月份", orderNum = "2", width = 20)
    private String dataTime;
    @Excel(name = "完成率（%）", orderNum = "3", width = 20)
    private String finishedRate;
    @Excel(name = "巡查次数", orderNum = "4", width = 20)
    private String patrolNum;
    @Excel(name = "巡查时长（分钟）", orderNum = "5", width = 20)
    private String duration;
    @Excel(name = "巡查里程（km）", orderNum = "6", width = 20)
    private String mileage;
}
