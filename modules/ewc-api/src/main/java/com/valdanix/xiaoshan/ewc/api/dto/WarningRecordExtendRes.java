/*
 * Holds one extended parameter value of a warning record, linked back to it by recordId, with
 * Lombok supplying accessors.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import com.baomidou.mybatisplus.annotation.TableField;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Null;

import lombok.Data;

@Data
public class WarningRecordExtendRes {

    @Null
    private Long id;

    @ApiModelProperty(value = "预警主体id")
    private Long infoId;

    @ApiModelProperty(value = "主体id")
    private Long entityId;

    @ApiModelProperty(value = "主体名称")
    private String entityName;

    @ApiModelProperty(value = "主体类型")
    private Integer entityType;

    @ApiModelProperty(value = "主体类型名称")
    private String entityTypeName;

    /**
     * MyBatis-Plus binds this field to the column PARAM_CODE, and paramName below to PARAM_NAME.
     */
    @ApiModelProperty(value = "扩展字段编码")
    @TableField(value = "PARAM_CODE")
    private String paramCode;

    @ApiModelProperty(value = "扩展字段名称")
    @TableField(value = "PARAM_NAME")
    private String paramName;

    @ApiModelProperty(value = "扩展字段实际值")
    private Double realValue;

    /**
     * Only -1, 0 and 1 are described, meaning falling, unchanged and rising.
     */
    @ApiModelProperty(value = "扩展字段实际值趋势 -1下降 0不变 1上升")
    private Integer realValueTrend;

    @ApiModelProperty(value = "预警记录id")
    private Long recordId;

}
