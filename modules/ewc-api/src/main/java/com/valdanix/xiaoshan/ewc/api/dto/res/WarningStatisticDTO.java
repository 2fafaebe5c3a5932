/*
 * Holds warning counts by category for a personal desktop summary, with Lombok generating the
 * accessors.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("预警个人桌面统计")
@Data
public class WarningStatisticDTO {
    /**
     * The class does not tie total to the four category counts; whatever code fills the object
     * sets it.
     */
    @ApiModelProperty("总数")
    private Integer total;
    
    @ApiModelProperty("水质")
    private Integer waterQualityNum;
    
    @ApiModelProperty("流量")
    private Integer fluxNum;
    
    @ApiModelProperty("雨量")
    private Integer rainNum;
    
    @ApiModelProperty("水位")
    private Integer waterLevelNum;
}
