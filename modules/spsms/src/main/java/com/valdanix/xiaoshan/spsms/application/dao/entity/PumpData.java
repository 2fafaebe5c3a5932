/*
 * Holds one pump's entry inside a pump-gate station's real-time data: name and code, control and
 * status flags, and electrical readings. Lombok's @Data supplies getters, setters, equals and
 * hashCode.
 */
package com.valdanix.xiaoshan.spsms.application.dao.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel(value="泵闸站实时数据中泵的实体", description="")
public class PumpData {
    @ApiModelProperty("泵的名称")
    private String pumpName;
    @ApiModelProperty("泵的编码")
    private String pumpDeviceCode;
    @ApiModelProperty("泵准操作")
    private Integer remoteOperation;
    @ApiModelProperty("泵运行状态")
    private Integer runningStatus;
    @ApiModelProperty("泵故障状态")
    private Integer faultStatus;
    /**
     * Voltages, currents and frequency below are kept as strings, so callers must parse them
     * before comparing or computing with them.
     */
    @ApiModelProperty("Uab电压")
    private String uab;
    @ApiModelProperty("Ubc电压")
    private String ubc;
    @ApiModelProperty("Uac电压")
    private String uac;
    @ApiModelProperty("la电流")
    private String la;
    @ApiModelProperty("lb电流")
    private String lb;
    @ApiModelProperty("lc电流")
    private String lc;
    @ApiModelProperty("频率")
    private String frequency;
}
