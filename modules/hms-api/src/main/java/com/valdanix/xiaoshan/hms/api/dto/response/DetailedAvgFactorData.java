/*
 * One statistic from the daily or monthly set, identified by device code and factor code. The
 * value is a number, while the statistic, collection and push times are text.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 日/月统计集合中的一条统计值
 */
@Data
public class DetailedAvgFactorData {

    @ApiModelProperty("id")
    private String id;

    @ApiModelProperty("设备编码")
    private String deviceCode;

    @ApiModelProperty("监测因子编码")
    private String dataCode;

    /**
     * code carries the same label as dataCode, but the two are separate fields, and nothing here
     * keeps them equal.
     */
    @ApiModelProperty("监测因子编码")
    private String code;

    @ApiModelProperty("站点名称")
    private String entityName;

    @ApiModelProperty("统计值")
    private Double factorValue;

    @ApiModelProperty("统计时间")
    private String dataTime;

    @ApiModelProperty("采集时间")
    private String collectTime;

    @ApiModelProperty("推送时间")
    private String pushTime;
}
