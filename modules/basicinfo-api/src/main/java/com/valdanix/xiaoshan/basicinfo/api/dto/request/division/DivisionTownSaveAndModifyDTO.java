/*
 * Carries the fields a client sends to create or edit a town or street record. Lombok generates
 * the accessors, equals, hashCode and toString, and the Swagger annotations describe each field
 * for the API docs. Only the area id and town name are marked @NotNull, and that check runs only
 * when a Bean Validation validator inspects the object.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.division;

import com.valdanix.xiaoshan.common.dto.superMap.Region;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel("镇街新增和编辑")
public class DivisionTownSaveAndModifyDTO {

    private Long id;

    @ApiModelProperty("片区id")
    @NotNull
    private Integer areaId;

    @ApiModelProperty("镇街名称")
    @NotNull
    private String townName;

    @ApiModelProperty("办公地点")
    private String officeLocation;

    /**
     * Latitude and longitude are plain strings, so no numeric format or range is checked here.
     */
    @ApiModelProperty("办公地点纬度")
    private String officeLatitude;

    @ApiModelProperty("办公地点经度")
    private String officeLongitude;

    @ApiModelProperty("办公地点图片")
    private String officePic;

    @ApiModelProperty("负责人")
    private String principal;

    @ApiModelProperty("电话")
    private String telephone;

    @ApiModelProperty("部门")
    private String department;

    @ApiModelProperty("联系人")
    private String contact;

    @ApiModelProperty("联系人电话")
    private String contactPhone;

    @ApiModelProperty("人口")
    private Double population;

    @ApiModelProperty("面积")
    private Double measureArea;

    @ApiModelProperty("排序字段")
    private Long orderField;

    @ApiModelProperty("面信息")
    private Region region;

    /**
     * This may be null or empty, and nothing here rejects duplicate ids.
     */
    @ApiModelProperty("图片ID")
    private List<String> picIds;

    @ApiModelProperty("颜色")
    private String color;
}
