/*
 * Carries one warning-monitor record for an entity: its source, warning kind and item, the item's
 * live value as text, the related factor values and the collection time. Lombok @Data generates
 * the accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 * @功能说明: 预警监控数据
 */
@Data
@ApiModel("预警监控数据")
public class WarningMonitorData {

    @ApiModelProperty("实体id")
    private Long entityId;

    @ApiModelProperty("主体类型")
    private Integer entityType;

    @ApiModelProperty("来源1水文2水质3泵闸站")
    private Integer fromType;

    @ApiModelProperty("类型1数据2设备")
    private Integer warningType;

    /**
     * The codes 1 to 6 listed here are the same as the type values of the WarningItemEnum
     * constants.
     */
    @ApiModelProperty("预警项 1水位2小时雨量3流量4水质等级5内水位6外水位")
    private Integer warningItem;

    @ApiModelProperty("预警项实时值")
    private String warningItemValue;

    @ApiModelProperty("相关因子值")
    private List<WarningMonitorFactor> monitorFactors;

    @ApiModelProperty("采集时间")
    private LocalDateTime collectTime;
}
