/*
 * Groups pump, gate and unit details under the device code they were reported with.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.util.List;

@ApiModel(value = "泵闸站根据设备编码分组")
@Data
public class PumpGateGroupByCode {
    //设备返回编码
    private String deviceCode;

    //泵、闸、机组信息
    private List<PumpGateDetail> factors;
}
