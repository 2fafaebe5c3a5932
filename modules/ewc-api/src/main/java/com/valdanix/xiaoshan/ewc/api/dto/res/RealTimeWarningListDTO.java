/*
 * Warning records split into three lists by kind: data, fault and offline.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class RealTimeWarningListDTO {

    /**
     * Fields are package-private, so outside callers go through the Lombok-generated getters and
     * setters.
     */
    @ApiModelProperty(value = "数据预警列表")
    List<WarningCenterRecordDTO> dataList;

    @ApiModelProperty(value = "故障预警列表")
    List<WarningCenterRecordDTO> failList;

    @ApiModelProperty(value = "离线预警列表")
    List<WarningCenterRecordDTO> outLineList;

}
