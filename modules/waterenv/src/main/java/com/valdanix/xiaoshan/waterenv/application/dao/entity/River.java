/*
 * Maps one row of the basic_river table to a Java object through MyBatis-Plus annotations, with
 * Lombok generating accessors, a builder and both constructors, and Swagger labels for API
 * documentation. The primary key comes from the caller, the timestamp and deleted columns are
 * marked for automatic fill, and deletion is logical rather than physical.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.entity;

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

@TableName("basic_river")
@ApiModel(value="River对象", description="")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class River implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.INPUT means MyBatis-Plus generates no key, so entityId must be set before an insert.
     */
    @ApiModelProperty("全局ID")
    @TableId(value = "ENTITY_ID", type = IdType.INPUT)
    private Long entityId;

    @ApiModelProperty("河道编号")
    @TableField("CODE")
    private String code;

    @ApiModelProperty("河道名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty("河道等级")
    @TableField("RIVER_LEVEL")
    private Long riverLevel;

    @ApiModelProperty("管理等级")
    @TableField("MANAGE_LEVEL")
    private Long manageLevel;

    @ApiModelProperty("河道起点")
    @TableField("START_POINT")
    private String startPoint;

    @ApiModelProperty("河道终点")
    @TableField("STOP_POINT")
    private String stopPoint;

    @ApiModelProperty("河道水系")
    @TableField("WATER_SYSTEM_ID")
    private Long waterSystemId;

    @ApiModelProperty("所属片区")
    @TableField("DISTRICT_ID")
    private Long districtId;

    @TableField("AREA_ID")
    private Integer areaId;

    /**
     * Unlike the other reference IDs, this one is held as a String.
     */
    @ApiModelProperty("所属镇街")
    @TableField("DIVISION_ID")
    private String divisionId;

    @ApiModelProperty("河道功能")
    @TableField("FUNCTION")
    private Long function;

    @ApiModelProperty("水域面积")
    @TableField("WATER_AREA")
    private Double waterArea;

    @ApiModelProperty("河道长度")
    @TableField("LENGTH")
    private Double length;

    @ApiModelProperty("控制水质级别")
    @TableField("CONTROL_QUA")
    private Long controlQua;

    @ApiModelProperty("排序号")
    @TableField("ORDER_FIELD")
    private Integer orderField;

    /**
     * Marked for fill on insert only, so the creation time is not rewritten on later updates.
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * INSERT_UPDATE marks this column for refill on every insert and update made through
     * MyBatis-Plus.
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Boolean deleted;

}
