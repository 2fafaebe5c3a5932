/*
 * MyBatis-Plus entity for one row of table serv_standing_book, recording a problem raised against
 * a project, with its media, resolution and status flags, and the required and actual
 * rectification text. Lombok generates accessors, a builder and both constructors. Equality
 * ignores the superclass, and the class is Serializable.
 */
package com.valdanix.xiaoshan.river.application.dao.entity;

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
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 台账
 * </p>
 *
 */
@TableName("serv_standing_book")
@ApiModel(value="StandingBook对象", description="")
@Data
@Builder
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class StandingBook implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.INPUT means MyBatis-Plus generates no key, so the caller must set id before
     * inserting.
     */
    @ApiModelProperty(value = "ID")
    @TableId(value = "ID", type = IdType.INPUT)
    private Long id;

    @ApiModelProperty(value = "项目ID")
    @TableField("PROJECT_ID")
    private Long projectId;

    /**
     * Boxed Integer flags can stay null when a row or update leaves them unset.
     */
    @ApiModelProperty(value = "是否解决 1解决 0未解决")
    @TableField("IS_SOLUTION")
    private Integer isSolution;

    /**
     * The date is kept as plain text and never parsed here, so its format is whatever callers
     * write.
     */
    @ApiModelProperty(value = "台账日期")
    @TableField("STANDING_BOOK_DATE")
    private String standingBookDate;

    @ApiModelProperty(value = "创建人")
    @TableField("CREATOR")
    private Long creator;

    @ApiModelProperty(value = "创建部门")
    @TableField("ORG_ID")
    private Long orgId;

    @ApiModelProperty(value = "问题名称")
    @TableField("PROBLEM_NAME")
    private String problemName;

    @ApiModelProperty(value = "描述")
    @TableField("DESCRIPTION")
    private String description;

    @ApiModelProperty(value = "图片")
    @TableField("PICS")
    private String pics;

    @ApiModelProperty(value = "视频")
    @TableField("VIDEOS")
    private String videos;

    @ApiModelProperty(value = "是否标记异常变更为正常 1：标记 0：不标记")
    @TableField("IS_SIGNED")
    private Integer isSigned;

    @ApiModelProperty(value = "台账状态")
    @TableField("STANDING_BOOK_STATUS")
    private Integer standingBookStatus;

    /**
     * FieldFill.INSERT_UPDATE asks a registered MetaObjectHandler to fill this on updates as well
     * as inserts, so the value can change after creation.
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime createTime;

    /**
     * Backticks quote the column because REQUIRE is a reserved word in MySQL.
     */
    @ApiModelProperty(value = "整改要求")
    @TableField(value = "`REQUIRE`")
    private String require;

    @ApiModelProperty(value = "整改情况")
    @TableField("SITUATION")
    private String situation;

}
