/*
 * Holds one summary snapshot of counts and rates, most of them paired as a today value and a
 * yesterday value so the two days can be compared. It only stores values.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class GeneralDTO {
    @ApiModelProperty(value = "河道")
    private Integer riverCount;
    @ApiModelProperty(value = "水库")
    private Integer reservoir;
    /**
     * Unlike the other counts, the pipe-network figure is a Double, so it can carry a fractional
     * length.
     */
    @ApiModelProperty(value = "管网")
    private Double lineLength;
    @ApiModelProperty(value = "今日巡查人数")
    private Integer todayPartol;
    @ApiModelProperty(value = "昨日巡查人数")
    private Integer lastDayPartol;
    @ApiModelProperty(value = "今日水质达标率")
    private Double todayWaterQualityRate;
    @ApiModelProperty(value = "昨日水质达标率")
    private Double lastDayWaterQualityRate;
    @ApiModelProperty(value = "今日事件完成率")
    private Double todayEventOverRate;
    @ApiModelProperty(value = "昨日事件完成率")
    private Double lastDayEventOverRate;
}
