/*
 * Holds one rural sewage treatment terminal's identity, location, daily capacity,
 * online-monitoring settings, treatment process and station agent contact, as a serializable data
 * object with no behavior of its own.
 */
package com.valdanix.xiaoshan.waterenv.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so adding a
 * field changes equality.
 */
@Data
public class FarPolTerminalDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("农污终端id")
    private Integer id;

    /**
     * This field carries the same label as id, but the code stores the two as separate, unlinked
     * values.
     */
    @ApiModelProperty("农污终端id")
    private Integer entityId;

    @ApiModelProperty("设施名称")
    private String name;

    @ApiModelProperty("设施编码")
    private String code;

    @ApiModelProperty("设施类型(集中式/分散式)")
    private Integer type;

    @ApiModelProperty("设施所在行政村名称")
    private String areaVillName;

    @ApiModelProperty("设施所在自然村名称")
    private String natureVilName;

    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("区域id")
    private Integer areaId;

    /**
     * The daily capacity in tons is held as text, so callers must parse it before doing
     * arithmetic.
     */
    @ApiModelProperty("设施日处理量(吨)")
    private String dayCap;

    @ApiModelProperty("进水端水质在线监测")
    private Integer inWaterQuaOnLine;

    @ApiModelProperty("出水端水质在线监测")
    private Integer outWaterQuaOnLine;

    @ApiModelProperty("进水端流量在线监测")
    private Integer inWaterFlowOnLine;

    @ApiModelProperty("出水端流量在线监测")
    private Integer outWaterFlowOnLine;

    @ApiModelProperty("设施处理工艺")
    private String treatmentProcess;

    @ApiModelProperty("设施出水处置标准")
    private String outWaterQuaSta;

    @ApiModelProperty("村级站长")
    private String stationAgent;

    @ApiModelProperty("村级站长电话")
    private String agentPhoneNum;
}
