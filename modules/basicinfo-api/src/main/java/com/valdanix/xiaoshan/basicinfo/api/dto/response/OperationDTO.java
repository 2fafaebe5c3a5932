/*
 * Carries operations-monitoring figures as Strings, both the counts and the two ratios, so their
 * formatting is left to whoever fills them; Lombok @Data generates the accessors, equals, hashCode
 * and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 运维监测状况
 */

@Data
public class OperationDTO {


    @ApiModelProperty("在线")
    private String online;
    @ApiModelProperty("离线")
    private String outLine;
    @ApiModelProperty("正常")
    private String normal;

    /**
     * Nothing here computes the ratios from the counts, so setting a count never updates them.
     */
    @ApiModelProperty("联网率")
    private String netRatio;
    @ApiModelProperty("正常运行率")
    private String normalRatio;

    @ApiModelProperty("总数")
    private String total;

    @ApiModelProperty("预警个数")
    private String warningNum;

}
