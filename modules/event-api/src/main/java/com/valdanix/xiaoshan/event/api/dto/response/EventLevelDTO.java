/*
 * Carries event counts for each severity level in the statistics view; Lombok @Data generates the
 * accessors, and the Long counts stay null when unset.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("事件-统计分析-事件等级")
public class EventLevelDTO {

    @ApiModelProperty("轻微数量")private Long commonNum;
    @ApiModelProperty("一般数量")private Long urgentNum;
    @ApiModelProperty("重大数量")private Long weightNum;

}
