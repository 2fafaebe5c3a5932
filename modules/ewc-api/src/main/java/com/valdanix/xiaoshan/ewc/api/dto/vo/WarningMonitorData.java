/*
 * A Lombok data carrier for one warning-monitor record, with Swagger annotations that give the
 * coded meaning of each integer field.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 预警监控数据
 */
@ApiModel("预警监控数据")
@Data
public class WarningMonitorData {

    @ApiModelProperty("实体id")
    private Long entityId;

    @ApiModelProperty("主体类型")
    private Integer entityType;

    @ApiModelProperty("来源1水文2水质3泵闸站4视频")
    private Integer fromType;

    @ApiModelProperty("类型1数据2设备")
    private Integer warningType;

    @ApiModelProperty("预警项 1水位2小时雨量3流量4水质等级5内水位6外水位7离线8故障")
    private Integer warningItem;

    @ApiModelProperty("预警项实时值")
    private String warningItemValue;

    /**
     * A list, so one warning can carry several related factor readings alongside the single
     * warningItemValue.
     */
    @ApiModelProperty("相关因子值")
    private List<WarningMonitorFactor> monitorFactors;

    @ApiModelProperty("采集时间")
    private LocalDateTime collectTime;

    /**
     * This field has no ApiModelProperty, unlike the others, so Swagger lists it without a
     * description.
     */
    private List<Long> entityList;

}
