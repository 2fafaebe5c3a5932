/*
 * Carries one water diversion and distribution route for the map view: its source and target
 * rivers, pump station, outlet and linked flow station, each given as an id paired with a display
 * name, plus type and status flags. Lombok's @Data generates the accessors, equals, hashCode and
 * toString, and the Swagger annotations label each field in the API docs.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.statistic;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "引配水路线引配水专题模型")
public class WDLMapDTO {

    @ApiModelProperty(value = "ID")
    private Long id;

    @ApiModelProperty(value = "引配水路线名称")
    private String name;

    /**
     * Boxed Integer code where 0 means internal and 1 means external; it stays null unless set.
     */
    @ApiModelProperty(value = "引配水类型 0内部引配水 1外部")
    private Integer lineType;

    @ApiModelProperty(value = "是否正在引配水 1是0不是")
    private Integer onDiversion;

    @ApiModelProperty(value = "引水河道id")
    private Long fromRiverId;

    @ApiModelProperty(value = "引水河道名称")
    private String fromRiverName;

    /**
     * 1 means the route line has already been drawn on the map, 0 means it has not.
     */
    @ApiModelProperty(value = "是否绘制线 1已绘制0未绘制")
    private Integer isLineExist;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "配水河道id")
    private Long toRiverId;

    @ApiModelProperty(value = "配水河道名称")
    private String toRiverName;

    @ApiModelProperty(value = "引配水泵站id")
    private Long pumpStaId;

    @ApiModelProperty(value = "引配水泵站名称")
    private String pumpStaName;

    @ApiModelProperty(value = "配水口id")
    private Long holeId;

    @ApiModelProperty(value = "配水口名称")
    private String holeName;

    @ApiModelProperty(value = "关联流量站id")
    private Long fluxStaId;

    @ApiModelProperty(value = "关联流量站名称")
    private String fluxStaName;

}
