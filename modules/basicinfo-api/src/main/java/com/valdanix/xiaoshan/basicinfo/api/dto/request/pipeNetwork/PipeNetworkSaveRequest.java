/*
 * Carries the fields submitted when a sewage pipe network is saved. Bean Validation constraints
 * reject bad input, and Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.pipeNetwork;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.MaintenanceInfoRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.sewageHoistingShaft.SewageShaftSaveRequest;
import com.valdanix.xiaoshan.common.dto.superMap.Line;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

@ApiModel(value = "污水管网编辑请求")
@Data
public class PipeNetworkSaveRequest{

    /**
     * No constraint is declared here, so a null ID passes validation.
     */
    @ApiModelProperty(value = "ID 编辑必填")
    private Long entityId;

    @ApiModelProperty(value = "污水管网名称")
    @NotBlank(message = "污水管网名称不可为空")
    @Size(max = 20, message = "污水管网名称超过20字")
    private String name;

    @ApiModelProperty(value = "河道id")
    @NotNull(message = "河道不可为空")
    private Long riverId;

    /**
     * Both bounds are inclusive by default, so 0 and 10000 are accepted; a null length also
     * passes.
     */
    @ApiModelProperty(value = "管网长度")
    @DecimalMax("10000")
    @DecimalMin("0")
    private Double pipeNetworkLength;

    @ApiModelProperty(value = "污水井数量")
    @Max(value = 10000, message = "污水井数量最大为10000")
    @Min(value = 0, message = "污水井数量最小为0")
    private Integer sewageShaftNum;

    /**
     * The lower bound here is 1, so an order of 0 fails, unlike the well count where 0 is allowed.
     */
    @ApiModelProperty(value = "排序")
    @Max(value = 10000, message = "最大为10000")
    @Min(value = 1, message = "最小为1")
    private Integer orderField;

    @ApiModelProperty(value = "备注")
    @Size(max = 200, message = "备注长度不能超过200字")
    private String remark;

    @ApiModelProperty(value = "图片")
    private List<String> picIds;

    @ApiModelProperty(value = "线图层数据")
    private List<Line> line;

    @ApiModelProperty(value = "污水井数据")
    private List<SewageShaftSaveRequest> sewageShaftList;

    @ApiModelProperty(value = "养护信息列表")
    @Valid
    private List<MaintenanceInfoRequest> maintenanceInfoList;

}
