/*
 * Filter for listing warning configs by several entity ids, an entity type, a message level and an
 * enable flag; no field carries a validation constraint.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("数据预警列表请求")
public class DataWarningConfigListRequest {

    @ApiModelProperty("主体id列表")
    private List<Long> entityIds;

    @ApiModelProperty("主体类型")
    private Integer entityType;

    @ApiModelProperty("消息等级 1.提醒 2.准备 3.立即s")
    private Integer msgLevel;

    @ApiModelProperty("是否启用 1.启用 0不启用")
    private Integer enable;

}
