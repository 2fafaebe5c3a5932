/*
 * Holds one extension field of a warning record: a coded parameter with its name, measured value
 * and trend, linked to its record through recordId, with Lombok generating the accessors.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "WarningRecordExtend对象", description = "预警纪录扩展字段")
public class WarningRecordExtendDTO {
    @ApiModelProperty(value = "主键")
    private Long id;

    @ApiModelProperty(value = "扩展字段编码")
    private String paramCode;

    @ApiModelProperty(value = "扩展字段名称")
    private String paramName;

    @ApiModelProperty(value = "实际值")
    private Double realValue;

    /**
     * The trend is a three-way code of -1, 0 or 1, but the Integer type allows any value or null.
     */
    @ApiModelProperty(value = "实际值趋势 -1下降 0不变 1上升")
    private Integer realValueTrend;

    @ApiModelProperty(value = "预警记录id")
    private Long recordId;
}
