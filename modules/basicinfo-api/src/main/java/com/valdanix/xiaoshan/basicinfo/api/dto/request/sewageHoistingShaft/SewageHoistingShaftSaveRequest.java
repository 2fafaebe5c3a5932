/*
 * Carries the fields a client sends to create or edit a sewage hoisting shaft. Bean Validation
 * checks the annotations when the request is validated. Lombok @Data generates the accessors,
 * equals and hashCode.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.sewageHoistingShaft;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.MaintenanceInfoRequest;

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

@Data
@ApiModel(value = "污水提升井编辑请求")
public class SewageHoistingShaftSaveRequest {
    /**
     * No constraint is declared, so a null id passes validation.
     */
    @ApiModelProperty("ID 编辑必填")
    private Long entityId;
    @ApiModelProperty("污水提升井名称")
    @NotBlank(message = "污水提升井名称不可为空")
    @Size(max = 20, message = "名称超过20字")
    private String name;
    @ApiModelProperty("河道id")
    @NotNull(message = "河道不可为空")
    private Long riverId;
    @ApiModelProperty("井内提升泵情况 字典编码 DTRF0007")
    private Integer hoistingPump;
    /**
     * The bounds are inclusive and null is allowed. For example, 10000 passes and 10000.5 fails.
     */
    @ApiModelProperty("功率")
    @DecimalMax("10000")
    @DecimalMin("0")
    private Double power;
    /**
     * Null passes; a value that is present must lie in 1 to 10000.
     */
    @ApiModelProperty("排序")
    @Max(value = 10000,message = "最大为10000")
    @Min(value = 1,message = "最小为1")
    private Integer orderField;
    @ApiModelProperty("地址")
    @Size(max = 50,message = "地址长度不能超过50字")
    private String address;
    @ApiModelProperty("备注")
    @Size(max = 200,message = "备注长度不能超过200字")
    private String remark;
    @ApiModelProperty("图片")
    private List<String> picIds;
    @ApiModelProperty("纬度")
    @NotBlank(message = "纬度不可为空")
    private String latitude;
    @ApiModelProperty("经度")
    @NotBlank(message = "经度不可为空")
    private String longitude;
    @ApiModelProperty("养护信息列表")
    @Valid
    private List<MaintenanceInfoRequest> maintenanceInfoList;
}
