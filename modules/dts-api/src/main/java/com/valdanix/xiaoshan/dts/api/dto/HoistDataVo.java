/*
 * Carries one hoist's real-time readings within pump-gate station data. It has the same status and
 * electrical fields as the gate entity but no opening degree, and Lombok @Data generates its
 * accessors and equality.
 */
package com.valdanix.xiaoshan.dts.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 功能说明:泵闸站中启闭机实体
 *
 * @ClassName HoistDataVo.java
 */
@Data
@ApiModel(value = "泵闸站实时数据中启闭机的实体", description = "")
public class HoistDataVo {
    @ApiModelProperty(value = "启闭机名称")
    private String hoistName;
    @ApiModelProperty(value = "启闭机编码")
    private String hoistDeviceCode;
    /**
     * The boxed Integer flags stay null when unset, so callers must check for null before
     * unboxing.
     */
    @ApiModelProperty(value = "启闭机准操作")
    private Integer remoteOperation;
    @ApiModelProperty(value = "启闭机运行状态")
    private Integer runningStatus;
    @ApiModelProperty(value = "启闭机故障状态")
    private Integer faultStatus;
    @ApiModelProperty(value = "启闭机开到位")
    private Integer fullOpenStatus;
    @ApiModelProperty(value = "启闭机关到位")
    private Integer allOffStatus;
    /**
     * The voltages, currents and frequency are Strings and are passed through without numeric
     * parsing.
     */
    @ApiModelProperty(value = "Uab电压")
    private String uab;
    @ApiModelProperty(value = "Ubc电压")
    private String ubc;
    @ApiModelProperty(value = "Uac电压")
    private String uac;
    @ApiModelProperty(value = "la电流")
    private String la;
    @ApiModelProperty(value = "lb电流")
    private String lb;
    @ApiModelProperty(value = "lc电流")
    private String lc;
    @ApiModelProperty(value = "频率")
    private String frequency;

}
