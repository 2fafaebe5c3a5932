/*
 * Maps each row of the BASIC_DIVISION table to an object through MyBatis-Plus, with Lombok
 * generating accessors, equals/hashCode, both constructors and a builder, and Swagger annotations
 * describing fields for API docs. The ID is assigned by the database's auto-increment on insert.
 * Because IS_DELETED carries @TableLogic, MyBatis-Plus turns deletes into updates of that flag and
 * filters flagged rows out of its generated queries. IS_DELETED, CREATE_TIME and UPDATE_TIME are
 * marked for automatic fill on insert (UPDATE_TIME also on update), which MyBatis-Plus does only
 * when a fill handler is registered. Latitude and longitude are kept as strings, and ELEMENT_TYPE
 * takes the codes listed in its comment.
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
 * Division对象
 * </p>
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@TableName("BASIC_DIVISION")
@ApiModel(value = "Division对象", description = "")
public class Division implements Serializable {

    /**
     * The fixed version ID lets serialized Division objects still load after fields change; an
     * incompatible field change then gives default values instead of an error.
     */
    private static final long serialVersionUID = 1L;

    //ID
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    //名称
    @ApiModelProperty(value = "名称")
    @TableField(value = "NAME")
    private String name;

    //办公地点
    @ApiModelProperty(value = "办公地点")
    @TableField(value = "OFFICE_LOCATION")
    private String officeLocation;

    //办公地点纬度
    @ApiModelProperty(value = "办公地点纬度")
    @TableField(value = "OFFICE_LATITUDE")
    private String officeLatitude;

    //办公地点经度
    @ApiModelProperty(value = "办公地点经度")
    @TableField(value = "OFFICE_LONGITUDE")
    private String officeLongitude;

    //办公地点图片
    @ApiModelProperty(value = "办公地点图片")
    @TableField(value = "OFFICE_PIC")
    private String officePic;

    //负责人
    @ApiModelProperty(value = "负责人")
    @TableField(value = "PRINCIPAL")
    private String principal;

    //部门
    @ApiModelProperty(value = "部门")
    @TableField(value = "DEPARTMENT")
    private String department;

    //电话
    @ApiModelProperty(value = "电话")
    @TableField(value = "TELEPHONE")
    private String telephone;

    //人口
    @ApiModelProperty(value = "人口")
    @TableField(value = "POPULATION")
    private Double population;

    //面积
    @ApiModelProperty(value = "面积")
    @TableField(value = "MEASURE_AREA")
    private Double measureArea;

    //描述
    @ApiModelProperty(value = "描述")
    @TableField(value = "DESCRIPTION")
    private String description;

    //从属
    @ApiModelProperty(value = "从属")
    @TableField(value = "BELONG_TO")
    private Long belongTo;

    //联系人
    @ApiModelProperty(value = "联系人")
    @TableField(value = "CONTACT")
    private String contact;

    //联系人电话
    @ApiModelProperty(value = "联系人电话")
    @TableField(value = "CONTACT_PHONE")
    private String contactPhone;

    //类型: 1：街道 2：社区 3：网格
    @ApiModelProperty(value = "类型: 1：街道 2：社区 3：网格")
    @TableField(value = "ELEMENT_TYPE")
    private Integer elementType;

    //是否逻辑删除
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    //创建时间
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    //修改时间
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    //片区id
    @ApiModelProperty(value = "片区id")
    @TableField(value = "AREA_ID")
    private Integer areaId;

    //颜色
    @ApiModelProperty(value = "颜色")
    @TableField(value = "COLOR")
    private String color;

    //排序字段
    @ApiModelProperty(value = "排序字段")
    @TableField(value = "ORDER_FIELD")
    private Long orderField;
}
