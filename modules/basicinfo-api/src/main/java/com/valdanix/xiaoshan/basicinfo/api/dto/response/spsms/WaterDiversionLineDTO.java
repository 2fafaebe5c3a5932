/*
 * Holds one water diversion route for API responses, linking source and target rivers, a pump
 * station, an outlet and a flux station, with Lombok @Data generating accessors, equals, hashCode
 * and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * <p> 引配水路线 </p >
 *
 */
@ApiModel("引配水路线")
@Data
public class WaterDiversionLineDTO {

    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("引配水路线名称")
    private String name;
    /**
     * Holds 0 for internal and 1 for external routes; nothing here enforces that range.
     */
    @ApiModelProperty("引配水类型 0内部引配水 1外部")
    private Integer lineType;

    /**
     * Stored as an Integer flag rather than a boolean, so it may also be null.
     */
    @ApiModelProperty("是否正在引配水 1是0不是")
    private Integer onDiversion;
    @ApiModelProperty("引水河道id")
    private Long fromRiverId;
    @ApiModelProperty("引水河道名称")
    private String fromRiverName;

    @ApiModelProperty("线颜色")
    private String lineColor;

    @ApiModelProperty("是否绘制线 1已绘制0未绘制")
    private Integer isLineExist;
    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("配水河道id")
    private Long toRiverId;
    @ApiModelProperty("配水河道名称")
    private String toRiverName;
    @ApiModelProperty("引配水泵站id")
    private Long pumpStaId;
    @ApiModelProperty("引配水泵站名称")
    private String pumpStaName;
    @ApiModelProperty("配水口id")
    private Long holeId;
    @ApiModelProperty("配水口名称")
    private String holeName;
    /**
     * External routes may leave this null.
     */
    @ApiModelProperty("路线长度（内部引配水使用）")
    private Double lineLength;
    @ApiModelProperty("关联流量站id")
    private Long fluxStaId;
    @ApiModelProperty("关联流量站名称")
    private String fluxStaName;
    @ApiModelProperty("初始流量")
    private Double initFlux;
    /**
     * Device code of the flux station named by fluxStaId.
     */
    @ApiModelProperty("流量站设备编码")
    private String deviceCode;
}
