/*
 * Carries one river's basic record for single-table display through the API, with Swagger
 * annotations describing each field. Lombok @Data generates a getter and setter for every field,
 * plus equals, hashCode and toString over all of them. Because no field is final, the generated
 * constructor takes no arguments, and every boxed field starts out null. Many coded values come in
 * pairs with a display name, such as riverLevel and riverLevelName, or manageLevel and
 * manageLevelName. The class does not link the two halves of a pair, so each must be set on its
 * own. River and bank widths are held as begin and end strings, as a combined string and as an
 * average Double. Geometry is held as GeoModel polygons and lines, with separate solid and dotted
 * variants. Pictures appear both as plain id strings and as RiverFileDTO entries.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 河道基础信息dto
 **/
@ApiModel(value = "河道基础信息(单表展示)")
@Data
public class RiverDTO {

    /**
     * 河道id
     */
    private Long objectId;
    /**
     * 区域id
     */
    private Long areaId;
    /**
     * 河道名称
     */
    @ApiModelProperty(value = "河道名称")
    private String name;
    /**
     * 河道编码
     */
    @ApiModelProperty(value = "河道编码")
    private String code;
    /**
     * 河道等级
     */
    @ApiModelProperty(value = "河道等级")
    private Integer riverLevel;
    /**
     * 整治情况
     */
    @ApiModelProperty(value = "整治情况")
    private Integer regulationSituation;
    /**
     * 起点
     */
    @ApiModelProperty(value = "河道起点")
    private String startPoint;
    /**
     * 终点
     */
    @ApiModelProperty(value = "河道终点")
    private String stopPoint;
    /**
     * 长度
     */
    @ApiModelProperty(value = "河道长度")
    private Double length;
    /**
     * 水域面积
     */
    @ApiModelProperty(value = "水域面积")
    private Double waterArea;
    /**
     * 管理等级
     */
    @ApiModelProperty(value = "管理等级")
    private Integer manageLevel;
    /**
     * 常水位
     */
    @ApiModelProperty(value = "常水位 单位m")
    private Double normalWaterLevel;
    /**
     * 警戒水位
     */
    @ApiModelProperty(value = "警戒水位 单位 m")
    private Double warningWaterLevel;
    /**
     * 20年洪水位
     */
    @ApiModelProperty(value = "20年洪水位 m")
    private Double floodLevelOne;
    /**
     * 50年洪水位
     */
    @ApiModelProperty(value = "50年洪水位 单位 m")
    private Double floodLevelTwo;
    /**
     * 水系
     */
    @ApiModelProperty(value = "水系id")
    private Integer waterSystemId;
    /**
     * 片区
     */
    @ApiModelProperty(value = "片区id")
    private Integer districtId;
    /**
     * 行政区划
     */
    @ApiModelProperty(value = "行政区划id(镇街)")
    private String divisionId;
    /**
     * 行政区域名称(镇街)
     */
    @ApiModelProperty(value = "行政区划名称(镇街)")
    private String divisionName;
    /**
     * 功能
     */
    @ApiModelProperty(value = "河道功能")
    private Integer function;
    /**
     * 通航宽度
     */
    @ApiModelProperty(value = "通航宽度")
    private Double navigationWidth;
    /**
     * 规划河面宽度 开始
     */
    @ApiModelProperty(value = "规划河面宽度开始 单位 m-m")
    private String planningSurfaceWidthBegin;
    /**
     * 规划河面宽度 结束
     */
    @ApiModelProperty(value = "规划河面宽度结束 单位 m-m")
    private String planningSurfaceWidthEnd;
    /**
     * 实际河面宽度 开始
     */
    @ApiModelProperty(value = "实际河面宽度开始 单位 m-m")
    private String realSurfaceWidthBegin;
    /**
     * 实际河面宽度 结束
     */
    @ApiModelProperty(value = "实际河面宽度结束 单位 m-m")
    private String realSurfaceWidthEnd;
    /**
     * 平均河面宽度 单位：m
     */
    @ApiModelProperty(value = "平均河面宽度 单位m")
    private Double averageSurfaceWidth;
    /**
     * 规划河岸宽度 开始
     */
    @ApiModelProperty(value = "规划河岸宽度开始")
    private String planningBankWidthBegin;
    /**
     * 规划河岸宽度 结束
     */
    @ApiModelProperty(value = "规划河岸宽度结束")
    private String planningBankWidthEnd;
    /**
     * 实际河岸宽度 开始
     */
    @ApiModelProperty(value = "实际河岸宽度开始")
    private String realBankWidthBegin;
    /**
     * 实际河岸宽度 结束
     */
    @ApiModelProperty(value = "实际河岸宽度结束")
    private String realBankWidthEnd;
    /**
     * 平均河岸宽度
     */
    @ApiModelProperty(value = "平均河岸宽度")
    private Double averageBankWidth;
    /**
     * 河底标高
     */
    @ApiModelProperty(value = "河底标高")
    private Double bottomElevation;
    /**
     * 日常配水流量 单位：m³/s
     */
    @ApiModelProperty(value = "日常配水流量 m3/s")
    private Double dailyWaterFlow;
    /**
     * 防汛排涝水量：m³/s
     */
    @ApiModelProperty(value = "防汛排涝水流量 m3/s")
    private Double floodControlFlow;
    /**
     * 备注
     */
    private String remark;

