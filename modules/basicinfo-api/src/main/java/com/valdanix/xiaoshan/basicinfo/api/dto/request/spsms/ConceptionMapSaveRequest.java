/*
 * Holds the input for saving one pump-gate station's label on the generalized map, where the
 * station, label orientation and angle must be non-null and the id and left and top offsets may be
 * null.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
@ApiModel("概化图信息")
public class ConceptionMapSaveRequest {

    //id
    @ApiModelProperty("ID")
    private Long id;

    //泵闸站id
    @NotNull(message = "泵闸站不能为空")
    @ApiModelProperty("泵闸站id")
    private Long staId;

    //名称方位
    @NotNull(message = "名称方位不能为空")
    @ApiModelProperty("名称方位")
    private String nameOrientation;

    //角度
    @NotNull(message = "角度不能为空")
    @ApiModelProperty("角度")
    private Double angle;

    //左侧边距
    @ApiModelProperty("左侧边距")
    private Double left;

    //顶部边距
    @ApiModelProperty("顶部边距")
    private Double top;
}
