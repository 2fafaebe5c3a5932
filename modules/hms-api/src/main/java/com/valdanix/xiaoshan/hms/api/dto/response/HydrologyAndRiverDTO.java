/*
 * Describes a monitoring station and the river it belongs to. The station is bound either directly
 * to a river or through a gate/pump station, and belongObjType records which binding applies.
 * Separate field pairs hold the river for each path.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class HydrologyAndRiverDTO {

    private Long id;

    @ApiModelProperty("监测站名称")
    private String name;

    @ApiModelProperty("监测站编码")
    private String code;

    @ApiModelProperty("河道名称：绑定闸泵站")
    private String pumpRiverName;

    @ApiModelProperty("河道id:绑定闸泵站")
    private Long pumpRiverId;

    @ApiModelProperty("站点绑定类型")
    private String belongObjType;

    @ApiModelProperty("河道id:直接绑定河道")
    private Long riverId;

    @ApiModelProperty("河道name:直接绑定河道")
    private String riverName;

    /**
     * The division id of the directly bound river is kept as text, unlike the Long pump-side
     * division id below.
     */
    private String riverDivisionId;

    private Long pumpDivisionId;



}
