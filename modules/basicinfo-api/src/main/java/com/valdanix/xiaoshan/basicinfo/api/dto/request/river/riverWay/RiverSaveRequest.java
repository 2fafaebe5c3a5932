/*
 * Request body that carries one river's attributes for create and update, together with its area
 * and line geometry, picture ids and maintenance entries. Lombok @Data generates the accessors,
 * and each @NotNull only takes effect when the caller runs bean validation.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay;

import com.valdanix.xiaoshan.common.dto.superMap.Line;
import com.valdanix.xiaoshan.common.dto.superMap.Region;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * Description: 河道新增修改 请求体
 */
@ApiModel("河道新增修改model")
@Data
public class RiverSaveRequest {

    /**
     * Required on update according to its description, but it has no constraint, so a null value
     * still passes validation.
     */
    @ApiModelProperty("主键ID 修改必传")
    private Long entityId;

    @ApiModelProperty("河道名称")
    @NotNull(message = "河道名称不可为空")
    private String name;

    @ApiModelProperty("河道编号")
    @NotNull(message = "河道编码不可为空")
    private String code;

    @ApiModelProperty("河道等级")
    private Integer riverLevel;

    @ApiModelProperty("管理等级")
    private Integer manageLevel;

    /**
     * Without a message attribute, a failure here reports the default NotNull message instead of a
     * custom one.
     */
    @ApiModelProperty("河道起点")
    @NotNull
    private String startPoint;

    @ApiModelProperty("河道终点")
    @NotNull(message = "河道终点不可为空")
    private String stopPoint;

    @ApiModelProperty("水系id")
    private Integer waterSystemId;

    @ApiModelProperty("片区id")
    private Integer districtId;

    @ApiModelProperty("所属镇街id 多选id用,隔开")
    @NotNull(message = "所属镇街id不可为空")
    private String divisionId;

    @ApiModelProperty("河道功能")
    @NotNull(message = "河道功能不可为空")
    private Integer function;

    @ApiModelProperty("水域面积")
    @NotNull(message = "水域面积不可为空")
    private Double waterArea;

    @ApiModelProperty("河道长度")
    @NotNull(message = "河道长度不可为空")
    private Double length;

    @ApiModelProperty("河流流向")
    private Long flowDirection;

    /**
     * Allowed codes are 1 to 6, where 6 means worse than grade V; no constraint checks this range.
     */
    @ApiModelProperty("水质控制等级 1:Ⅰ,2:Ⅱ,3:Ⅲ,4:Ⅳ,5:Ⅴ,6:劣Ⅴ")
    private Integer controlQua;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("排序字段")
    private Long orderField;

    @ApiModelProperty("面图层数据")
    private List<Region> region;

    @ApiModelProperty("线图层数据")
    private List<Line> line;

    @ApiModelProperty("河面宽度")
    @NotNull(message = "河面宽度不可为空")
    private Double riverSurfaceWidth;

    @ApiModelProperty("河底高程")
    private Double bottomElevation;

    @ApiModelProperty("常水位")
    private Double normalWaterLevel;

    @ApiModelProperty("警戒水位")
    private Double warningWaterLevel;

    /**
     * Flood level for the 20-year return period; the field below holds the 50-year level.
     */
    @ApiModelProperty("20年洪水位")
    private Double floodLevelOne;

    @ApiModelProperty("50年洪水位")
    private Double floodLevelTwo;

    @ApiModelProperty("驳坎长度")
    private Double bargeLength;

    @ApiModelProperty("图片Ids")
    private List<String> picIds;

    @ApiModelProperty("建设情况")
    private String constructSituation;

    @ApiModelProperty("养护信息列表")
    private List<MaintenanceInfoRequest> maintenanceInfoList;

    /**
     * This field and the one below have no Swagger description and no validation constraint.
     */
    private Integer areaId;

    private Long parentId;

}
