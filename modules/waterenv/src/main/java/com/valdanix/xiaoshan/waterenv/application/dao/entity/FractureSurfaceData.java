/*
 * Maps one row of the SERV_FRACTURE_SURFACE_DATA table through MyBatis-Plus, holding a
 * cross-section's monitored water values, an Integer judgement code per indicator, an overall
 * judgement and its source metadata. Lombok generates the accessors, the builder and both
 * constructors, so instances can be built fluently or filled field by field by the mapper. Most
 * measurement columns are written even when null, while identifying and bookkeeping columns follow
 * the global field strategy. Deletion is logical, and the timestamps are left to MyBatis-Plus fill
 * handling.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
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
 * 断面统计数据
 * </p>
 *
 */
@Data
@TableName("SERV_FRACTURE_SURFACE_DATA")
@ApiModel(value = "FractureSurfaceData对象", description = "")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FractureSurfaceData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IdType.INPUT nothing generates the key, so the caller must set id before inserting.
     */
    @TableId(value = "ID", type = IdType.INPUT)
    private Long id;

    @ApiModelProperty("监测时间")
    @TableField("MONITOR_TIME")
    private String monitorTime;

    @ApiModelProperty("监测时间戳")
    @TableField("MONITOR_TIME_LONG")
    private Long monitorTimeLong;

    /**
     * FieldStrategy.IGNORED puts this column in inserts and updates even when the value is null,
     * so updating an entity with ph unset writes NULL rather than keeping the stored reading; the
     * other IGNORED fields below behave the same way.
     */
    @ApiModelProperty("ph")
    @TableField(value = "PH", strategy = FieldStrategy.IGNORED)
    private Float ph;

    @ApiModelProperty("透明度")
    @TableField(value = "TRANSPARENCY", strategy = FieldStrategy.IGNORED)
    private Float transparency;

    @ApiModelProperty("水温")
    @TableField(value = "WATER_TEM", strategy = FieldStrategy.IGNORED)
    private Float waterTem;

    @ApiModelProperty("氧化还原电位")
    @TableField(value = "ORP", strategy = FieldStrategy.IGNORED)
    private Float orp;

    @ApiModelProperty("溶解氧")
    @TableField(value = "RJY", strategy = FieldStrategy.IGNORED)
    private Float rjy;

    @ApiModelProperty("溶解氧判定")
    @TableField(value = "RJY_DECIDE", strategy = FieldStrategy.IGNORED)
    private Integer rjyDecide;

    @ApiModelProperty("氨氮")
    @TableField(value = "NH3", strategy = FieldStrategy.IGNORED)
    private Float nh3;

    @ApiModelProperty("氨氮判定")
    @TableField(value = "NH3_DECIDE", strategy = FieldStrategy.IGNORED)
    private Integer nh3Decide;

    @ApiModelProperty("高锰酸盐")
    @TableField(value = "PERMANGANATE", strategy = FieldStrategy.IGNORED)
    private Float permanganate;

    @ApiModelProperty("高锰酸盐判定")
    @TableField(value = "PERMANGANATE_DECIDE", strategy = FieldStrategy.IGNORED)
    private Integer permanganateDecide;

    @ApiModelProperty("总磷")
    @TableField(value = "ZL", strategy = FieldStrategy.IGNORED)
    private Float zl;

    @ApiModelProperty("总磷判定")
    @TableField(value = "ZL_DECIDE", strategy = FieldStrategy.IGNORED)
    private Integer zlDecide;

    @ApiModelProperty("综合判定")
    @TableField(value = "SYNTHESIZE_DECIDE", strategy = FieldStrategy.IGNORED)
    private Integer synthesizeDecide;

    @ApiModelProperty("是否超标")
    @TableField(value = "EXCEED_STANDARD", strategy = FieldStrategy.IGNORED)
    private Boolean exceedStandard;

    /**
     * The backticks quote CHANGE for MySQL, where it is a reserved word. This field has no IGNORED
     * strategy, so a null here follows the global strategy instead of always being written.
     */
    @ApiModelProperty("与上月变化")
    @TableField("`CHANGE`")
    private Integer change;

    @ApiModelProperty("透明状态")
    @TableField(value = "TRANSPARENCY_STATUS", strategy = FieldStrategy.IGNORED)
    private String transparencyStatus;

    @ApiModelProperty("报红位数")
    @TableField(value = "RED_BYTE", strategy = FieldStrategy.IGNORED)
    private String redByte;

    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    /**
     * INSERT fill sets this only when the row is created; updateTime's INSERT_UPDATE fill also
     * refreshes it on every update.
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    /**
     * Like the other non-IGNORED columns, a null id or code follows the global strategy, so a
     * partial update need not erase the link to the cross-section.
     */
    @ApiModelProperty("断面id")
    @TableField("FRACTURE_SURFACE_ID")
    private Long fractureSurfaceId;

    @ApiModelProperty("断面code")
    @TableField("FRACTURE_SURFACE_CODE")
    private String fractureSurfaceCode;

    @ApiModelProperty("断面统计时间类型：2月、3年")
    @TableField("MONITOR_TIME_TYPE")
    private Integer monitorTimeType;

    @ApiModelProperty("污染要素")
    @TableField(value = "FEATURE_POLLUTION", strategy = FieldStrategy.IGNORED)
    private String featurePollution;

    @ApiModelProperty("控制等级")
    @TableField(value = "CONTRO_LEVEL", strategy = FieldStrategy.IGNORED)
    private Integer controLevel;

    // 数据来源
    @TableField("DATA_SOURCE")
    private String dataSource;

    @TableField("RIVER_TYPE")
    private String riverType;

    /**
     * Because this field is not IGNORED, a null value follows the global strategy, so an update
     * need not carry it to keep the stored previous judgement.
     */
    @ApiModelProperty("上次的综合判定")
    @TableField("PRE_SYNTHESIZE_DECIDE")
    private Integer preSynthesizeDecide;

    @ApiModelProperty("备注")
    @TableField(value = "MEMO", strategy = FieldStrategy.IGNORED)
    private String memo;

    @ApiModelProperty("样品性状")
    @TableField("SAMPLE_CHARACTER")
    private String sampleCharacter;
}
