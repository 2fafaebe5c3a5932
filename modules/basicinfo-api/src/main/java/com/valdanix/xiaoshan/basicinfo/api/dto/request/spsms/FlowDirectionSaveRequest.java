/*
 * Request body for saving a station's diversion and drainage flow directions. Both angles are
 * optional, but when present each must pass the same range and precision checks.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.Digits;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@Data
@ApiModel("流向设置保存")
public class FlowDirectionSaveRequest {

    @ApiModelProperty("id")
    private Long id;

    @NotNull(message = "闸泵站不能为空")
    @ApiModelProperty("泵闸站id")
    private Long staId;

    @Min(value = 0, message = "引配水流向取值范围0~360")
    @Max(value = 360, message = "引配水流向取值范围0~360")
    @Digits(integer=3, fraction = 2, message = "引配水流向小数位不能超过2位")
    @ApiModelProperty("引配水流向")
    private Double diversionAngle;

    /**
     * Null passes all three checks, since none of them rejects a missing value.
     */
    @Min(value = 0, message = "排涝流向取值范围0~360")
    @Max(value = 360, message = "排涝流向取值范围0~360")
    @Digits(integer=3, fraction = 2, message = "排涝流向小数位不能超过2位")
    @ApiModelProperty("排涝流向")
    private Double drainageAngle;

}
