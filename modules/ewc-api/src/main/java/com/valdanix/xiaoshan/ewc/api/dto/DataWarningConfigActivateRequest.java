/*
 * Request body for enabling a data warning configuration: it names the configuration by id and
 * carries the entity, entity type and message level, with every field marked @NotNull and
 * accessors generated by Lombok.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
@ApiModel("数据预警启用请求")
public class DataWarningConfigActivateRequest {
    @NotNull(message = "主键不能为空～")
    private Long id;

    @ApiModelProperty("主体id")
    @NotNull(message = "主体id不能为空～")
    private Long entityId;

    @ApiModelProperty("主体类型")
    @NotNull(message = "主体类型不能为空～")
    private Integer entityType;

    /**
     * Only null is rejected here; the 1 to 3 range given in the description is not checked by any
     * constraint.
     */
    @ApiModelProperty("消息等级 1.提醒 2.准备 3.立即")
    @NotNull(message = "消息等级不能为空～")
    private Integer msgLevel;
}
