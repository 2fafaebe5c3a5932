/*
 * Maps one row of SERV_WARNING_RECORD_EXTEND, an extra named parameter attached to a warning
 * record through recordId. It stores a parameter code and name, a measured value and its trend,
 * coded -1 for falling, 0 for unchanged and 1 for rising. Lombok generates the same accessors,
 * builder and constructors as the other entities. No field here is auto-filled.
 */
package com.valdanix.xiaoshan.ewc.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * <p>
 * 预警记录扩展字段表
 * </p>
 * @className: WarningRecordExtend
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@TableName("SERV_WARNING_RECORD_EXTEND")
@ApiModel(value="WarningRecordExtend对象", description="预警记录扩展字段表")
public class WarningRecordExtend implements Serializable {


    /**
     * Kept at 1L so that serialized forms stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves id unset before insert and lets the database auto-increment supply it.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;


    /**
     * 扩展字段编码
     */
    @ApiModelProperty("扩展字段编码")
    @TableField("PARAM_CODE")
    private String paramCode;

    /**
     * 扩展字段名称
     */
    @ApiModelProperty("扩展字段名称")
    @TableField("PARAM_NAME")
    private String paramName;

    /**
     * 实际值
     */
    @ApiModelProperty("实际值")
    @TableField("REAL_VALUE")
    private Double realValue;

    /**
     * 实际值趋势 -1下降 0不变 1上升
     */
    @ApiModelProperty("实际值趋势 -1下降 0不变 1上升")
    @TableField("REAL_VALUE_TREND")
    private Integer realValueTrend;

    /**
     * 预警记录id
     */
    @ApiModelProperty("预警记录id")
    @TableField("RECORD_ID")
    private Long recordId;
}
