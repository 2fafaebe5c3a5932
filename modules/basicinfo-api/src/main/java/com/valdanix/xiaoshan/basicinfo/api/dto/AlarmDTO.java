/*
 * Holds station alarm statistics for river and pipe-network monitoring, using one field pair per
 * station kind: one field counts the stations in warning and its partner counts all stations of
 * that kind, for five kinds in all.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Lombok supplies the accessors, equals, hashCode and toString, and the boxed Integer fields stay
 * null rather than zero until they are set.
 */
@Data
public class AlarmDTO {

    @ApiModelProperty(value = "河道水位站预警数量")
    private Integer waterLevelHdInWarning;
    @ApiModelProperty(value = "河道水位站总数")
    private Integer waterLevelHdAll;
    @ApiModelProperty(value = "河道水质站预警数量")
    private Integer waterQualityHdInWarning;
    @ApiModelProperty(value = "河道水质站总数")
    private Integer waterQualityHdAll;
    @ApiModelProperty(value = "管网液位站预警数量")
    private Integer waterLevelGwInWarning;
    @ApiModelProperty(value = "管网液位站总数")
    private Integer waterLevelGwAll;
    @ApiModelProperty(value = "管网流量站预警总数")
    private Integer waterFlowGwInWarning;
    @ApiModelProperty(value = "管网流量站总数")
    private Integer waterFlowGwAll;
    @ApiModelProperty(value = "管网水质站预警总数")
    private Integer waterQualityGwInWarning;
    @ApiModelProperty(value = "管网水质站总数")
    private Integer waterQualityGwAll;
}
