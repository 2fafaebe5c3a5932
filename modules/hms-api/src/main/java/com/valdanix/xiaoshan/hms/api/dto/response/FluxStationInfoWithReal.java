/*
 * Combines a flow station's descriptive data with its latest reading and warning state for API
 * responses; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 流量站信息附带实时数据
 */

@Data
@ApiModel("流量站信息附带实时数据")
public class FluxStationInfoWithReal {
    private Long entityId;

    @ApiModelProperty("检测站名称")
    private String  name;

    @ApiModelProperty("监测站编码")
    private  String code;

    /**
     * According to the property descriptions, this type decides whether riverName or gatePumpName
     * applies.
     */
    @ApiModelProperty("所属主体 @values 河道|闸泵站")
    private String belongObjType;



    @ApiModelProperty("关联对象名称（类型为河道）")
    private String riverName;

    @ApiModelProperty("关联对象名称(类型为闸泵站)")
    private String gatePumpName;


    @ApiModelProperty("启用时间")
    private LocalDateTime startUseTime;

    @ApiModelProperty("监测地址")
    private String monitorAddress;

    @ApiModelProperty("流量(m3/s)")
    private Double instantaneousFlux;

    @ApiModelProperty("流速(m/s)")
    private Double fluxSpeed;


    @ApiModelProperty("检测时间")
    private LocalDateTime monitorTime;

    @ApiModelProperty("区域id")
    private Integer areaId;

    @ApiModelProperty("区域名称")
    private String areaName;

    /**
     * Warning threshold for flow; this class does not compare it with instantaneousFlux or derive
     * warningState from it.
     */
    @ApiModelProperty("预警流量")
    private Double flowWarningMax;

    /**
     * Only 1, 2 and 3 are documented; no other value is described.
     */
    @ApiModelProperty("预警状态 1.预警 2.正常 3离线")
    private Integer warningState;

}
