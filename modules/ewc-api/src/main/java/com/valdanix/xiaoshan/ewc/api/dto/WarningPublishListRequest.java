/*
 * Filter for listing warning-publish records; unlike the page request it does not extend
 * SearchBase and accepts a list of entity ids besides the single one.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value="预警发布列表请求")
public class WarningPublishListRequest {

    @ApiModelProperty("主体id")
    private Long entityId;
    @ApiModelProperty("主体id")
    private List<Long> entityIds;
    @ApiModelProperty("主体类型")
    private Integer entityType;
    @ApiModelProperty("报警类型 1.阀值 2.故障")
    private Integer warningType;
    /**
     * Holds a single publish-form code, whereas WarningPublishDTO keeps several as a
     * comma-separated string.
     */
    @ApiModelProperty("报警发布形式 1.消息 2.短信")
    private Integer publishType;
    @ApiModelProperty("是否启用")
    private Integer isOpen;
    @ApiModelProperty("消息等级 1.提醒 2.准备 3.立即")
    private Integer msgLevel;
}
