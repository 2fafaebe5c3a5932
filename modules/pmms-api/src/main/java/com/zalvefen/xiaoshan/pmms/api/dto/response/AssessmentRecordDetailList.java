/*
 * Row type for the assessment record Excel export through easypoi; only fields annotated with
 * @Excel become columns, and they are ordered by orderNum rather than by declaration.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class AssessmentRecordDetailList {
    /**
     * Through replace, a stored 1 is written as 扣分 (deduction) and a 2 as 加分 (bonus).
     */
    @Excel(name = "考核类型", orderNum = "4", width = 20, replace = {"扣分_1", "加分_2"})
    private Integer assessmentType;
    @Excel(name = "分值", orderNum = "5", width = 20)
    private Integer deductedPoint;
    private Long orgId;
    private Long assessmentUser;
    private Long orgLeader;
    private Long creator;
    private Long itemId;
    @Excel(name = "考核来源", orderNum = "7", width = 20)
    private String assessmentSourceName;
    @Excel(name = "考核人", orderNum = "8", width = 20)
    private String assessmentUserName;
    @Excel(name = "班组长", orderNum = "9", width = 20)
    private String orgLeaderName;
    @Excel(name = "填报人", orderNum = "10", width = 20)
    private String creatorName;
    @Excel(name = "考核对象", orderNum = "2", width = 20)
    private String itemName;
    /**
     * orderNum 1 makes the team column the first one although it is declared near the end.
     */
    @Excel(name = "考核班组", orderNum = "1", width = 20)
    private String orgName;
    @Excel(name = "考核日期", orderNum = "3", width = 20)
    private String assessmentDate;
    @Excel(name = "考核说明", orderNum = "6", width = 20)
    private String deductedDescription;
}
