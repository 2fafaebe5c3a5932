/*
 * Response object for the real-time monitoring part of the water quality popup: a type name,
 * warning level and monitoring time, with the factor values as a list.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("总览-水质弹窗详情-实时监测")
public class WaterRealMonitorData {
    @ApiModelProperty("类别")
    private String typeName;

    @ApiModelProperty("控制")
    private String warningLevel;

    @ApiModelProperty("监测时间")
    private String dataTime;

    @ApiModelProperty("因子：值")
    private List<RealFactorVal> dataList;
}
