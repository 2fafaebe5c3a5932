/*
 * Request body for saving a park, whose Bean Validation annotations are checked only when a caller
 * triggers validation, such as an @Valid controller parameter. Code and name must be non-blank and
 * at most 20 characters, area must lie between 0 and 1000000, at least one river id is required,
 * and the division id must be present; Lombok @Data supplies the accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.MaintenanceInfoRequest;
import com.valdanix.xiaoshan.common.dto.superMap.Region;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * 公园保存请求
 *
 */
@Data
@ApiModel("公园信息")
public class ParkSaveRequest {

    /** 公园id*/
    @ApiModelProperty("公园id")
    private Long entityId;

    /** 绑定的图片id*/
    @ApiModelProperty("图片id")
    private List<String> picIds;

    /** 面图层数据*/
    @ApiModelProperty("面图层数据")
    private List<Region> regions;

    /** 公园编号*/
    @NotBlank(message = "公园编号不能为空")
    @ApiModelProperty("公园编号")
    @Size(max = 20, message = "编号不能超过20字")
    private String code;

    /**  公园名称*/
    @NotBlank(message = "公园名称不能为空")
    @ApiModelProperty("公园名称")
    @Size(max = 20, message = "名称不能超过20字")
    private String name;

    /**  面积*/
    @ApiModelProperty("面积")
    @Max(value = 1000000L, message = "面积不能大于1000000")
    @Min(value = 0L, message = "面积不能小于0")
    private Double area;

    /**  关联河道id*/
    @ApiModelProperty("关联河道id（多个用:分割）")
    @NotEmpty(message = "关联河道不能为空")
    private List<Long> riverIds;

    /**
     * 所属镇街id
     */
    @ApiModelProperty("所属镇街id")
    @NotNull(message = "镇街必选")
    private Long divisionId;

    @ApiModelProperty("地址")
    @Size(max = 50, message = "地址长度不能超过50字")
    private String addr;

    /**
     * Optional remark, capped at 200 characters; null passes.
     */
    @Size(max = 200, message = "备注长度不能超过200字")
    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "养护信息列表")
    private List<MaintenanceInfoRequest> maintenanceInfoList;

}
