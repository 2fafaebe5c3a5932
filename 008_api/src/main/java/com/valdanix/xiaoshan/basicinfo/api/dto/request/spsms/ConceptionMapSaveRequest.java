/*
 * Request body for saving the placement of a pump or sluice station's label on an overview map.
 * The station, name orientation and angle are required; the id and left and top offsets are
 * unchecked and may be null.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
@ApiModel("概化图信息")
public class ConceptionMapSaveRequest {

    @ApiModelProperty("ID")
    private Long id;

    @NotNull(message = "泵闸站不能为空")
    @ApiModelProperty("泵闸站id")
    private Long staId;

    @NotNull(message = "名称方位不能为空")
    @ApiModelProperty("名称方位")
    private String nameOrientation;

    @NotNull(message = "角度不能为空")
    @ApiModelProperty("角度")
    private Double angle;

    @ApiModelProperty("左侧边距")
    private Double left;

    @ApiModelProperty("顶部边距")
    private Double top;

}
