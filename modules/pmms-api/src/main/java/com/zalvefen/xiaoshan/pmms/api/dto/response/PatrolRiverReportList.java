/*
 * Easypoi export row for a river patrol report. Every field is a String, so counts, rates, minutes
 * and kilometres must be formatted before they are set. The sheet's column order comes from
 * orderNum, not from the order the fields are declared in.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class PatrolRiverReportList {
    @Excel(name = "序号", orderNum = "1", width = 20)
    private String row;
    @Excel(name = "应巡查河道（条）", orderNum = "3", width = 20)
    private String totalNum;
    @Excel(name = "实巡查河道（条）", orderNum = "4", width = 20)
    private String realNum;
    @Excel(name = "未巡查河道（条）", orderNum = "5", width = 20)
    private String unPatrolNum;
    /**
     * orderNum 2 puts the date right after the serial number column, even though the field is
     * declared after the counts.
     */
    @Excel(name = "日期", orderNum = "2", width = 20)
    private String dataTime;
    @Excel(name = "未巡查河道名称", orderNum = "6", width = 20)
    private String unPatrolItemName;
    @Excel(name = "完成率（%）", orderNum = "7", width = 20)
    private String finishedRate;
    @Excel(name = "巡查次数", orderNum = "8", width = 20)
    private String patrolNum;
    @Excel(name = "巡查时长（分钟）", orderNum = "9", width = 20)
    private String duration;
    @Excel(name = "巡查里程（km）", orderNum = "10", width = 20)
    private String mileage;
}
