/*
 * Carries one factor reading of a sewage pumping station: the station's name and code, the
 * factor's name, code and unit, and the value and monitoring time, all held as strings.
 */
package com.valdanix.xiaoshan.waterenv.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 污水泵站详情（因子与数值）
 */
@Data
public class SewagePumpingStationDetailDTO {

    @ApiModelProperty("泵站名称")
    private String stationName;

    @ApiModelProperty("泵站编码")
    private String code;

    @ApiModelProperty("因子名称")
    private String factorName;

    @ApiModelProperty("因子编码")
    private String factorCode;

    @ApiModelProperty("单位")
    private String unit;

    @ApiModelProperty("数值")
    private String value;

    @ApiModelProperty("监测时间")
    private String dataTime;
}
