/*
 * Carries one gate's real-time readings within pump-gate station data and documents them for
 * Swagger. Lombok @Data generates the getters, setters, equals, hashCode and toString, so the
 * class declares only fields.
 */
package com.valdanix.xiaoshan.dts.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 功能说明:泵闸站中闸门实体
 *
 * @ClassName GateDataVo.java
 */
@Data
@ApiModel(value = "泵闸站实时数据中闸门的实体", description = "")
public class GateDataVo {
    @ApiModelProperty(value = "闸孔名称")
    private String gateName;
    @ApiModelProperty(value = "闸孔设备编码")
    private String gateDeviceCode;
    /**
     * The status flags are boxed Integers, so a reading that is never set stays null rather than
     * becoming 0.
     */
    @ApiModelProperty(value = "闸门准操作")
    private Integer remoteOperation;
    @ApiModelProperty(value = "闸门运行状态")
    private Integer runningStatus;
    @ApiModelProperty(value = "闸门故障状态")
    private Integer faultStatus;
    @ApiModelProperty(value = "闸门全开状态")
    private Integer fullOpenStatus;
    @ApiModelProperty(value = "闸门全关状态")
    private Integer allOffStatus;
    /**
     * The voltage, current and frequency values are kept as Strings, so their units and number
     * format pass through without parsing.
     */
    @ApiModelProperty(value = "Uab电压")
    private String uab;
    @ApiModelProperty(value = "Ubc电压")
    private String ubc;
    @ApiModelProperty(value = "Ubc电压")
    private String uac;
    @ApiModelProperty(value = "la电流")
    private String la;
    @ApiModelProperty(value = "lb电流")
    private String lb;
    @ApiModelProperty(value = "lc电流")
    private String lc;
    @ApiModelProperty(value = "频率")
    private String frequency;
    /**
     * The opening degree is also a String, not a number.
     */
    @ApiModelProperty(value = "闸门开度")
    private String gateDegree;

}
