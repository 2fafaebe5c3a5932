/*
 * Groups the factor readings sent for one device under a code that, by its description, joins
 * device type and device code.
 */
package com.valdanix.xiaoshan.dts.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SendPumpGateData implements Serializable {

    @ApiModelProperty(value = "设备编码，设备类型 + 设备编码")
    private String deviceCode;

    @ApiModelProperty(value = "数值列表")
    private List<SendPumpGateDataDetail> deviceFactorDataList;
}
