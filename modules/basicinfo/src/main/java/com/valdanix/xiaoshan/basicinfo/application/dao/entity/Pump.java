/*
 * Maps one row of basic_park_road_pic's sibling table basic_pump: a single pump under a
 * pump-and-sluice station, with its code, name, pump and motor models and rated figures. Lombok
 * generates accessors, a builder and the no-argument and all-argument constructors. The
 * no-argument and all-argument pair lets @Builder coexist with frameworks that create empty
 * instances. The deletion flag and timestamps are marked for MyBatis-Plus auto-fill, while the id
 * comes from the database.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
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
 * Pump对象
 * </p>
 */
@Data
@TableName("basic_pump")
@ApiModel(value = "Pump对象", description = "")
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class Pump implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so id stays null on a new
     * object until the insert returns.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * Holds the id of the pump-and-sluice station this pump belongs to. Several pumps can share
     * one station id.
     */
    @ApiModelProperty(value = "泵闸站ID")
    @TableField(value = "ENTITY_ID")
    private Long entityId;

    @ApiModelProperty(value = "水泵编号")
    @TableField(value = "CODE")
    private String code;

    @ApiModelProperty(value = "水泵名称")
    @TableField(value = "NAME")
    private String name;

    /**
     * This field and the other rated figures are boxed Doubles, so a missing value maps to null
     * rather than zero. Units are not fixed here.
     */
    @ApiModelProperty(value = "额定流量")
    @TableField(value = "RATED_FLOW")
    private Double ratedFlow;

    @ApiModelProperty(value = "水泵型号")
    @TableField(value = "PUMP_MODEL")
    private String pumpModel;

    @ApiModelProperty(value = "电机型号")
    @TableField(value = "MOTOR_MODEL")
    private String motorModel;

    @ApiModelProperty(value = "额定功率")
    @TableField(value = "RATED_POWER")
    private Double ratedPower;

    @ApiModelProperty(value = "额定电压")
    @TableField(value = "RATED_VOLTAGE")
    private Double ratedVoltage;

    @ApiModelProperty(value = "扬程")
    @TableField(value = "LIFT")
    private Double lift;

    /**
     * Marked for fill only on insert. An update does not reset it.
     */
    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;

    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Marked for fill on both insert and update. createTime, by contrast, is filled only on
     * insert.
     */
    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;


}
