/*
 * Request body for saving an internal water diversion route. It adds the target river, pump
 * station and outlet to the fields inherited from WDLSaveRequest; all three are required.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.Digits;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * @description 内部引配水路线保存参数
 */
@Data
@ApiModel("内部引配水路线信息保存")
public class WDLSaveInnerRequest extends WDLSaveRequest{

    @NotNull(message = "配水河道不能为空")
    @ApiModelProperty("配水河道id")
    private Long toRiverId;

    @NotNull(message = "引水泵闸站不能为空")
    @ApiModelProperty("引水泵站id")
    private Long pumpStaId;

    @NotNull(message = "配水口不能为空")
    @ApiModelProperty("配水口id")
    private Long holeId;

    /**
     * Length may be null; otherwise it must be within 0 to 10000 inclusive, so 10000.00 passes
     * while 10000.5 and 12.345 fail.
     */
    @Min(value = 0, message = "路线长度取值范围：0~10000")
    @Max(value = 10000, message = "路线长度取值范围：0~10000")
    @Digits(integer=5, fraction = 2, message = "路线长度小数位数不超过2位")
    @ApiModelProperty("路线长度")
    private Double lineLength;

}