    /**
     * 规划河面宽度 单位：m-m
     */
    @ApiModelProperty(value = "规划河面宽度 单位 m-m")
    private String planningSurfaceWidth;
    /**
     * 实际河面宽度
     */
    @ApiModelProperty(value = "实际河面宽度 单位 m-m")
    private String realSurfaceWidth;
    /**
     * 规划河岸宽度
     */
    @ApiModelProperty(value = "规划河岸宽度")
    private String planningBankWidth;
    /**
     * 实际河岸宽度
     */
    @ApiModelProperty(value = "实际河岸宽度")
    private String realBankWidth;
    /**
     * 河道等级
     */
    @ApiModelProperty(value = "河道等级名称")
    private String riverLevelName;
    /**
     * 管理等级
     */
    @ApiModelProperty(value = "管理等级名称")
    private String manageLevelName;
    /**
     * 功能名称
     */
    @ApiModelProperty(value = "河道功能名称")
    private String functionName;
    /**
     * 主管单位
     */
    @ApiModelProperty(value = "主管单位")
    private Long mainOrgId;
    /**
     * 主管单位名称
     */
    @ApiModelProperty(value = "主管单位名称")
    private String mainOrgName;
    /**
     * 水系名称
     */
    @ApiModelProperty(value = "水系名称")
    private String waterSystemName;
    /**
     * 片区名称
     */
    @ApiModelProperty(value = "片区名称")
    private String districtName;
    /**
     * 驳坎形式
     */
    @ApiModelProperty(value = "驳坎形式名称")
    private String bargeFormName;
    /**
     * 图片上传
     */
    @ApiModelProperty(value = "图片上传")
    private List<String> picIds;
    /**
     * 河岸面积
     */
    @ApiModelProperty(value = "河岸面积")
    private Double bankArea;

    /**
     * 图片信息列表
     */
    @ApiModelProperty(value = "图片信息列表")
    private List<RiverFileDTO> riverFileDTOS;

    /**
     * 多边形信息
     */
    @ApiModelProperty(value = "多边形信息")
    private GeoModel<GeoPolygon> geometryPolygon;

    /**
     * 线信息
     */
    @ApiModelProperty(value = "线信息")
    private GeoModel<GeoLine> geometryLine;
    /**
     * 多边形信息-虚线
     */
    @ApiModelProperty(value = "多边形信息-虚线")
    private GeoModel<GeoPolygon> geometryPolygonDotted;
    /**
     * 线信息-虚线
     */
    @ApiModelProperty(value = "线信息-虚线")
    private GeoModel<GeoLine> geometryLineDotted;
    /**
     * 全景图图片url
     */
    @ApiModelProperty(value = "全景图图片url")
    private String panoramaPicUrl;

    /**
     * 控制级别
     */
    @ApiModelProperty(value = "控制级别")
    private Integer controlQua;

    /**
     * Display name for the integer controlQua code above. Nothing in this class derives one from
     * the other, so setting controlQua leaves this null until a caller fills it in. Because equals
     * and hashCode cover every field, two records with the same code but different names compare
     * unequal.
     */
    @ApiModelProperty(value = "控制级别名称")
    private String controlQuaName;
    /**
     * 保证水位
     */
    @ApiModelProperty(value = "保证水位")
    private Double ensureLevel;

    /**
     * Sort key for ordering river records, held as a boxed Long. It may be null, so any comparator
     * that unboxes it must first handle a missing value.
     */
    @ApiModelProperty(value = "排序字段")
    private Long orderField;

    /**
     * Direction code where 1 means forward and 2 means reverse, as the annotation states. The
     * class does no validation, so null or any other integer passes through unchanged. Code that
     * reads the field should treat values outside 1 and 2 as unknown.
     */
    @ApiModelProperty(value = "流向 1.正向，2反向")
    private Integer flowDirection;
}
