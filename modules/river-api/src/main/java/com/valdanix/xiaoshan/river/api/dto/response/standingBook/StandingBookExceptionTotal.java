/*
 * Counts of solved and unsolved anomalies in a project's ledger for one month. Both fields are
 * Long objects, so they stay null until set.
 */
package com.valdanix.xiaoshan.river.api.dto.response.standingBook;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("项目的台账某个月异常信息统计")
@Data
public class StandingBookExceptionTotal {

    @ApiModelProperty("已解决")
    private Long solvedNum;

    @ApiModelProperty("未解决")
    private Long unSolvedNum;

}
