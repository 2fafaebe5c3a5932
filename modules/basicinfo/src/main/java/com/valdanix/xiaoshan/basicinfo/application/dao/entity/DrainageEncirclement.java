/*
 * Maps one row of the basic_drainage_encirclement table to an object through MyBatis-Plus, with
 * Lombok generating getters, setters, a builder and both constructors, and Swagger annotations
 * describing each field for API docs.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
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
 * 实体类
 * </p>
 *
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@TableName("basic_drainage_encirclement")
@ApiModel(value = "DrainageEncirclement对象", description = "")
public class DrainageEncirclement implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this key on insert, so it stays null on a new object until the row is
     * saved.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("包围圈名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty("代表雨量站")
    @TableField("RAIN_FALL")
    private Long rainFall;

    /**
     * Held as a string code, "1" for water level or "2" for pump-gate station, so comparisons must
     * use text, not numbers.
     */
    @ApiModelProperty("代表水位站类型 1：水位 2：泵闸站")
    @TableField("WATER_LEVEL_TYPE")
    private String waterLevelType;

    @ApiModelProperty("代表站点ID")
    @TableField("SITE_ID")
    private Long siteId;

    /**
     * Also a string code, "1" for inner and "2" for outer water level.
     */
    @ApiModelProperty("内外水位 1:内水位 2:外水位")
    @TableField("IN_EX_WATER_LEVEL")
    private String inExWaterLevel;

    @ApiModelProperty("包围圈内排涝泵闸站")
    @TableField("DRAINAGE_PUMP_GATE")
    private String drainagePumpGate;

    @ApiModelProperty("备注")
    @TableField("REMARK")
    private String remark;

    @ApiModelProperty("包围圈颜色")
    @TableField("COLOR")
    private String color;

    @ApiModelProperty("透明度")
    @TableField("TRANSPARENCY")
    private String transparency;

    @ApiModelProperty("包围圈面积")
    @TableField("ENCIRCLEMENT_AREA")
    private Double encirclementArea;

    @ApiModelProperty("面是否绘制")
    @TableField("IS_POLYGON_EXIST")
    private Integer isPolygonExist;

    @ApiModelProperty("排序号")
    @TableField("ORDER_FIELD")
    private Integer orderField;

    /**
     * Set by the MyBatis-Plus fill handler only on insert, while UPDATE_TIME below is refilled on
     * both insert and update.
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    /**
     * Logical delete flag: MyBatis-Plus turns deletes into an update of this column and leaves
     * flagged rows out of its generated queries.
     */
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

}
