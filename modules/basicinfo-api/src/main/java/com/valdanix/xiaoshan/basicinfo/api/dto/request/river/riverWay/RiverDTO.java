/*
 * Holds the detail view of one river: identifying codes, levels stored as numeric codes next to
 * their display names, hydrological measurements, and attached pictures and maintenance units.
 * Rivers nest through a parent id and a list of child rivers of this same type, so one object can
 * carry a whole river tree. Lombok's @Data generates accessors, equals, hashCode and toString over
 * every field, child lists included.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay;

import com.valdanix.xiaoshan.basicinfo.api.dto.vo.AssetStatisticsDTO;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description 河道基础信息详情model
 **/

@ApiModel("河道基础信息详情model")
@Data
public class RiverDTO {

    /**
     * The Swagger note says the id is required when modifying a river.
     */
    @ApiModelProperty("主键ID 修改必传")
    private Long entityId;

    @ApiModelProperty("河道名称")
    private String name;

    @ApiModelProperty("河道编码")
    private String code;

    @ApiModelProperty("河道等级")
    private Integer riverLevel;

    @ApiModelProperty("河道起点")
    private String startPoint;

    @ApiModelProperty("河道终点")
    private String stopPoint;

    @ApiModelProperty("河道长度")
    private Double length;

    @ApiModelProperty("水域面积")
    private Double waterArea;

    @ApiModelProperty("管理等级")
    private Integer manageLevel;

    /**
     * Each integer level or function code below travels with a separate name field, and nothing
     * here keeps the two in step.
     */
    @ApiModelProperty("管理等级名称")
	private String manageLevelName;

    @ApiModelProperty("水系id")
    private Integer waterSystemId;

    @ApiModelProperty("水系名称")
    private String waterSystemName;

    @ApiModelProperty("片区id")
    private Integer districtId;

    @ApiModelProperty("片区名称")
    private String districtName;

    @ApiModelProperty("所属镇街ID")
    private String divisionId;

    @ApiModelProperty("所属镇街名称")
    private String divisionName;

    @ApiModelProperty("河道功能")
    private Integer function;

    @ApiModelProperty("河道功能名称")
    private String functionName;

    @ApiModelProperty("河道等级名称")
    private String riverLevelName;

    @ApiModelProperty("水质控制等级")
	private Integer controlQua;

    @ApiModelProperty("水质控制等级名")
	private String controlQuaName;

    @ApiModelProperty("排序字段")
    private Long orderField;

    @ApiModelProperty("河面宽度")
    private Double riverSurfaceWidth;

    @ApiModelProperty("河底高程")
    private Double bottomElevation;

    @ApiModelProperty("常水位")
    private Double normalWaterLevel;

    @ApiModelProperty("警戒水位")
    private Double warningWaterLevel;

    /**
     * The suffixes One and Two stand for the 20-year and 50-year flood levels respectively.
     */
    @ApiModelProperty("20年洪水位")
    private Double floodLevelOne;

    @ApiModelProperty("50年洪水位")
    private Double floodLevelTwo;

    @ApiModelProperty("驳坎长度")
    private Double bargeLength;

    @ApiModelProperty("建设情况")
    private String constructSituation;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("图片详情")
    private List<CommonFileDTO> pictures;

    @ApiModelProperty("养护单位列表")
    private List<MaintenanceInfoResponse> maintenanceInfoList;

    /**
     * These area fields carry no Swagger annotation, so they are absent from the generated API
     * model description.
     */
    private Integer areaId;

    private String areaName;

    private Long parentId;

    /**
     * The generated equals, hashCode and toString walk into each child, so the children must form
     * a tree, not a cycle.
     */
    private List<RiverDTO> childRivers;

    private AssetStatisticsDTO statisticsDTO;

}
