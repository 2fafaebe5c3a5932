/*
 * MyBatis-Plus entity for table basic_gate: one row per gate opening, linked to its pump-gate or
 * gate station through entityId. Lombok generates the getters, setters, builder and both
 * constructors, so the object is built either with setters or through the builder before an insert
 * or update. Columns marked with FieldStrategy.IGNORED are written even when null, while the
 * others follow the configured field strategy.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 泵闸站/闸站 闸孔信息
 * </p>
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "Gate对象", description = "")
@TableName("basic_gate")
public class Gate implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment; after an insert, MyBatis-Plus
     * writes the generated value back into this field.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;
    @ApiModelProperty(value = "泵闸站/闸站ID")
    @TableField("ENTITY_ID")
    private Long entityId;
    @ApiModelProperty(value = "闸孔编号")
    @TableField("CODE")
    private String code;
    @ApiModelProperty(value = "闸孔名称")
    @TableField("NAME")
    private String name;
    /**
     * FieldStrategy.IGNORED puts this column into inserts and updates even when the value is null,
     * so saving an object with no width clears the stored width. The same holds for every IGNORED
     * field below.
     */
    @ApiModelProperty(value = "闸孔宽度")
    @TableField(value = "GATED_PORE_WIDTH", strategy = FieldStrategy.IGNORED)
    private Double gatedPoreWidth;
    @ApiModelProperty(value = "启闭机型号")
    @TableField(value = "HOIST_MODEL", strategy = FieldStrategy.IGNORED)
    private String hoistModel;
    @ApiModelProperty(value = "电机型号")
    @TableField(value = "MOTOR_MODEL", strategy = FieldStrategy.IGNORED)
    private String motorModel;
    @ApiModelProperty(value = "额定功率")
    @TableField(value = "RATED_POWER", strategy = FieldStrategy.IGNORED)
    private Double ratedPower;
    @ApiModelProperty(value = "额定电压")
    @TableField(value = "RATED_VOLTAGE", strategy = FieldStrategy.IGNORED)
    private Double ratedVoltage;
    @ApiModelProperty(value = "转速")
    @TableField(value = "SPEED", strategy = FieldStrategy.IGNORED)
    private Double speed;
    /**
     * Only 1 (pump-gate station) and 2 (gate station) carry a meaning here, and nothing in this
     * class checks the value.
     */
    @ApiModelProperty(value = "站点类型 1：闸泵站；2：闸站")
    @TableField("STATION_TYPE")
    private Integer stationType;
    @ApiModelProperty(value = "闸顶黄海标高")
    @TableField(value = "TOP_YELLOW_SEA_ELEVATION", strategy = FieldStrategy.IGNORED)
    private Double topYellowSeaElevation;
    /**
     * Filled by the registered fill handler on insert only, so later updates keep whatever value
     * the caller sets.
     */
    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;
    /**
     * Filled on both insert and update, unlike createTime, which is filled only on insert.
     */
    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
