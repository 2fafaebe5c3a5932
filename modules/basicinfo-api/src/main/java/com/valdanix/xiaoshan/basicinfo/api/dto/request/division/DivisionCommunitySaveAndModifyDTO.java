/*
 * Holds a community's fields for both creation and editing in one object, with accessors generated
 * by Lombok @Data. Where bean validation is applied, a null town id or community name is rejected.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.division;

import com.valdanix.xiaoshan.common.dto.superMap.Region;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
@ApiModel(value = "社区新增和编辑")
public class DivisionCommunitySaveAndModifyDTO {
    @ApiModelProperty(value = "主键")
    private Long id;

    @ApiModelProperty(value = "镇街id")
    @NotNull
    private Long townId;

    @ApiModelProperty(value = "社区名称")
    @NotNull
    private String communityName;

    @ApiModelProperty(value = "办公地点")
    private String officeLocation;

    @ApiModelProperty(value = "负责人")
    private String principal;

    @ApiModelProperty(value = "电话")
    private String telephone;

    @ApiModelProperty(value = "人口")
    private Double population;

    @ApiModelProperty(value = "面积")
    private Double measureArea;

    @ApiModelProperty(value = "部门")
    private String department;

    @ApiModelProperty(value = "联系人")
    private String contact;

    @ApiModelProperty(value = "联系人电话")
    private String contactPhone;

    /**
     * This is a Region object, the same type as the region field below.
     */
    @ApiModelProperty(value = "描述")
    private Region divisionRegion;

    @ApiModelProperty(value = "排序字段")
    private Long orderField;

    @ApiModelProperty(value = "面信息")
    private Region region;

    @ApiModelProperty(value = "颜色")
    private String color;
}
