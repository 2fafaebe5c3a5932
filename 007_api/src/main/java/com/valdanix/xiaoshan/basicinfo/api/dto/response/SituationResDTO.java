/*
 * Holds the river situation summary: several rates and counts, each with a Lombok-generated
 * accessor.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class SituationResDTO {
    /**
     * Rates and counts are all strings, so they arrive already formatted and need parsing before
     * any arithmetic.
     */
    @ApiModelProperty(value = "水质达标率")
    private String quality;
    @ApiModelProperty(value = "涉河审批率")
    private String pass;
    @ApiModelProperty(value = "河道养护达标率（上月")
    private String cover;
    @ApiModelProperty(value = "事件处置率")
    private String deal;
    @ApiModelProperty(value = "河道数量")
    private String riverNum;
    @ApiModelProperty(value = "沿河公园")
    private String parkNum;
    @ApiModelProperty(value = "巡查里程")
    private String mile;
    @ApiModelProperty(value = "事件数量")
    private String eventNum;
    /**
     * The month that the quality rate above refers to.
     */
    @ApiModelProperty(value = "水质达标率月份")
    private String qualityMonth;
}
