/*
 * Reports warning counts and durations for the data, fault and offline kinds, plus a total. The
 * fields are boxed types, so each stays null until it is set.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description 预警主体数据结构（包括3中细分预警，带统计）
 **/
@Data
public class WarningComposition {

    @ApiModelProperty(value = "数据预警次数")
    private Integer dataNum;

    @ApiModelProperty(value = "数据预警持续时长")
    private String dataDuration;

    @ApiModelProperty(value = "故障预警次数")
    private Integer errorNum;

    @ApiModelProperty(value = "故障持续时长")
    private String errorDuration;

    @ApiModelProperty(value = "离线预警次数")
    private Integer offlineNum;

    @ApiModelProperty(value = "离线持续时长")
    private String offlineDuration;

    /**
     * Nothing here derives this total from the three counts, so the code that fills it must keep
     * it consistent with them.
     */
    @ApiModelProperty(value = "预警总数")
    private Integer warningTotal;

}
