/*
 * Filter for warning data by several entity ids, an entity type and a message level; unlike the
 * config list request it has no enable flag.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("数据预警列表请求")
public class DataWarningListRequest {

    @ApiModelProperty("主体id列表")
    private List<Long> entityIds;

    @ApiModelProperty("主体类型(1.雨量、2水位、3.流量)")
    private Integer entityType;

    @ApiModelProperty("消息等级 1.提醒 2.准备 3.立即s")
    private Integer msgLevel;

}
