/*
 * Maps basic_org rows, each an organisation with contacts, address, coordinates, a parent link and
 * path, flags, counts and audit columns, with logical deletion. The last eight fields carry
 * @TableField(exist = false), so they are held in memory only and never appear in generated SQL.
 * Lombok supplies accessors, a builder and both constructors.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

import java.time.LocalDateTime;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Org
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_org")
@ApiModel(value = "Org")
public class Org implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private String name;

    private String type;

    private String legalPerson;

    private String contractPhone;

    private String contractName;

    private String address;

    private String latitude;

    private String longitude;

    private String remark;

    private String relationId;

    private Long orderField;

    /**
     * parentIdPath is a separate String column, and the class does not derive it from this id, so
     * update both when a row's parent changes.
     */
    private Long parentId;

    private String parentIdPath;

    private String code;

    private Integer sign;

    private Long orgId;

    private Integer userNum;

    private Integer areaId;

    /**
     * This is the logical-delete flag; isEnabled is a separate column that generated queries do
     * not filter on.
     */
    @TableLogic
    private Integer isDeleted;

    private Integer isEnabled;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    private Long updateId;

    private Long createId;

    private Long supervisionId;

    private String companyName;

    /**
     * This is not a column: inserts and updates skip it, and selects through generated mappers
     * leave it null until code sets it.
     */
    @TableField(exist = false)
    private String typeName;

    @TableField(exist = false)
    private Long orderIndex;

    @TableField(exist = false)
    private String parentName;

    @TableField(exist = false)
    private Long firstOrgId;

    @TableField(exist = false)
    private String firstOrgName;

    @TableField(exist = false)
    private String firstOrgType;

    @TableField(exist = false)
    private Integer ifHadSupervision;

    @TableField(exist = false)
    private String supervisionName;
}
