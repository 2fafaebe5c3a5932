/*
 * Page row carrying integer type and consequence codes with their display names plus the shared
 * project fields. Unlike the Excel row, it has an id and no status.
 */
package com.valdanix.xiaoshan.river.api.dto.response.belowLine;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class BelowLinePage {

    private Long id;

    private Integer type;

    private Integer consequence;

    /**
     * The names are separate fields, so they stay null unless they are set alongside the codes.
     */
    private String typeName;

    private String consequenceName;

    /** 项目编号 */
    private String code;

    /** 项目名称 */
    private String name;

    /** 项目位置 */
    private String location;

    /** 建设单位 */
    private String unitName;

    /** 申请人 */
    private String applyUser;

    /** 计划开工日期 */
    private String planStartDate;

    /** 计划完工日期 */
    private String planEndDate;

    /** 结束日期 */
    private String endDate;

    /** 申请时间 */
    private LocalDateTime applyTime;

    /** 创建时间 */
    private LocalDateTime createTime;
}
