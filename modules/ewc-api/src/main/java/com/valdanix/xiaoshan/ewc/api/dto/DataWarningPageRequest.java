/*
 * Paging request for data warnings that adds entity id, entity type and message level filters to
 * the fields inherited from SearchBase; Lombok's generated equals and hashCode compare only these
 * three fields.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 数据预警分页请求
 */
@ApiModel("数据预警分页请求")
@Data
public class DataWarningPageRequest extends SearchBase {

    @ApiModelProperty("主体id")
    private Long entityId;

    @ApiModelProperty("主体类型")
    private Integer entityType;

    @ApiModelProperty("消息等级 1.提醒 2.准备 3.立即s")
    private Integer msgLevel;

}
