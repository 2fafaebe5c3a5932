/*
 * Response shape for one river in the river-network view. Beside the core measures it carries the
 * town or street division name, the maintenance unit name, the winning maintenance company name, a
 * combined start-end text and a picture list. Lombok @Data generates the accessors, equals,
 * hashCode and toString, and every field may be null.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 河网水系-河道基础信息
 */
@ApiModel("河网水系-河道基础信息")
@Data
public class NetWorkRiverDTO {
    @ApiModelProperty("主键ID 修改必传")
    private Long entityId;

    @ApiModelProperty("河道名称")
    private String name;

    @ApiModelProperty("河道长度")
    private Double length;

    @ApiModelProperty("河面宽度")
    private Double riverSurfaceWidth;

    @ApiModelProperty("水域面积")
    private Double waterArea;

    @ApiModelProperty("河道起点")
    private String startPoint;

    @ApiModelProperty("河道终点")
    private String stopPoint;

    /**
     * Kept apart from startPoint and stopPoint. Nothing here builds it from them, so the code that
     * fills this DTO has to keep the three in step.
     */
    @ApiModelProperty("河道起终点")
    private String beginEndPoint;

    @ApiModelProperty("养护单位名称")
    private String unitName;

    @ApiModelProperty("所属镇街名称")
    private String divisionName;

    @ApiModelProperty("图片详情")
    private List<CommonFileDTO> pictures;

    /**
     * 养护中标公司名称
     */
    @ApiModelProperty("中标养护公司")
    private String companyName;
}
