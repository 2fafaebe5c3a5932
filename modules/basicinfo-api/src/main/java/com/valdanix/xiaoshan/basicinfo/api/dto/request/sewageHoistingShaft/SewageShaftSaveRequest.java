/*
 * Carries the fields a client sends to create or edit a sewage shaft tied to a pipe network,
 * checked by Bean Validation, with accessors from Lombok @Data.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.sewageHoistingShaft;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

@Data
@ApiModel(value = "污水井编辑请求")
public class SewageShaftSaveRequest {

    @ApiModelProperty("ID 编辑必填")
    private Long id;
    @ApiModelProperty("污水提升井名称")
    @NotBlank(message = "污水提升井名称不可为空")
    @Size(max = 20, message = "名称超过20字")
    private String sewageShaftName;
    @ApiModelProperty("纬度")
    @NotBlank(message = "纬度不可为空")
    private String latitude;
    @ApiModelProperty("经度")
    @NotBlank(message = "经度不可为空")
    private String longitude;
    /**
     * Only null is rejected. The message names 1 and 0, but any other integer also passes.
     */
    @ApiModelProperty("是否需要打卡")
    @NotNull(message = "是否需要打卡不可为空 1：是 0：否")
    private Integer isClockOn;
    /**
     * This field has no constraint, so a null id passes validation.
     */
    @ApiModelProperty("管网ID 编辑必填")
    private Long pipeNetworkId;

}
