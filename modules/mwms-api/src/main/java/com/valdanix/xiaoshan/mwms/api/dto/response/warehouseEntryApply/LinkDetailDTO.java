/*
 * Carries one step of a warehouse entry approval flow to API callers, with Lombok @Data supplying
 * accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel("入库流程环节返回")
public class LinkDetailDTO {
    @ApiModelProperty("环节ID")
    private Long linkId;

    @ApiModelProperty("环节名称")
    private String linkName;

    /**
     * Numeric code; approveResultName holds its display text.
     */
    @ApiModelProperty("审批结果")
    private Integer approvalResult;

    /**
     * Holds a display name only, with no user ID alongside it.
     */
    @ApiModelProperty("审批人")
    private String approvalName;

    @ApiModelProperty("审批科室")
    private String orgName;

    @ApiModelProperty("审批时间")
    private LocalDateTime approvalTime;

    @ApiModelProperty("审批结果名称")
    private String approveResultName;
}
