/*
 * Carries the real-time readings for the overview's pump-gate station popup; Lombok @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.overView;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description: 总览-泵闸站实时弹窗数据-实时监测
 */
@Data
@ApiModel(value = "总览-泵闸站实时弹窗数据-实时监测")
public class PumpGateRealMonitorData {

    @ApiModelProperty(value = "内水位")
    private String internalWater;
    @ApiModelProperty(value = "外水位")
    private String externalWater;
    /**
     * Per the annotation, measured in cubic metres per second, stored as text.
     */
    @ApiModelProperty(value = "泵闸站-泵站实时流量(m3/s)")
    private String flow;
    /**
     * Kept as a string, so no time format is enforced here.
     */
    @ApiModelProperty(value = "监测时间")
    private String dateTime;

    @ApiModelProperty(value = "闸站-闸门开度")
    private String gateDegree;
    @ApiModelProperty(value = "泵闸站名称")
    private String name;
    @ApiModelProperty(value = "泵闸站ID")
    private Long entityId;
    @ApiModelProperty(value = "状态")
    private Integer status;

}
