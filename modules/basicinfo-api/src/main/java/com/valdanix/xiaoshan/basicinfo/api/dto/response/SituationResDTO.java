/*
 * Bundles the summary figures for an overview screen into one response. Every value is a String,
 * whether it is a rate or a count, and @Data supplies the accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class SituationResDTO {

    @ApiModelProperty("水质达标率")
    private String quality;

    @ApiModelProperty("涉河审批率")
    private String pass;

    @ApiModelProperty("河道养护达标率（上月")
    private String cover;

    @ApiModelProperty("事件处置率")
    private String deal;

    @ApiModelProperty("河道数量")
    private String riverNum;

    @ApiModelProperty("沿河公园")
    private String parkNum;

    @ApiModelProperty("巡查里程")
    private String mile;

    @ApiModelProperty("事件数量")
    private String eventNum;

    /**
     * Gives the month that the quality rate above refers to.
     */
    @ApiModelProperty("水质达标率月份")
    private String qualityMonth;

    @ApiModelProperty("站点预警数量")
    private String alarmNum;

    @ApiModelProperty("站点预警率")
    private String siteWarningRate;
}
