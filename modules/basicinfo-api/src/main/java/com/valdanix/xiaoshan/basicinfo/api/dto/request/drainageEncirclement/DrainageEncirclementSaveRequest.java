/*
 * Request body for adding or editing a drainage encirclement. Each constraint's message names the
 * missing field when a validator rejects the request, and Lombok supplies the accessors and value
 * methods.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.drainageEncirclement;

import com.valdanix.xiaoshan.common.dto.superMap.Region;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel("排涝包围圈新增编辑请求实体")
public class DrainageEncirclementSaveRequest {

    @ApiModelProperty("id")
    private Long id;
    @ApiModelProperty("排涝包围圈名称")
    @NotBlank(message = "排涝包围圈名称不可为空")
    private String name;
    @ApiModelProperty("代表雨量站")
    @NotNull(message = "代表雨量站不可为空")
    private Long rainFall;
    /**
     * The codes 1 and 2 appear only in the description, so no constraint limits this string to
     * them.
     */
    @ApiModelProperty("代表水位类型 1：水位 2：泵闸站")
    @NotNull(message = "代表水位类型不可为空")
    private String waterLevelType;
    @ApiModelProperty("代表站点名称")
    @NotNull(message = "代表站点名称不可为空")
    private Long siteId;
    /**
     * This is optional, and its codes 1 and 2 are not checked.
     */
    @ApiModelProperty("内外水位 枚举：1:内水位 2:外水位")
    private String inExWaterLevel;
    @ApiModelProperty("包围圈内排涝泵闸站")
    @NotNull(message = "包围圈内排涝泵闸站不可为空")
    private String drainagePumpGate;
    @ApiModelProperty("备注")
    private String remark;
    @ApiModelProperty("面图层数据")
    @NotNull(message = "面图层数据不可为空")
    private List<Region> region;
    @ApiModelProperty("包围圈颜色")
    @NotNull(message = "包围圈颜色不可为空")
    private String color;
    /**
     * This is kept as a string, so no numeric range is enforced here.
     */
    @ApiModelProperty("透明度")
    @NotNull(message = "透明度不可为空")
    private String transparency;
    @ApiModelProperty("包围圈面积")
    @NotNull(message = "包围圈面积不可为空")
    private Double encirclementArea;
    /**
     * This is optional, so null passes validation.
     */
    @ApiModelProperty("排序号")
    private Integer orderField;
}
