/*
 * Request body for adding or editing one drainage encirclement; Lombok generates its accessors,
 * and the @NotNull fields are rejected as missing only when bean validation runs on it.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.drainageEncirclement;

import com.valdanix.xiaoshan.common.dto.superMap.Region;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel("排涝包围圈新增编辑请求实体")
public class DrainageEncirclementSaveRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("排涝包围圈名称")
    @NotNull
    private String name;

    @ApiModelProperty("代表雨量站")
    @NotNull
    private Long rainFall;

    @ApiModelProperty("代表水位类型 1：水位 2：泵闸站")
    @NotNull
    private String waterLevelType;

    @ApiModelProperty("代表站点名称")
    @NotNull
    private Long siteId;

    @ApiModelProperty("内外水位 枚举：1:内水位 2:外水位")
    private String inExWaterLevel;

    @ApiModelProperty("包围圈内排涝泵闸站")
    @NotNull
    private String drainagePumpGate;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("面图层数据")
    @NotNull
    private List<Region> region;

    @ApiModelProperty("包围圈颜色")
    @NotNull
    private String color;

    @ApiModelProperty("透明度")
    @NotNull
    private String transparency;

    @ApiModelProperty("包围圈面积")
    @NotNull
    private Double encirclementArea;

    /**
     * Optional, like id, inExWaterLevel and remark.
     */
    @ApiModelProperty("排序号")
    private Integer orderField;


}
