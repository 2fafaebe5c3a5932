/*
 * Maps one row of the BASIC_RIVER table to a MyBatis-Plus entity, with Swagger annotations
 * describing each field for API documentation. Lombok generates accessors, equals/hashCode, a
 * builder and both constructors. MyBatis uses the no-argument constructor and setters when reading
 * rows, while the builder goes through the all-argument constructor. Columns marked IGNORED are
 * written even when null. The deletion flag turns deletes into updates, and the timestamp and flag
 * columns are left to the library's fill mechanism.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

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
 * 河道信息
 * </p>
 *
 */
@TableName("BASIC_RIVER")
@AllArgsConstructor
@Builder
@Data
@NoArgsConstructor
@ApiModel(value="River对象", description="河道信息")
public class River implements Serializable {

    /**
     * Fixed at 1 so Java serialization does not derive a version from the class shape; after
     * fields change, old serialized data still loads, with absent fields left at defaults.
     */
    private static final long serialVersionUID=1L;

    /**
     * INPUT means MyBatis-Plus generates no key, so the caller must set entityId before inserting.
     */
    @TableId(value = "ENTITY_ID", type = IdType.INPUT)
    private Long entityId;

    @ApiModelProperty(value = "河道名称")
    @TableField(value = "NAME")
    private String name;

    @ApiModelProperty(value = "河道编码")
    @TableField(value = "CODE")
    private String code;

    /**
     * IGNORED makes updates write this column even when the field is null, so updating from a
     * partly filled River clears the stored value. The same holds for every IGNORED column below,
     * while unmarked columns follow the global field strategy.
     */
    @ApiModelProperty(value = "河道等级")
    @TableField(value = "RIVER_LEVEL", strategy = FieldStrategy.IGNORED)
    private Integer riverLevel;

    @ApiModelProperty(value = "河道起点")
    @TableField(value = "START_POINT")
    private String startPoint;

    @ApiModelProperty(value = "河道终点")
    @TableField(value = "STOP_POINT")
    private String stopPoint;

    @ApiModelProperty(value = "河道长度")
    @TableField(value = "LENGTH")
    private Double length;

    @ApiModelProperty(value = "水域面积")
    @TableField(value = "WATER_AREA")
    private Double waterArea;

    @ApiModelProperty(value = "管理等级")
    @TableField(value = "MANAGE_LEVEL", strategy = FieldStrategy.IGNORED)
    private Integer manageLevel;

    @ApiModelProperty(value = "水系id")
    @TableField(value = "WATER_SYSTEM_ID", strategy = FieldStrategy.IGNORED)
    private Integer waterSystemId;

    @ApiModelProperty(value = "片区id")
    @TableField(value = "DISTRICT_ID", strategy = FieldStrategy.IGNORED)
    private Integer districtId;

    @ApiModelProperty(value = "河道功能")
    @TableField(value = "FUNCTION", strategy = FieldStrategy.IGNORED)
    private Integer function;

    /**
     * TableLogic makes MyBatis-Plus delete methods update this column instead of removing the row,
     * and adds a filter on it to generated queries; its initial value on insert comes from a
     * registered fill handler.
     */
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    /**
     * Filled only on insert, by whatever fill handler is registered; without one it stays null
     * unless the caller sets it.
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Filled on both insert and update, so it follows the latest write made through MyBatis-Plus
     * methods that apply fills.
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    /**
     * Unlike the Integer ids above, this id is a String and has no IGNORED strategy.
     */
    @ApiModelProperty(value = "镇街id")
    @TableField(value = "DIVISION_ID")
    private String divisionId;

    @TableField(value = "IS_LINE_EXIST")
    private Integer isLineExist;

    @TableField(value = "IS_POLYGON_EXIST")
    private Integer isPolygonExist;

    @ApiModelProperty(value = "控制级别")
    @TableField(value = "CONTROL_QUA", strategy = FieldStrategy.IGNORED)
    private Integer controlQua;

    /**
     * Plain sort key; nothing in this class orders by it, so queries must apply it themselves.
     */
    @ApiModelProperty(value = "排序字段")
    @TableField(value = "ORDER_FIELD")
    private Long orderField;

    @ApiModelProperty(value = "流向")
    @TableField(value = "FLOW_DIRECTION")
    private Integer flowDirection;

    @ApiModelProperty(value = "河面宽度")
    @TableField(value = "RIVER_SURFACE_WIDTH")
    private Double riverSurfaceWidth;

    @ApiModelProperty(value = "河底高程")
    @TableField(value = "BOTTOM_ELEVATION", strategy = FieldStrategy.IGNORED)
    private Double bottomElevation;

    @ApiModelProperty(value = "常水位")
    @TableField(value = "NORMAL_WATER_LEVEL", strategy = FieldStrategy.IGNORED)
    private Double normalWaterLevel;

    @ApiModelProperty(value = "警戒水位")
    @TableField(value = "WARNING_WATER_LEVEL", strategy = FieldStrategy.IGNORED)
    private Double warningWaterLevel;

    @ApiModelProperty(value = "20年洪水位")
    @TableField(value = "FLOOD_LEVEL_ONE", strategy = FieldStrategy.IGNORED)
    private Double floodLevelOne;

    @ApiModelProperty(value = "50年洪水位")
    @TableField(value = "FLOOD_LEVEL_TWO", strategy = FieldStrategy.IGNORED)
    private Double floodLevelTwo;

    @ApiModelProperty(value = "驳坎长度")
    @TableField(value = "BARGE_LENGTH", strategy = FieldStrategy.IGNORED)
    private Double bargeLength;

    @ApiModelProperty(value = "建设情况")
    @TableField(value = "CONSTRUCT_SITUATION")
    private String constructSituation;

    @ApiModelProperty(value = "备注")
    @TableField(value = "REMARK")
    private String remark;

    @ApiModelProperty(value = "区域id")
    @TableField(value = "AREA_ID")
    private Integer areaId;

    /**
     * parentId and parentIdPath are stored independently and nothing here keeps them consistent,
     * so code that changes a river's parent must update both.
     */
    @ApiModelProperty(value = "父id")
    @TableField(value = "PARENT_ID")
    private Long parentId;

    @ApiModelProperty(value = "父id路径")
    @TableField(value = "PARENT_ID_PATH")
    private String parentIdPath;

    /**
     * Coordinates are held as strings, so any numeric comparison or range check needs parsing by
     * the caller.
     */
    @ApiModelProperty(value = "起点纬度")
    @TableField(value = "START_LATITUDE")
    private String startLatitude;

    @ApiModelProperty(value = "起点经度")
    @TableField(value = "START_LONGITUDE")
    private String startLongitude;

    @ApiModelProperty(value = "终点纬度")
    @TableField(value = "END_LATITUDE")
    private String endLatitude;

    @ApiModelProperty(value = "终点经度")
    @TableField(value = "END_LONGITUDE")
    private String endLongitude;

    /**
     * Stored as a plain string column, and its content is not checked here.
     */
    @ApiModelProperty(value = "面图层")
    @TableField(value = "REGION")
    private String region;
}
