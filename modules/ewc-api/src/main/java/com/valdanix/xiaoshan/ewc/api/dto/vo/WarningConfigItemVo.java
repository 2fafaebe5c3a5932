/*
 * Holds one warning item's rule: its upper and lower thresholds and what starts or ends a warning.
 * Lombok @Data generates the accessors.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class WarningConfigItemVo {

    @ApiModelProperty(value = "配置id")
    private Long configId;

    @ApiModelProperty(value = "预警项")
    private Integer item;

    @ApiModelProperty(value = "上限阀值")
    private Double maxVal;

    @ApiModelProperty(value = "下限阀值")
    private Double minVal;

    /**
     * The label gives 1 for time and 2 for count, and startProofVal holds the threshold for that
     * basis. No other values are rejected here.
     */
    @ApiModelProperty(value = "开始依据1时间2次数")
    private Integer startProof;

    @ApiModelProperty(value = "结束依据1时间2次数")
    private Integer endProof;

    @ApiModelProperty(value = "开始依据阀值")
    private Integer startProofVal;

    @ApiModelProperty(value = "结束依据阀值")
    private Integer endProofVal;

}
