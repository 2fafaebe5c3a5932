/*
 * Same column layout as the other project exports: eleven @Excel fields ordered by orderNum from
 * project code (1) to planned completion date (11), with the type, status, current link and
 * consequence names at 3 to 6. The codes, row, end date and timestamps have no @Excel and are not
 * written.
 */
package com.valdanix.xiaoshan.river.api.dto.response.standingBook;

import cn.afterturn.easypoi.excel.annotation.Excel;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class BookStandingExcelResponse {

    /**
     * These codes only travel with the row; the sheet shows the matching name fields, which must
     * be set separately.
     */
    private Integer type;

    private Integer status;

    private Integer currentLink;

    private Integer consequence;

    private Integer row;

    @Excel(name = "项目类型", orderNum = "3", width = 20)
    private String typeName;

    @Excel(name = "状态", orderNum = "4", width = 20)
    private String statusName;

    @Excel(name = "当前环节", orderNum = "5", width = 20)
    private String currentLinkName;

    @Excel(name = "结果", orderNum = "6", width = 20)
    private String consequenceName;

    /** 项目编号 */
    @Excel(name = "项目编号", orderNum = "1", width = 20)
    private String code;

    /** 项目名称 */
    @Excel(name = "项目名称", orderNum = "2", width = 20)
    private String name;

    /** 项目位置 */
    @Excel(name = "项目位置", orderNum = "7", width = 20)
    private String location;

    /** 建设单位 */
    @Excel(name = "建设单位", orderNum = "8", width = 20)
    private String unitName;

    /** 申请人 */
    @Excel(name = "申请人", orderNum = "9", width = 20)
    private String applyUser;

    /** 计划开工日期 */
    @Excel(name = "计划开工日期", orderNum = "10", width = 20)
    private String planStartDate;

    /** 计划完工日期 */
    @Excel(name = "计划完工日期", orderNum = "11", width = 20)
    private String planEndDate;

    /** 结束日期 */
    private String endDate;

    /** 申请时间 */
    private LocalDateTime applyTime;

    /** 创建时间 */
    private LocalDateTime createTime;
}
