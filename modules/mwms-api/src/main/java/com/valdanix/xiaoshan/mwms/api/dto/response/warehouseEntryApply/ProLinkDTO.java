/*
 * One process step in a flow chart response, recording who handled it, from which department,
 * when, and with what result and opinion; Lombok @Data supplies the accessors.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@ApiModel(value = "流程环节 返回")
@Data
public class ProLinkDTO {

    @ApiModelProperty(value = "环节ID")
    private Long linkId;

    @ApiModelProperty(value = "环节名称")
    private String linkName;

    @ApiModelProperty(value = "环节处理人")
    private String currentLinkUser;

    @ApiModelProperty(value = "环节处理部门")
    private String currentLinkOrg;

    @ApiModelProperty(value = "环节处理事件")
    private LocalDateTime handleTime;

    /**
     * Plain setters fill this code and approveResultName independently, so nothing here keeps the
     * two consistent.
     */
    @ApiModelProperty(value = "处理结果")
    private Integer approveResult;

    @ApiModelProperty(value = "审批意见")
    private String approveOpinion;

    @ApiModelProperty(value = "处理结果名称")
    private String approveResultName;
}
