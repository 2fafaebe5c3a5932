/*
 * Describes one step in a project's workflow history for the dashboard, with Lombok generating
 * accessors and Swagger labelling the fields.
 */
package com.valdanix.xiaoshan.river.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("涉河工程大屏流转过程")
@Data
public class RiverProjectProcessDTO {

    @ApiModelProperty("流程")
    private String linkName;

    /**
     * Numeric result code, kept alongside the readable result text in linkResult.
     */
    @ApiModelProperty("结果 类型")
    private Integer result;

    @ApiModelProperty("结果")
    private String linkResult;

    @ApiModelProperty("经办人")
    private String handler;

    @ApiModelProperty("时间")
    private String handleDate;

    @ApiModelProperty("下个环节")
    private Integer nextLink;
}
