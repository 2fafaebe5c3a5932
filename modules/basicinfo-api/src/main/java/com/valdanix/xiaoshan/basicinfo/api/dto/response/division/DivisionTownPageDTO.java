/*
 * Carries one town or street row of a paged listing out of the basic-info API, as a plain holder
 * with no logic of its own. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString, and the Swagger annotations label each field for the generated API docs. Office
 * coordinates are kept as strings, and the office picture appears both as a string and as a nested
 * BusinessFileDTO detail.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.division;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * <p>
 * 镇街
 * </p>
 */
@Data
@ApiModel("镇街分页展示")
public class DivisionTownPageDTO {
    /**
     * 主键
     */
    @ApiModelProperty("ID")
    private Long    id;
    /**
     * 名称
     */
    @ApiModelProperty("名称")
    private String  name;
    /**
     * 办公地点
     */
    @ApiModelProperty("办公地点")
    private String  officeLocation;
    /**
     * 负责人
     */
    @ApiModelProperty("负责人")
    private String  principal;
    /**
     * 电话
     */
    @ApiModelProperty("电话")
    private String  telephone;
    /**
     * 人口
     */
    @ApiModelProperty("人口")
    private Double  population;
    /**
     * 面积
     */
    @ApiModelProperty("面积")
    private Double  measureArea;
    /**
     * 片区id
     */
    @ApiModelProperty("片区id")
    private Integer areaId;
    /**
     *片区名称
     */
    @ApiModelProperty("片区名称")
    private String  areaName;
    /**
     * 描述
     */
    @ApiModelProperty("描述")
    private String  description;
    /**
     * Uses the codes in its label, 1 for street, 2 for community and 3 for grid; the class checks
     * no range, and as an Integer it may be null.
     */
    @ApiModelProperty("类型: 1：街道 2：社区 3：网格")
    private Integer elementType;
    /**
     * Free-form string; no format is checked here.
     */
    @ApiModelProperty("颜色")
    private String  color;

    /**
     * 部门
     */
    @ApiModelProperty("部门")
    private String department;

    /**
     * 办公地点纬度
     */
    @ApiModelProperty("办公地点纬度")
    private String officeLatitude;

    /**
     * 办公地点经度
     */
    @ApiModelProperty("办公地点经度")
    private String officeLongitude;

    /**
     * 办公地点图片
     */
    @ApiModelProperty("办公地点图片")
    private String officePic;

    /**
     * 联系人
     *
     */
    @ApiModelProperty("联系人")
    private String contact;

    /**
     * 联系人电话
     */
    @ApiModelProperty("联系人电话")
    private String contactPhone;

    /**
     * 办公地点图片详情
     */
    @ApiModelProperty("办公地点图片详情")
    private BusinessFileDTO officePicDetail;

    /**
     * 排序字段
     */
    @ApiModelProperty("排序字段")
    private Long orderField;
}
