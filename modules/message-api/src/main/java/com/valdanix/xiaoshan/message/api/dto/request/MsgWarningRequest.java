/*
 * Query filter for warning messages that extends the shared search base; because callSuper is
 * false, equals and hashCode skip the inherited fields.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ApiModel(value = "预警消息查询")
@EqualsAndHashCode(callSuper = false)
@Data
@ToString
public class MsgWarningRequest extends SearchBase {
    @ApiModelProperty(value = "主体类型 非必填 不填查全部 2 水质 3 水位 4 雨量 5 流量 13 视频",required = false)
    private Integer entityType;

    /**
     * Required, unlike entityType, which may be left null to match every subject type.
     */
    @ApiModelProperty("消息类型 1.数据预警 7.设备预警")
    @NotNull
    private Integer businessType;
}
