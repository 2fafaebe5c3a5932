/*
 * Request body for saving an external water diversion route. It adds a required linked flow
 * station and initial flow to the fields inherited from WDLSaveRequest.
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
 * @description 外部引配水路线保存参数
 */
@Data
@ApiModel("外部引配水路线信息保存")
public class WDLSaveOuterRequest extends WDLSaveRequest {

    @NotNull(message = "关联流量站不能为空")
    @ApiModelProperty("关联流量站id")
    private Long fluxStaId;

    /**
     * Unlike the optional angles and route length, this value must be present: 100 passes, 100.5
     * exceeds the maximum, and 12.345 breaks the two-decimal limit.
     */
    @NotNull(message = "初始流量不能为空")
    @Min(value = 0, message = "初始流量取值范围0~100")
    @Max(value = 100, message = "初始流量取值范围0~100")
    @Digits(integer=3, fraction = 2, message = "初始流量小数位数不超过2位")
    @ApiModelProperty("初始流量")
    private Double initFlux;

}
