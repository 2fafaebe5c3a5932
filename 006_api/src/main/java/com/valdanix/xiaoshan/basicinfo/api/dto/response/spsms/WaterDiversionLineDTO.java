/*
 * Response data describing one water diversion and distribution route, with Swagger annotations
 * documenting each field for the API. Each related object (source river, target river, pump
 * station, outlet, flow station) is carried as an id plus a display name. Lombok builds the
 * accessors, so the class holds no logic of its own.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("引配水路线")
public class WaterDiversionLineDTO {

    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("引配水路线名称")
    private String name;

    @ApiModelProperty("引配水类型 0内部引配水 1外部")
    private Integer lineType;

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

    @ApiModelProperty("路线长度（内部引配水使用）")
    private Double lineLength;

    @ApiModelProperty("关联流量站id")
    private Long fluxStaId;

    @ApiModelProperty("关联流量站名称")
    private String fluxStaName;

    @ApiModelProperty("初始流量")
    private Double initFlux;

    @ApiModelProperty("流量站设备编码")
    private String deviceCode;

}
