/*
 * Carries basic information about a river channel, drawn from several tables, as one flat object.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for every field. The
 * Swagger annotations label the fields in the generated API documentation.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 河道基础信息(关联多张表)综合展示
 */
@Data
@ApiModel(value = "河道基础信息(关联多张表)综合展示")
public class RiverBasicInfo {

	private Long objectId;
	private Long areaId;
	@ApiModelProperty("河道名称")
	private String name;
	@ApiModelProperty("河道编码")
	private String code;
	/**
	 * Coded fields such as riverLevel, function and manageLevel each have a separate *Name string
	 * field further down. Nothing in this class keeps a code and its name matched, so whoever
	 * fills the object must set both.
	 */
	@ApiModelProperty("河道等级")
	private Integer riverLevel;
	@ApiModelProperty("河道长度")
	private Double length;
	@ApiModelProperty("河道功能")
	private Integer function;
	@ApiModelProperty("水系id")
	private Integer waterSystemId;
	@ApiModelProperty("片区id")
	private Integer districtId;
	@ApiModelProperty("管理等级")
	private Integer manageLevel;
	@ApiModelProperty("主管单位")
	private Long mainOrgId;
	@ApiModelProperty("河道起点")
	private String startPoint;
	@ApiModelProperty("河道终点")
	private String stopPoint;
	@ApiModelProperty("河道起止点")
	private String beginEndPoint;
	/**
	 * The three bank lengths are independent fields, and nothing checks that the hard and natural
	 * lengths add up to the total.
	 */
	@ApiModelProperty("驳岸总长度")
	private Double bargeLengthTotal;
	@ApiModelProperty("驳岸硬质长度")
	private Double bargeLengthHard;
	@ApiModelProperty("驳岸自然岸线长度")
	private Double bargeLengthNature;
	@ApiModelProperty("驳岸形式")
	private String bargeForm;
	@ApiModelProperty("驳岸形式名称")
	private String bargeFormName;
	@ApiModelProperty("河道等级名称")
	private String riverLevelName;
	@ApiModelProperty("管理等级名称")
	private String manageLevelName;
	@ApiModelProperty("河道功能名称")
	private String functionName;
	@ApiModelProperty("主管单位名称")
	private String mainOrgName;
	@ApiModelProperty("责任单位名称")
	private String dutyOrgName;
	@ApiModelProperty("水系名称")
	private String waterSystemName;
	@ApiModelProperty("水域面积")
	private Double waterArea;
	@ApiModelProperty("片区名称")
	private String districtName;
	@ApiModelProperty("养护单位名")
	private String curingOrgName;
	@ApiModelProperty("养护单位id")
	private String curingOrgId;
	@ApiModelProperty("行政区划id(镇街)")
	private String divisionId;
	@ApiModelProperty("行政区划name(镇街)")
	private String divisionName;
	/**
	 * These drawing flags are Integer rather than Boolean, so a value that was never set stays
	 * null.
	 */
	@ApiModelProperty("是否绘制了线")
	private Integer isLineExist;
	@ApiModelProperty("是否绘制了多边形")
	private Integer isPolygonExist;
	@ApiModelProperty("排放口数量")
	private Integer portNum;
	@ApiModelProperty("控制级别")
	private Integer controlQua;
	/**
	 * Only the warning and normal water level labels give their unit as metres; no unit is stated
	 * for ensureLevel.
	 */
	@ApiModelProperty("警戒水位 单位 m")
	private Double warningWaterLevel;
	@ApiModelProperty("保证水位")
	private Double ensureLevel;
	@ApiModelProperty("常水位 单位m")
	private Double normalWaterLevel;
	@ApiModelProperty("排序字段")
	private Long orderField;
	@ApiModelProperty("对接唯一标识")
	private String relationCode;
}
