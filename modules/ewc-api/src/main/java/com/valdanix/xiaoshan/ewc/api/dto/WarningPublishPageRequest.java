/*
 * Search filter for warning-publish records that extends SearchBase with entity id, entity type,
 * warning type, publish form, enabled flag and message level.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value="预警发布分页请求")
public class WarningPublishPageRequest extends SearchBase {

    @ApiModelProperty("主体id")
    private Long entityId;
    @ApiModelProperty("主体类型")
    private Integer entityType;
    @ApiModelProperty("报警类型 1.阀值 2.故障")
    private Integer warningType;
    /**
     * Takes one code, 1 for message or 2 for SMS, while stored records keep a comma-separated
     * list.
     */
    @ApiModelProperty("报警发布形式 1.消息 2.短信")
    private Integer publishType;
    @ApiModelProperty("是否启用")
    private Integer isOpen;
    @ApiModelProperty("消息等级 1.提醒 2.准备 3.立即")
    private Integer msgLevel;

}
