/*
 * Carries park search filters, with a single park's id held in entityId, alongside the fields
 * inherited from SearchBase; Lombok's @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Description: 公园查询条件对象
 */
@Data
@ApiModel(value = "公园信息查询条件")
public class ParkRequest extends SearchBase {
    @ApiModelProperty(value = "公园id")
    private Long entityId;

    @ApiModelProperty(value = "河道id")
    private Long riverId;

    @ApiModelProperty(value = "镇街id")
    private Long divisionId;

    @ApiModelProperty(value = "名称")
    private String name;

}
