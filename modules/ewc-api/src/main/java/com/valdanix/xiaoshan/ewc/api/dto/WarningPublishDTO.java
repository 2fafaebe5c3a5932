/*
 * Serializable warning-publish record: for one entity and warning type, it stores how alerts go
 * out, who receives them, whether it is enabled and at what message level.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value="WarningPublish对象", description="预警发布")
public class WarningPublishDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    @ApiModelProperty("主体id")
    private Long entityId;

    @ApiModelProperty("主体类型(1.雨量、2水位、3.流量、4.水质、5.窨井、6.闸泵站)")
    private Integer entityType;

    @ApiModelProperty("报警类型 1.阀值 2.故障")
    private Integer warningType;

    /**
     * Several codes are kept in one comma-separated string, e.g. "1,2" for both message and SMS.
     */
    @ApiModelProperty("报警发布形式 ,逗号隔开 1.消息 2.短信")
    private String publishTypes;

    @ApiModelProperty("接收人员id 逗号隔开")
    private String receiveStaffIds;

    @ApiModelProperty("是否启用")
    private Integer isOpen;

    @ApiModelProperty("消息等级 1.提醒 2.准备 3.立即")
    private Integer msgLevel;

}
