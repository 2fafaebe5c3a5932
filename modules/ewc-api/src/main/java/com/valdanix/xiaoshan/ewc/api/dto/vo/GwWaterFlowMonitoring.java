/*
 * Carries sewer-network flow warning data; Lombok's @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 污水流量监控
 *
 */
@Data
public class GwWaterFlowMonitoring {

    @ApiModelProperty("管网预警流量")
    public String waterFlow;


    /**
     * Typed as Object, so a payload of any shape fits here.
     */
    @ApiModelProperty("数据")
    private Object dataList;

    @ApiModelProperty("分段数据")
    private List<WarningType> typeList;

}
