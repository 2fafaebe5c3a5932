/*
 * Ledger data for one date in a project's month: that day's StandingBookDetail entries, a remark,
 * an overall status code and a flag saying whether the day is marked as solved.
 */
package com.valdanix.xiaoshan.river.api.dto.response.standingBook;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("项目的台账某个月信息")
@Data
public class StandingBookInfo {

    @ApiModelProperty("台账日期")
    private String standingBookDate;

    @ApiModelProperty("当日台账信息")
    private List<StandingBookDetail> detail;

    @ApiModelProperty("标注")
    private String mark;

    /**
     * The status codes, per the label, are 1 normal, 2 abnormal and 3 not filled in.
     */
    @ApiModelProperty("台账状态 1正常 2异常 3未填写")
    private Integer standingBookStatus;

    @ApiModelProperty("是否标记已解决 1：标记 0不标记")
    private Integer isSigned;
}
